/*
 * Keeps a pixel scrollOffset along a column of rows itemHeight tall and derives the selection from
 * it. Touch drags move the offset directly. On release the Scroller either flings to a row-aligned
 * end or eases to the nearest row, and computeScroll steps the offset each frame until the
 * Scroller finishes and settle fixes the row. settle is the only place the listener is called, and
 * setSelection goes through it too; setWheelData clamps selection without notifying. onDraw paints
 * only the rows near the middle, placing each by its distance from the offset.
 */
package com.jalvabex.baselib.widget.wheel.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll wheel: wheelSize rows are visible and the middle one is the selection. Dragging and
 * flinging scroll it, and it always settles on a row, then reports that row to the listener.
 */
public class WheelView<T> extends View {
    public List<T> wheelData = new ArrayList<>();
    public int wheelSize = 3;
    public int selection;
    /**
     * Row height in pixels, used for measuring, drawing and every offset-to-row conversion; at
     * density 2 it is 80.
     */
    public int itemHeight;
    /** Scroll position in pixels; row i is centred when scrollOffset == i * itemHeight. */
    public int scrollOffset;
    public WheelViewStyle style = new WheelViewStyle();
    public OnWheelItemSelectedListener<T> listener;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint();
    public Scroller scroller;
    public VelocityTracker velocityTracker;
    public float lastY;
    public int minFlingVelocity;
    public int maxFlingVelocity;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        itemHeight = dp(40);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public final int dp(float value) {
        // Rounds to the nearest pixel: 40 dp at density 2.625 is 105 + 0.5, cast down to 105.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public final float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public void setWheelData(List<T> data) {
        // Null becomes an empty list; for an empty list size() - 1 is -1, so selection clamps to 0
        // and the offset to 0, and the new selection is not reported.
        wheelData = data == null ? new ArrayList<T>() : data;
        // Stopping the scroller keeps a running fling or settle from moving the offset over the
        // new data.
        scroller.forceFinished(true);
        selection = Math.max(0, Math.min(selection, wheelData.size() - 1));
        scrollOffset = selection * itemHeight;
        invalidate();
    }

    public List<T> getWheelData() {
        return wheelData;
    }

    /**
     * Visible rows; an even size is made odd so one row sits in the middle.
     */
    public void setWheelSize(int wheelSize) {
        // 4 becomes 5, 0 becomes 1, and any negative size ends at 1.
        this.wheelSize = Math.max(1, wheelSize % 2 == 0 ? wheelSize + 1 : wheelSize);
        // Measured height depends on wheelSize, so a layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setStyle(WheelViewStyle style) {
        this.style = style == null ? new WheelViewStyle() : style;
        invalidate();
    }

