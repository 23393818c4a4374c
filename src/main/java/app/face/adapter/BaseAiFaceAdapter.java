/*
 * Base for adapters that each pair one bean type with one holder type: a subclass builds its
 * holder from an inflater and parent, then fills it from one bean at a position.
 */
package app.face.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.face.holder.BaseViewHolder;

import com.jaldaria.android.faceai.aiface.bean.IBaseAiFaceBean;

public abstract class BaseAiFaceAdapter<bean extends IBaseAiFaceBean,holder
	extends BaseViewHolder> {

public int layoutRes;

public BaseAiFaceAdapter(int layoutRes) {
	this.layoutRes = layoutRes;
}


public int getLayoutRes() {
	return layoutRes;
}

/**
 * The four subclasses in this package inflate a fixed layout and do not read layoutRes.
 */
public abstract holder createViewHolder(LayoutInflater inflater, ViewGroup
	parent);

public abstract void bindViewHolder(Context context, holder holder, bean bean,
	int position);


}
