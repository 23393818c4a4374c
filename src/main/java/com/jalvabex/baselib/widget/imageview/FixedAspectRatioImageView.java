/*
 * Sizes an image view to a fixed aspect ratio worked out from the available width, reading the
 * ratio from layout attributes with a default of 4:2. Each constructor lets RoundRectImageView
 * finish first, then initAttributes fills the two ratio fields that onMeasure reads.
 */
package com.jalvabex.baselib.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.jalvabex.baselib.R;
import com.jalvabex.baselib.widget.RoundRectImageView;

public class FixedAspectRatioImageView extends RoundRectImageView {
    public int aspectRatioWidth;
    public int aspectRatioHeight;

    public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public FixedAspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public final void initAttributes(Context context, AttributeSet attrs) {
        // Reads attributes declared under the FixedAspectRatioRelativeLayout styleable.
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioRelativeLayout);
        aspectRatioWidth = styledAttributes.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioWidth, 4);
        aspectRatioHeight = styledAttributes.getInt(R.styleable.FixedAspectRatioRelativeLayout_aspectRatioHeight, 2);
        styledAttributes.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Integer math: width 300 at 4:2 gives 150, and a zero aspectRatioWidth throws
        // ArithmeticException.
        int measuredHeight = aspectRatioHeight * measureWidth / aspectRatioWidth;

        // Both dimensions are forced to EXACTLY whatever mode the width spec had, so the height
        // offered by the parent is ignored.
        super.onMeasure(
                MeasureSpec.makeMeasureSpec(measureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        );
    }
}
