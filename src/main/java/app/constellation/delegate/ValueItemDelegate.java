/*
 * Inflates item_constellation_value into a ValueViewHolder and fills its two titles, its second
 * value and a star rating from a ValueConstellationData row.
 */
package app.constellation.delegate;

import app.constellation.viewholder.BaseViewHolder;
import app.constellation.viewholder.ValueViewHolder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.constellation.bean.BaseConstellationData;
import com.jaldaria.android.faceai.constellation.bean.ValueConstellationData;

public class ValueItemDelegate extends ItemDelegate<BaseConstellationData> {

    public ValueItemDelegate(int type) {
        super(type);
    }

    @Override
    public BaseViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        BaseViewHolder holder = null;
        if (inflater != null) {
            View view = inflater.inflate(R.layout.item_constellation_value, parent, false);
            holder = new ValueViewHolder(view);
        }
        return holder;
    }

    @Override
    public void bindViewHolder(Context context, BaseViewHolder holder, BaseConstellationData constellationData, int position) {
        if (context != null && holder != null && constellationData != null) {
            // A null context, holder or data skips binding; the casts rely on only VALUE-typed
            // rows reaching this delegate.
            ValueViewHolder valueViewHolder = (ValueViewHolder) holder;
            ValueConstellationData valueData = (ValueConstellationData) constellationData;
            valueViewHolder.firstTitle.setText(valueData.firstTitle);
            valueViewHolder.secondTitle.setText(valueData.secondTitle);
            valueViewHolder.secondValue.setText(valueData.secondValue);
            // The first value becomes a star count by dividing it by 20, so 90 gives 4.5 and 100
            // gives 5.0. The float divisor keeps the fraction even if firstValue is an integer.
            float star = valueData.firstValue / 20.0f;
            valueViewHolder.ratingBar.setStar(star);
        }
    }
}
