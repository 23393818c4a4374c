/*
 * Binds a function bean to its holder: the icon image comes from a mipmap id looked up from the
 * bean's image value, and the title text is taken straight from the bean.
 */
package app.face.adapter;

import app.face.holder.FunctionHolder;
import app.util.MipmapUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.bean.AiFaceFunctionBean;

public class FunctionAdapter extends
	BaseAiFaceAdapter<AiFaceFunctionBean, FunctionHolder> {

public FunctionAdapter(int layoutRes) {
	super(layoutRes);
}

@Override
public FunctionHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
	// Passing false for attachToRoot leaves the item unattached so the list can add it itself,
	// while parent still supplies its layout parameters.
	View itemView = inflater.inflate(R.layout.item_ai_face_main_function_view,
		parent, false);
	return new FunctionHolder(itemView);
}

@Override
public void bindViewHolder(Context context, FunctionHolder holder, AiFaceFunctionBean
	bean, int position) {
	// Only the holder is checked, so bean must be non-null before its fields are read below.
	if (holder == null) return;
	if (holder != null) {
		holder.icon.setImageResource(MipmapUtils.getMipmapId(bean.image));
		holder.title.setText(bean.title);
	}
}
}
