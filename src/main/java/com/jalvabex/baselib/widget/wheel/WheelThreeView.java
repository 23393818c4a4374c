/*
 * Builds a three-column wheel picker from the shared layout and keeps the last position each
 * column reported. initView attaches one listener per wheel. Each listener stores the position in
 * that column's selectedPos field and also records that wheel and position as the most recent
 * turn. getLastScollView and getLastSelectedPos expose that most recent turn. Callers read the
 * selections through the getters, and every value is 0 until its wheel reports.
 */
package com.jalvabex.baselib.widget.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvabex.baselib.R;
import com.jalvabex.baselib.widget.wheel.wheelview.WheelView;

@SuppressLint("ViewConstructor")
public class WheelThreeView extends LinearLayout {
    public WheelView wv1, wv2, wv3, lastScrollView;
    /**
     * Each value stays 0 until the matching wheel's listener fires, so an untouched column reads
     * as position 0.
     */
    public int selectedPos1 = 0, selectedPos2 = 0, selectedPos3 = 0;

    public int lastSelectedPos = 0;//滚动中对应上一个选中作用滚动框下标

    public WheelThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WheelThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three columns of the shared layout stay visible here. Tracking starts on the first
     * wheel: lastScrollView is wv1 and lastSelectedPos copies selectedPos1, which is still 0 at
     * this point; each turn then updates them.
     */
    public final void initView() {
        View.inflate(getContext(), R.layout.view_wheel_common, this);
        wv1 = findViewById(R.id.wv_first);
        wv2 = findViewById(R.id.wv_second);
        wv3 = findViewById(R.id.wv_third);
        lastScrollView = wv1;

        lastSelectedPos = selectedPos1;

        // Each wheel reports its own turn and becomes the last scrolled one.
        for (final WheelView wheel : new WheelView[]{wv1, wv2, wv3}) {
            wheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, Object o) {
                    // Each listener instance captures its own wheel, so comparing identity picks
                    // the field to update. Any wheel that is not wv1 or wv2 is treated as wv3.
                    if (wheel == wv1) {
                        selectedPos1 = position;
                    } else if (wheel == wv2) {
                        selectedPos2 = position;
                    } else {
                        selectedPos3 = position;
                    }
                    // Both last-turn fields are set together, so they always describe the same
                    // wheel and position.
                    lastScrollView = wheel;
                    lastSelectedPos = position;
                }
            });
        }
    }

    public WheelView getLastScollView() {
        return lastScrollView;
    }

    public int getLastSelectedPos() {
        return lastSelectedPos;
    }

    public int getSelectedPos1() {
        return selectedPos1;
    }

    public int getSelectedPos2() {
        return selectedPos2;
    }

    public int getSelectedPos3() {
        return selectedPos3;
    }

    public WheelView getWv1() {
        return wv1;
    }

    public WheelView getWv2() {
        return wv2;
    }

    public WheelView getWv3() {
        return wv3;
    }

    /**
     * Passes the same size to all three wheels so the columns stay consistent with one another.
     */
    public void setWheelSize(int size) {
        wv1.setWheelSize(size);
        wv2.setWheelSize(size);
        wv3.setWheelSize(size);
    }

    public void setItemHeight(int height) {
    }
}
