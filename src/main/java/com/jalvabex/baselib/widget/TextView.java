/*
 * A TextView that, when autoSplit is on, rewraps its text by inserting explicit line breaks
 * wherever the summed character widths pass the content width. It breaks between any two
 * characters, not at word boundaries. onMeasure runs the rewrap only under exact size specs on an
 * already laid-out view, and then replaces the text with the result.
 */
package com.jalvabex.baselib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalvabex.baselib.R;

public class TextView extends android.widget.TextView {
    public boolean autoSplit = false;

    public TextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if(attrs != null) {
            // obtainAttributes reads only the attributes written on the layout element, not values
            // from styles or themes.
            TypedArray a = getResources().obtainAttributes(attrs, R.styleable.TextView);
            autoSplit = a.getBoolean(R.styleable.TextView_autoSplit, false);
            a.recycle();
        }
    }

    /**
     * Widths are summed one character at a time. With 10-pixel characters and a 30-pixel limit,
     * abcde becomes abc, a newline, then de.
     */
    public final String splitText(TextView textView) {
        String text = textView.getText().toString();
        Paint paint = textView.getPaint();
        // Uses the current width, so the result is meaningful only after the view has been laid
        // out.
        float maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

        String[] lines = text.replaceAll("\r", "").split("\n");
        StringBuilder resultSb = new StringBuilder();
        for (String line : lines) {
            float textWidth = paint.measureText(line);// 得到总体长度
            if (textWidth <= maxWidth) {
                resultSb.append(line);
            }else {
                textWidth = 0f;
                for (int i = 0; i != line.length(); ++i) {
                    char charAt = line.charAt(i);
                    textWidth += paint.measureText(String.valueOf(charAt));
                    // A character wider than the line still takes a line of its own.
                    if (textWidth <= maxWidth || textWidth == paint.measureText(String.valueOf(charAt))) {
                        resultSb.append(charAt);
                    }else {
                        resultSb.append("\n");
                        // Steps back so the character that overflowed starts the next line with a
                        // fresh width.
                        i--;
                        textWidth = 0f;
                    }
                }
            }
            resultSb.append("\n");
        }

        //处理换行符的问题
        if (!text.endsWith("\n")) {
            // Every line got a trailing newline, so the last one is dropped unless the input ended
            // with one; empty text therefore becomes an empty string.
            resultSb.deleteCharAt(resultSb.length() - 1);
        }
        return resultSb.toString();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //if true, being auto split
        if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                && this.getWidth() > 0 && this.getHeight() > 0
                && autoSplit) {
            // The size check relies on getWidth and getHeight from an earlier layout. An empty
            // result leaves the text unchanged.
            String splitText = splitText(this);
            if(!TextUtils.isEmpty(splitText)) {
                this.setText(splitText);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAutoSplitEnabled(boolean autoSplit){
        this.autoSplit = autoSplit;
    }
}
