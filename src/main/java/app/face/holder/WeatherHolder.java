/*
 * Finds the five weather text views in the item once, when the holder is built, for WeatherAdapter
 * to fill on each bind.
 */
package app.face.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;

public class WeatherHolder extends BaseViewHolder {

public TextView weatherMsg;
public TextView temperature;
public TextView temperatureRange;
public TextView wind;
public TextView location;

public WeatherHolder(@NonNull View itemView) {
	super(itemView);
	weatherMsg=itemView.findViewById(R.id.tv_weather_msg);
	temperature=itemView.findViewById(R.id.tv_current_temperature);
	temperatureRange=itemView.findViewById(R.id.tv_temperature_range);
	wind=itemView.findViewById(R.id.tv_wind);
	// The location field is bound to the address view id.
	location=itemView.findViewById(R.id.tv_address);
}
}
