/*
 * Keeps the add-picture container found in the item; the view with that id must be a ViewGroup or
 * the assignment fails.
 */
package app.face.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jaldaria.android.faceai.R;

public class UploadPicHolder extends BaseViewHolder {

public ViewGroup addPicContainer;

public UploadPicHolder(@NonNull View itemView) {
	super(itemView);
	addPicContainer=itemView.findViewById(R.id.fl_add_pic);
}
}