    public void setOnWheelItemSelectedListener(OnWheelItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    public void setSelection(int position) {
        if (wheelData.isEmpty()) return;
        scroller.forceFinished(true);
        // Out-of-range positions clamp to the first or last row; settle then reports the row only
        // if it differs from the current selection.
        scrollOffset = Math.max(0, Math.min(position, wheelData.size() - 1)) * itemHeight;
        settle();
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public T getSelectionItem() {
        // Returns null for an empty list, where selection is 0 but no row exists.
        return selection < wheelData.size() ? wheelData.get(selection) : null;
    }

    public final int maxOffset() {
        // Offset of the last row; 0 for an empty or one-row list, which pins the wheel in place.
        return Math.max(0, wheelData.size() - 1) * itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits wheelSize rows exactly: 3 rows of 80 px give 240 px plus padding; width is a
        // fixed 80 dp.
        int height = itemHeight * wheelSize + getPaddingTop() + getPaddingBottom();
        int width = dp(80) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Colour 0 skips the background, as WheelViewStyle's default does.
        if (style.backgroundColor != 0) canvas.drawColor(style.backgroundColor);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;

        linePaint.setColor(style.holoBorderColor);
        linePaint.setStrokeWidth(dp(1));
        // The two lines frame the middle row, half a row above and below the centre, across the
        // full width.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);

        // Row i is drawn at centerY + i × itemHeight - scrollOffset, so only rows within half the
        // content height plus one row are visited: with itemHeight 80, centerY 120 and
        // scrollOffset 400 that is rows 2 to 7 (capped at the last row), with row 5 in the middle.
        int first = Math.max(0, (scrollOffset - (int) centerY) / itemHeight - 1);
        int last = Math.min(wheelData.size() - 1, (scrollOffset + (int) centerY) / itemHeight + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollOffset;
            float distance = Math.abs(y - centerY) / itemHeight;
            // A row counts as selected while its centre is within half a row of the middle, so the
            // highlight moves during a drag before any settle.
            boolean selected = distance < 0.5f;
            textPaint.setColor(selected ? style.selectedTextColor : style.textColor);
            // Sizes are in sp and converted per row. The alpha below must follow setColor, which
            // replaces it. It falls with distance over wheelSize / 2 + 1 rows, floored at 20%:
            // with 3 rows, a row one step off gets 1 - 1 / 2.5 = 0.6, alpha 153.
            textPaint.setTextSize(sp(selected ? style.selectedTextSize : style.textSize));
            // Rows fade out towards the edges.
            textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (wheelSize / 2f + 1))));
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            T item = wheelData.get(i);
            // A null item draws as an empty string; the baseline shift centres the text on y.
            canvas.drawText(item == null ? "" : item.toString(), centerX, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled or empty wheels leave the event to View's default handling.
        if (!isEnabled() || wheelData.isEmpty()) return super.onTouchEvent(event);
        // The tracker lives from the first event of a gesture until release, when it is recycled
        // and cleared.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any fling or settle where it is, so the drag continues from the
                // current offset; selection stays as it was until the next release.
                scroller.forceFinished(true);
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up makes lastY - y positive, raising the offset so later rows
                // rise into the middle; the clamp stops at the first and last rows with no
                // overscroll.
                scrollOffset = clamp(scrollOffset + (int) (lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity in pixels per second, capped at the platform maximum; upward finger
                // motion gives a negative value.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    // The sign is flipped because the offset grows as the finger moves up; the
                    // fling stays within 0..maxOffset and its end is moved onto a row with snap.
                    scroller.fling(0, scrollOffset, 0, -velocity, 0, 0, 0, maxOffset());
                    scroller.setFinalY(snap(scroller.getFinalY()));
                } else {
                    // A release slower than the fling threshold eases the rest of the way to the
                    // nearest row.
                    scroller.startScroll(0, scrollOffset, 0, snap(scrollOffset) - scrollOffset);
                }
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture's events coming here.
        return true;
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the Scroller is active; each frame posts the next until the
        // Scroller reports no more movement.
        if (scroller.computeScrollOffset()) {
            scrollOffset = clamp(scroller.getCurrY());
            // Only when the Scroller ends does settle update the selection and call the listener;
            // intermediate frames only move the offset.
            if (scroller.isFinished()) {
                settle();
            }
            postInvalidateOnAnimation();
        }
    }

    public final int clamp(int offset) {
        return Math.max(0, Math.min(maxOffset(), offset));
    }

    public final int snap(int offset) {
        // Rounds to the nearest row, then clamps: 130 with 80 px rows is 1.625 rows, which rounds
        // to 2, giving 160.
        return clamp(Math.round((float) offset / itemHeight) * itemHeight);
    }

    /**
     * Lines the nearest row up in the middle and reports it if the selection changed.
     */
    public final void settle() {
        scrollOffset = snap(scrollOffset);
        // After snapping the offset is a whole multiple of itemHeight, so this division is exact.
        int position = scrollOffset / itemHeight;
        if (position != selection) {
            selection = position;
            // The size check keeps an empty list from reporting row 0.
            if (listener != null && position < wheelData.size()) {
                listener.onItemSelected(position, wheelData.get(position));
            }
        }
    }

    public interface OnWheelItemSelectedListener<T> {
        void onItemSelected(int position, T t);
    }

    /**
     * Colours and text sizes (sp) of the wheel; backgroundColor 0 draws no background.
     */
    public static class WheelViewStyle {
        public int backgroundColor = 0;
        public int holoBorderColor = 0xFFDDDDDD;
        public int textColor = Color.GRAY;
        public int selectedTextColor = Color.BLACK;
        public float textSize = 14;
        public float selectedTextSize = 16;
    }
}
