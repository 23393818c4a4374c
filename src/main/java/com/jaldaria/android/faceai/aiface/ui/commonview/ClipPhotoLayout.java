/*
 * Stacks a draggable, zoomable ClipPhotoView under a ClipImageBorderView, both filling the layout,
 * and passes image, rotation and crop calls to the photo view. The overlay is added second so it
 * draws on top.
 */
package com.jaldaria.android.faceai.aiface.ui.commonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class ClipPhotoLayout extends FrameLayout {
    public ClipPhotoView photoView;
    public ClipImageBorderView borderView;

    public ClipPhotoLayout(Context context) {
        this(context, null);
    }

    public ClipPhotoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipPhotoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The crop uses the photo view's own square, not the overlay's geometry.
     */
    public Bitmap getClippedBitmap() {
        return photoView.getClippedBitmap();
    }

    public final void initViews() {
        borderView = new ClipImageBorderView(getContext());
        photoView = new ClipPhotoView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(photoView, params);
        addView(borderView, params);
    }

    /**
     * Both children are discarded and rebuilt, so zoom, pan and the one-time fit start over; the
     * new photo view holds no image until a setter is called again.
     */
    public void reset() {
        photoView.resetRotation();
        removeView(photoView);
        removeView(borderView);
        initViews();
    }

    public void rotate() {
        photoView.rotateClockwise90();
    }

    public void setImageBitmap(Bitmap bitmap) {
        photoView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        photoView.setImageDrawable(drawable);
    }
    public void setImageDrawable(int res) {
        setImageDrawable(getContext().getDrawable(res));
    }
}
