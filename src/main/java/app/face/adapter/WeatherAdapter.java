/*
 * Copies five weather fields from a weather bean into matching text views: location, current
 * temperature, temperature range, description and wind.
 */
package app.face.adapter;

import app.face.holder.WeatherHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.bean.AiFaceWeatherBean;

public class WeatherAdapter extends
	BaseAiFaceAdapter<AiFaceWeatherBean, WeatherHolder> {

public WeatherAdapter(int layoutRes) {
	super(layoutRes);
}

@Override
public WeatherHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
	// The item layout is fixed here, and the holder finds all five text views once when it is
	// built.
	View itemView = inflater.inflate(R.layout.item_ai_face_weather, parent, false);
	return new WeatherHolder(itemView);
}

@Override
public void bindViewHolder(Context context, WeatherHolder holder, AiFaceWeatherBean bean,
	int position) {
	// Nothing is bound when either argument is null, so a recycled view keeps its earlier weather
	// texts.
	if (holder == null || bean == null) return;
	holder.location.setText(bean.location);
	holder.temperature.setText(bean.temperature);
	holder.temperatureRange.setText(bean.temperatureRange);
	holder.weatherMsg.setText(bean.weatherMsg);
	holder.wind.setText(bean.wind);
}
}
