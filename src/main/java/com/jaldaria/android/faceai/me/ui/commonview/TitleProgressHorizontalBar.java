/*
 * Vertical layout that stacks a one-line title over a horizontal progress bar, both built in code
 * and set up from the tpb_ XML attributes. Every constructor leads into init, which reads the
 * attributes once, applies them to the two child views and adds the title and then the bar. The
 * public fields cache the last values given. Each setter writes its cache first and then pushes
 * the value to the child view.
 */
package com.jaldaria.android.faceai.me.ui.commonview;

import app.log.DensityUtil;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaldaria.android.faceai.R;

/**
 * 自定义水平标题进度条
 */
public class TitleProgressHorizontalBar extends LinearLayout {

    public Context context;
    public TextView titleView;
    public String text;
    /**
     * Title size in pixels, as returned by getDimension; it is 0 when the attribute is absent.
     */
    public float textSize;
    public int textColor;

    public ProgressBar progressBar;
    public int max;
    public int progress;
    public Drawable progressDrawable;
    /**
     * Bar size in pixels. Without the attributes both stay 0, so the bar gets 0 by 0 layout
     * params.
     */
    public float barWidth;
    public float barHeight;

    public TitleProgressHorizontalBar(Context context) {
        this(context,null);
    }

    public TitleProgressHorizontalBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleProgressHorizontalBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(VERTICAL);
        this.context = context;
        titleView = new TextView(this.context);
        progressBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TitleProgressHorizontalBar);
        textSize = typedArray.getDimension(R.styleable.TitleProgressHorizontalBar_tpb_text_size,0);
        text = typedArray.getString(R.styleable.TitleProgressHorizontalBar_tpb_text);
        textColor = typedArray.getColor(R.styleable.TitleProgressHorizontalBar_tpb_text_color,Color.BLACK);
        max = typedArray.getInt(R.styleable.TitleProgressHorizontalBar_tpb_max, 100);
        progressDrawable = typedArray.getDrawable(R.styleable.TitleProgressHorizontalBar_tpb_progress_drawable);
        barWidth = typedArray.getDimension(R.styleable.TitleProgressHorizontalBar_tpb_bar_width, 0);
        barHeight = typedArray.getDimension(R.styleable.TitleProgressHorizontalBar_tpb_bar_height, 0);
        progress = typedArray.getInt(R.styleable.TitleProgressHorizontalBar_tpb_progress,0);
        // The array is recycled only after every attribute has been read from it.
        typedArray.recycle();
        titleView.setText(text);
        // The unit is COMPLEX_UNIT_PX because getDimension already converted the value to pixels;
        // passing it as sp would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        titleView.setTextColor(textColor);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // Max is applied before the progress below because ProgressBar clamps progress to its
        // current max. With tpb_max 200 and tpb_progress 150, the reverse order would leave the
        // bar at 100.
        progressBar.setMax(max);
        progressBar.setProgressDrawable(progressDrawable);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int)barWidth,(int)barHeight);
        // Four dp gap between the title and the bar.
        layoutParams.topMargin = DensityUtil.dp2px(4);
        progressBar.setProgress(progress);
        progressBar.setLayoutParams(layoutParams);
        this.addView(titleView);
        this.addView(progressBar);
    }

    public int getMax() {
        return max;
    }

    /**
     * Returns the cached value, not the bar's clamped one. After setProgress(150) with max 100,
     * this returns 150 while the bar shows full.
     */
    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    public void setMax(int max) {
        this.max = max;
        if (progressBar != null){
            progressBar.setMax(max);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (progressBar != null){
            progressBar.setProgress(progress);
        }
    }

    public void setText(String text) {
        this.text = text;
        if (titleView != null){
            titleView.setText(text);
        }
    }
}
