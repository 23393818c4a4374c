package com.jalvabex.baselib.activity;

import app.swipeback.SwipeBackHelper;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity with swipe-back: the layout is inflated in onCreate and wraps the content in
 * onPostCreate. It is on until setSwipeBackEnable(false).
 */
public class SuperFragmentActivity extends AppCompatActivity {

    public SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.initSwipeBack();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.attachToActivity();
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackHelper.getSwipeBackLayout().setEnableGesture(enable);
    }
}
