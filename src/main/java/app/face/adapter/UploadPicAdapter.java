/*
 * Inflates the upload-picture item and wraps it in a holder that exposes the add-picture
 * container.
 */
package app.face.adapter;

import app.face.holder.UploadPicHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.aiface.bean.AiFaceUploadPicBean;

public class UploadPicAdapter extends
	BaseAiFaceAdapter<AiFaceUploadPicBean, UploadPicHolder> {

public UploadPicAdapter(int layoutRes) {
	super(layoutRes);
}

@Override
public UploadPicHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
	View itemView = inflater.inflate(R.layout.item_ai_face_upload_pic, parent, false);
	return new UploadPicHolder(itemView);
}

/**
 * Binding does nothing, so the item shows only what its layout defines, and the bean and position
 * are ignored.
 */
@Override
public void bindViewHolder(Context context, UploadPicHolder holder, AiFaceUploadPicBean
	bean, int position) {

}
}
