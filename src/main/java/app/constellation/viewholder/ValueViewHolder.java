/*
 * Holds the views of a value row: two titles, the second value text and a RatingBar. All are found
 * once at construction, so ValueItemDelegate can set them on every bind without searching the
 * layout again.
 */
package app.constellation.viewholder;

import android.view.View;
import android.widget.TextView;

import com.jalvabex.baselib.widget.RatingBar;
import com.jaldaria.android.faceai.R;

/**
 * Item 数据
 */
public class ValueViewHolder extends BaseViewHolder {

    public TextView firstTitle;

    public TextView secondTitle;

    public TextView secondValue;

    /**
     * Receives the star count that ValueItemDelegate derives from firstValue.
     */
    public RatingBar ratingBar;

    public ValueViewHolder(View itemView) {
        super(itemView);

        firstTitle = itemView.findViewById(R.id.tv_first_title);
        secondTitle = itemView.findViewById(R.id.tv_second_title);
        secondValue = itemView.findViewById(R.id.tv_second_value);
        ratingBar = itemView.findViewById(R.id.rating_bar);
    }
}
