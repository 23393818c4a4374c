package com.jalvabex.baselib.widget.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to rounded corners, or to a circle when isCircle is set.
 */
public class QMUIRadiusImageView extends AppCompatImageView {
    public boolean isCircle;
    public float cornerRadius;

    public final Path clipPath = new Path();
    public final RectF clipRect = new RectF();

    public QMUIRadiusImageView(Context context) {
        this(context, null);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircle(boolean isCircle) {
        this.isCircle = isCircle;
        invalidate();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isCircle && cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipRect.set(0, 0, getWidth(), getHeight());
        float radius = isCircle ? Math.min(getWidth(), getHeight()) / 2f : cornerRadius;
        clipPath.reset();
        if (isCircle) {
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(clipRect, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
