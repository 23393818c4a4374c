// Stand-in for the gallery library's carousel layout manager: the pager layout with the centred
// item at full size and its neighbours shrunk.
package com.gallerymanager.library.layoutmanager;

import android.content.Context;
import android.view.View;

public class CarouselLayoutManager extends ViewPagerLayoutManager {
    /** Scale of an item one step or more from the centre. */
    public float minScale = 0.8f;
    /** Scale of the centred item. */
    public float centerScale = 1.0f;

    public CarouselLayoutManager(Context context, int orientation) {
        super(context, orientation);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
        requestLayout();
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        requestLayout();
    }

    @Override
    public void transformItem(View item, float distance) {
        float scale = centerScale - (centerScale - minScale) * Math.min(1f, Math.abs(distance));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
