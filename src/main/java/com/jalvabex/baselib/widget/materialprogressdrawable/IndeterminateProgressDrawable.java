/*
 * Animates a spinning stroked arc. A repeating linear animator runs fraction from 0 to 1 every
 * DURATION ms, and each update stores it and invalidates the drawable, so onDraw redraws the arc
 * from it. start and stop only run or cancel that animator. The drawable reports 48 dp as both
 * intrinsic width and height.
 */
package com.jalvabex.baselib.widget.materialprogressdrawable;

import app.common.core.widget.drawable.BaseProgressDrawable;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.view.animation.LinearInterpolator;

/**
 * Material style spinner: an arc that turns while it grows and shrinks. Drawn in the theme colour
 * unless tinted.
 */
public class IndeterminateProgressDrawable extends BaseProgressDrawable implements Animatable {
    public static final int COLOR = 0xFF009688;
    public static final long DURATION = 1333;

    public int size;
    public float strokeWidth;
    public float fraction;
    public final RectF arcRect = new RectF();
    public ValueAnimator animator;

    public IndeterminateProgressDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels: 48 dp at density 2.625 is 126 px.
        size = (int) (48 * density);
        strokeWidth = 4 * density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        paint.setColor(COLOR);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) return;
        // Half the stroke keeps the stroke inside the arc square, plus a margin of a twelfth of
        // the shorter side; 96 px bounds with an 8 px stroke give 4 + 8 = 12 px and a 72 px
        // square.
        float inset = strokeWidth / 2 + Math.min(bounds.width(), bounds.height()) / 12f;
        float side = Math.min(bounds.width(), bounds.height()) - inset * 2;
        arcRect.set(bounds.exactCenterX() - side / 2, bounds.exactCenterY() - side / 2,
                bounds.exactCenterX() + side / 2, bounds.exactCenterY() + side / 2);
        paint.setStrokeWidth(strokeWidth);
        // One turn per cycle; the sweep grows from 10 to 280 degrees and back.
        float sweep = 10 + 270 * (float) Math.sin(Math.PI * fraction);
        // Start angle -90 is straight up and turns a full circle per cycle; at fraction 0.25 the
        // arc starts at 0 degrees with a 10 + 270 × sin(π/4) ≈ 201 degree sweep.
        canvas.drawArc(arcRect, 360 * fraction - 90, sweep, false, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void start() {
        // Starting only when not yet started keeps a running spin from jumping back to fraction 0.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    public void stop() {
        // No update follows a cancel, so fraction keeps its last value and a redraw shows the arc
        // where it stopped.
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
