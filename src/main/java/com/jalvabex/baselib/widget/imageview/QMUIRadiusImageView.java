package com.jalvabex.baselib.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view the upload and check screens show pictures in.
 */
public class QMUIRadiusImageView extends AppCompatImageView {

    public QMUIRadiusImageView(Context context) {
        super(context);
    }

    public QMUIRadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
