/*
 * Fills a two-message item from a should-or-not bean, setting both the should text and the not
 * text on every bind.
 */
package app.face.adapter;

import app.face.holder.ShouldOrNotHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.bean.AiFaceShouldOrNotBean;

public class ShouldOrNotAdapter extends
	BaseAiFaceAdapter<AiFaceShouldOrNotBean, ShouldOrNotHolder> {

public ShouldOrNotAdapter(int layoutRes) {
	super(layoutRes);
}

@Override
public ShouldOrNotHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
	// The item is inflated without attaching it to parent, and the holder looks up both text views
	// once here.
	View itemView = inflater.inflate(R.layout.item_ai_face_should_or_not,
		parent, false);
	return new ShouldOrNotHolder(itemView);
}

@Override
public void bindViewHolder(Context context, ShouldOrNotHolder holder, AiFaceShouldOrNotBean
	bean, int position) {
	// A null holder or bean skips binding entirely, so a recycled view keeps whatever texts it
	// showed before.
	if (holder == null || bean == null) return;
	holder.notMsg.setText(bean.notMsg);
	holder.shouldMsg.setText(bean.shouldMsg);
}
}
