/*
 * Holds the title and description TextViews of a description row. They are found once when the
 * holder is created, so binding needn't search the view tree again.
 */
package app.constellation.viewholder;

import android.view.View;
import android.widget.TextView;

import com.jaldaria.android.faceai.R;

/**
 * Item 简介
 */
public class DescViewHolder extends BaseViewHolder {

    public TextView title;

    public TextView desc;

    public DescViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.tv_title);
        desc = itemView.findViewById(R.id.tv_desc);
    }
}
