/*
 * Caches the should and not text views from the item at construction; findViewById gives null if
 * the layout lacks either id.
 */
package app.face.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;

public class ShouldOrNotHolder extends BaseViewHolder {

public TextView shouldMsg;
public TextView notMsg;

public ShouldOrNotHolder(@NonNull View itemView) {
	super(itemView);
	shouldMsg=itemView.findViewById(R.id.tv_should_msg);
	notMsg=itemView.findViewById(R.id.tv_not_msg);
}
}
