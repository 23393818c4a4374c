/*
 * Builds one wheel row in code: a full-width, centred, padded horizontal LinearLayout holding a
 * hidden ImageView followed by a single-line TextView. setImage reveals the icon and sets its
 * resource, and setText fills the label.
 */
package com.jalvabex.baselib.widget.wheel.wheelview;

import app.log.DensityUtil;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WheelItem extends FrameLayout {
    public ImageView imageView;
    public TextView textView;

    public WheelItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WheelItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        // Field initialisers run before the constructor body, so height is still 0 here and the
        // row wraps its content. A nonzero value would be treated as dp and converted to pixels.
        // The result is written back, so height then holds WRAP_CONTENT (-2) or a pixel count.
        height = height == 0 ? FrameLayout.LayoutParams.WRAP_CONTENT : DensityUtil.dp2px(getContext(), this.height);
        FrameLayout.LayoutParams linearLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The padding, and the image margin below, are raw pixel values, unlike height, which is
        // converted from dp.
        linearLayout.setPadding(30, 30, 30, 30);
        linearLayout.setGravity(Gravity.CENTER);
        addView(linearLayout, linearLayoutParams);

        imageView = new ImageView(getContext());
        imageView.setTag(100);
        // The image stays hidden until setImage is called, so text-only rows reserve no icon
        // space.
        imageView.setVisibility(GONE);
        LayoutParams imageLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageLayoutParams.rightMargin = 20;
        linearLayout.addView(imageView, imageLayoutParams);

        textView = new TextView(getContext());
        textView.setTag(101);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine();
        textView.setIncludeFontPadding(false);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        // MATCH_PARENT width lets the text take the space the image leaves, and its gravity
        // centres the label within it.
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        linearLayout.addView(textView, textLayoutParams);
    }

    public int height = 0;

    public void setImage(int resId) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }
}
