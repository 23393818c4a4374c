/*
 * Looks up the icon image view and title text view once, at construction, so each bind can set
 * them without searching again.
 */
package app.face.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;

public class FunctionHolder extends BaseViewHolder {

public ImageView icon;
public TextView title;

public FunctionHolder(@NonNull View itemView) {
	super(itemView);
	icon = itemView.findViewById(R.id.iv_icon);
	title = itemView.findViewById(R.id.tv_title);
}
}
