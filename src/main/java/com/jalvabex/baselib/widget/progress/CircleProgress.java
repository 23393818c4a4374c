/*
 * Draws a ring gauge whose track arc and value arc share one bounding square centred in the padded
 * content. Each setter only stores its field and invalidates, because the measured size is a fixed
 * 80 dp square plus padding and never depends on them. onDraw paints, in order, the centre fill,
 * the track arc, the value arc over it when the ratio is positive, and the label on top. The two
 * arcs reuse one paint, so its colour and shader are reset for each.
 */
package com.jalvabex.baselib.widget.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a track arc of sweepRatio of the circle (the gap at the bottom), the value drawn
 * over it as an arc, a filled centre and the text (or the value) in the middle.
 */
public class CircleProgress extends View {
    public int max = 100;
    public int value;
    public String text;
    public float sweepRatio = 1f;
    public int trackColor = Color.LTGRAY;
    public int progressColor = Color.BLUE;
    public int fillColor = Color.TRANSPARENT;
    public int valueTextColor = Color.BLACK;
    public float valueTextSize;
    public float strokeWidth;
    public Shader shader;

    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcRect = new RectF();

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 6 * density;
        valueTextSize = 16 * density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setSweepRatio(float sweepRatio) {
        this.sweepRatio = sweepRatio;
        invalidate();
    }

    public void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidate();
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
        invalidate();
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    /**
     * Paints the value arc through the shader instead of progressColor.
     */
    public void setShader(Shader shader) {
        this.shader = shader;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size ignores stroke width and text size; resolveSize lets the parent's
        // spec override it.
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The stroke is centred on arcRect's edge, so subtracting its width keeps it inside the
        // content; with 200 px content and a 12 px stroke the arc circle is 188 px across.
        float diameter = Math.min(width, height) - strokeWidth;
        if (diameter <= 0) return;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        arcRect.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);

        fillPaint.setColor(fillColor);
        // The fill radius reaches the ring's inner edge: 188 / 2 - 12 / 2 = 88 px in that example.
        canvas.drawCircle(cx, cy, diameter / 2 - strokeWidth / 2, fillPaint);

        // The gap left by sweepRatio is centred at the bottom (90 degrees).
        float sweep = 360 * sweepRatio;
        // Angles run clockwise from 3 o'clock, so 90 is straight down; with sweepRatio 0.75 the
        // sweep is 270 and the start 135, leaving the gap from 45 to 135 degrees, and at 1 the
        // start is 90 and the circle closes.
        float start = 90 + (360 - sweep) / 2;
        arcPaint.setStrokeWidth(strokeWidth);
        // The shared paint may still hold the value arc's shader from the last frame; clearing it
        // lets the track show trackColor.
        arcPaint.setShader(null);
        arcPaint.setColor(trackColor);
        canvas.drawArc(arcRect, start, sweep, false, arcPaint);

        // Zero or negative max gives no value arc rather than dividing by it; otherwise the share
        // is clamped, so value 30 of 120 draws a quarter of the track's sweep and anything above
        // max draws all of it.
        float ratio = max <= 0 ? 0 : Math.max(0, Math.min(1, (float) value / max));
        if (ratio > 0) {
            arcPaint.setColor(progressColor);
            // A non-null shader paints this arc instead of progressColor; the arc starts where the
            // track starts, so it fills clockwise from one end of the gap.
            arcPaint.setShader(shader);
            canvas.drawArc(arcRect, start, sweep * ratio, false, arcPaint);
        }

        // text wins when non-null; setting it back to null shows the raw value again.
        String label = text != null ? text : String.valueOf(value);
        textPaint.setColor(valueTextColor);
        textPaint.setTextSize(valueTextSize);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // ascent is negative, so moving the baseline by half of ascent plus descent centres the
        // glyphs vertically on cy.
        canvas.drawText(label, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
