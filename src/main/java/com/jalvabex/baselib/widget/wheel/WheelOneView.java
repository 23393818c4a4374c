/*
 * Turns the shared three-column wheel layout into a one-column picker. It inflates
 * view_wheel_common, keeps the first wheel and hides the other two columns. Listener and style
 * calls are then passed to that single wheel.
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
public class WheelOneView extends LinearLayout {
    public WheelView wheelView;

    public WheelOneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WheelOneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        View.inflate(getContext(), R.layout.view_wheel_common, this);
        wheelView = findViewById(R.id.wv_first);

        // Only wv_first is used, so the second and third column containers are hidden rather than
        // left empty.
        findViewById(R.id.lay_second).setVisibility(GONE);
        findViewById(R.id.lay_third).setVisibility(GONE);
    }

    public void setOnWheelViewListener(WheelView.OnWheelItemSelectedListener<String> entity) {
        // A null listener is ignored, so any listener already on the wheel stays in place.
        if (null != entity) wheelView.setOnWheelItemSelectedListener(entity);
    }

    public void setStyle(WheelView.WheelViewStyle style) {
        wheelView.setStyle(style);
    }
}
