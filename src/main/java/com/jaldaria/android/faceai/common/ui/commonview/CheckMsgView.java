/*
 * Shows a text line and an image from an inflated layout. Both values are taken from the cmv_text
 * and cmv_image XML attributes at construction. The fields keep the current values, and the
 * setters push new ones to the views, skipping a view that is null.
 */
package com.jaldaria.android.faceai.common.ui.commonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaria.android.faceai.R;

public class CheckMsgView extends FrameLayout {

    public View rootView;
    public TextView titleView;
    public ImageView loadingView;

    public Drawable imageDrawable;
    public String text;

    public CheckMsgView(@NonNull Context context) {
        this(context, null);
    }

    public CheckMsgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckMsgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Kept in the public context field declared at the end of the class.
        this.context = context;
        rootView = inflate(context, R.layout.layout_check_msg_view, this);
        titleView = rootView.findViewById(R.id.tv_title);
        loadingView = rootView.findViewById(R.id.iv_loading);
        // Attribute values are read once here, and the TypedArray is recycled right after, so
        // nothing may be read from it later.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckMsgView);
        text = ta.getString(R.styleable.CheckMsgView_cmv_text);
        imageDrawable = ta.getDrawable(R.styleable.CheckMsgView_cmv_image);
        ta.recycle();

        titleView.setText(text);
        loadingView.setImageDrawable(imageDrawable);
        // Clears the image view background so only the drawable shows.
        loadingView.setBackgroundColor(context.getResources().getColor(R.color.transparent));

    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public String getText() {
        return text;
    }

    /**
     * The stored drawable is updated even if the view is missing, so getImageDrawable returns the
     * value from the last call.
     */
    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
        if (loadingView != null) {
            loadingView.setImageDrawable(imageDrawable);
        }
    }

    /**
     * Same pattern as setImageDrawable: the field is always updated, and the view only when
     * present.
     */
    public void setText(String text) {
        this.text = text;
        if (titleView != null) {
            titleView.setText(text);
        }
    }

    public Context context;
}
