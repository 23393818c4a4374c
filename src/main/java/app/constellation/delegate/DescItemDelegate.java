/*
 * Inflates item_constellation_desc into a DescViewHolder and fills its title and description from
 * a DescConstellationData row.
 */
package app.constellation.delegate;

import app.log.DensityUtil;
import app.constellation.viewholder.BaseViewHolder;
import app.constellation.viewholder.DescViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.constellation.bean.BaseConstellationData;
import com.jaldaria.android.faceai.constellation.bean.DescConstellationData;

/**
 * Item 数据简介
 */
public class DescItemDelegate extends ItemDelegate<BaseConstellationData> {

    public DescItemDelegate(int type) {
        super(type);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        BaseViewHolder holder = null;
        if (inflater != null) {
            View view = inflater.inflate(R.layout.item_constellation_desc, parent, false);
            holder = new DescViewHolder(view);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, BaseViewHolder holder, BaseConstellationData constellationData, int position) {
        if (context != null && holder != null && constellationData != null) {
            // These casts rely on the adapter routing only DESC-typed rows and holders here; any
            // other data or holder class would throw ClassCastException.
            DescViewHolder descViewHolder = (DescViewHolder) holder;
            DescConstellationData descData = (DescConstellationData) constellationData;
            descViewHolder.title.setText(descData.title);
            descViewHolder.desc.setText(descData.desc);
            // Only position 4 gets a 22dp top gap. Every other position resets the padding to 0,
            // because a recycled holder may still carry the gap from when it was shown at position
            // 4.
            if (position == 4) {
                descViewHolder.itemView.setPadding(0, DensityUtil.dp2px(22), 0, 0);
            } else {
                descViewHolder.itemView.setPadding(0, 0, 0, 0);
            }
        }
    }
}
