/*
 * Common holder type that the delegates create and bind, so the intro adapter can hold either row
 * layout under one generic parameter.
 */
package app.constellation.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
