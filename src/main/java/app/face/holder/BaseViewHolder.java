/*
 * Common holder base that the adapters use as their holder bound; it adds nothing to
 * RecyclerView.ViewHolder.
 */
package app.face.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

public BaseViewHolder(@NonNull View itemView) {
	super(itemView);
}
}
