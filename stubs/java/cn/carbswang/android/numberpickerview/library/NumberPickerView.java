// Stand-in for the NumberPickerView library's picker: a small vertical picker that draws the
// current value with one neighbour above and below; a vertical drag or a tap on a neighbour
// changes the value.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class NumberPickerView extends View {
    public String[] displayedValues = new String[0];
    public int minValue = 0;
    public int maxValue = 0;
    public int value = 0;

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float textSize;
    public int rowHeight;
    public int touchSlop;

    /** Touch state: where the drag began, the value then, and how far the finger has moved. */
    public float downY;
    public int downValue;
    public float dragOffset;
    public boolean dragging;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        rowHeight = (int) (textSize * 2.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Value v shows values[v - minValue]. The range is set apart with setMaxValue.
     */
    public void setDisplayedValues(String[] values, boolean needRefresh) {
        displayedValues = values != null ? values : new String[0];
        if (needRefresh) {
            invalidate();
        }
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        setValue(value);
    }

    /**
     * Clamps to [minValue, maxValue]; does not notify anyone.
     */
    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    /**
     * The label of the current value, or null when there is no label for it.
     */
    public String getContentByCurrValue() {
        return label(value);
    }

    public String label(int v) {
        int index = v - minValue;
        if (v < minValue || v > maxValue || index >= displayedValues.length) {
            return null;
        }
        return displayedValues[index];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (textSize * 6) + getPaddingLeft() + getPaddingRight(),
                widthMeasureSpec);
        int height = resolveSize(rowHeight * 3 + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // While dragging, the rows follow the finger from the value the drag started at.
        int base = dragging ? downValue : value;
        float shift = dragging ? dragOffset : 0;
        int rows = getHeight() / rowHeight / 2 + 1;
        for (int i = -rows; i <= rows; i++) {
            String text = label(base + i);
            if (text == null) {
                continue;
            }
            float y = centerY + i * rowHeight + shift;
            float distance = Math.min(1f, Math.abs(y - centerY) / rowHeight);
            paint.setTextSize(textSize * (1.2f - 0.3f * distance));
            paint.setColor(distance < 0.5f ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xAA, 0xAA, 0xAA));
            canvas.drawText(text, centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downValue = value;
                dragOffset = 0;
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                if (Math.abs(dragOffset) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Dragging down shows smaller values, so the value steps back.
                    value = Math.max(minValue, Math.min(maxValue,
                            downValue - Math.round(dragOffset / rowHeight)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A tap on the row above or below the centre moves one step that way.
                    float centerY = getHeight() / 2f;
                    if (event.getY() < centerY - rowHeight / 2f) {
                        setValue(value - 1);
                    } else if (event.getY() > centerY + rowHeight / 2f) {
                        setValue(value + 1);
                    }
                }
                dragging = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
