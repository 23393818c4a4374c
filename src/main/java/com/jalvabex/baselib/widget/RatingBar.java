/*
 * Draws a row of five stars whose fill follows a fractional rating. Measuring asks for the stars'
 * natural size from starSize and starSpacing. Drawing works the star size out again from the
 * actual bounds, so a smaller view gets smaller stars with unchanged gaps. Before each star is
 * painted, buildStar rebuilds its outline into the shared starPath. The star is then painted whole
 * in emptyColor, and again in starColor clipped to the filled fraction.
 */
package com.jalvabex.baselib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Five stars side by side; setStar fills them from the left, a half value fills half a star.
 */
public class RatingBar extends View {
    public static final int STAR_COUNT = 5;

    public float star;
    public int starColor = 0xFFFFCA77;
    public int emptyColor = 0xFFCDC9C7;
    public float starSize;
    public float starSpacing;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path starPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        starSize = 16 * density;
        starSpacing = 4 * density;
    }

    /**
     * Clamped to 0..5, e.g. 3.5 fills three stars and half of the fourth.
     */
    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is five stars plus four gaps; at density 2 that is 5 × 32 + 4 × 8 = 192 px
        // before padding.
        int width = (int) (STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stars shrink to fit when the view is smaller than their natural size.
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The gap stays fixed and only the star side changes; the smaller of the content height
        // and the per-star share of the width wins, and nothing is drawn once that is zero or
        // less.
        float size = Math.min(contentHeight, (contentWidth - (STAR_COUNT - 1) * starSpacing) / STAR_COUNT);
        if (size <= 0) return;
        float top = getPaddingTop() + (contentHeight - size) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + starSpacing);
            buildStar(left, top, size);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            // Share of star i to colour: with star 3.5, star 3 gets 0.5 (its left half), star 4
            // gets -0.5 and stays empty, and earlier stars cap at 1.
            float fill = Math.min(1, star - i);
            if (fill > 0) {
                // Save and restore keep this clip from narrowing the stars drawn after it.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                paint.setColor(starColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * A five-pointed star in the square at (left, top) with side size.
     */
    public final void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            // Ten points 36 degrees apart, starting straight up at -90 degrees; even ones lie on
            // the outer radius and odd ones on the inner radius at 0.4 of it, which gives the five
            // tips.
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
