/*
 * Shared holder type passed between the speculate adapter and its item classes; it adds nothing to
 * RecyclerView.ViewHolder.
 */
package speculate.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpeculateViewHolder extends RecyclerView.ViewHolder {
    public SpeculateViewHolder(View itemView) {
        super(itemView);
    }
}
