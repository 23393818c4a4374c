/*
 * Adds a top bar on top of BaseFragmentActivity. After the base onCreate has set the layout, it
 * finds the TopView with id topView, wires or hides its back button, and then calls the subclass
 * hooks initView and initData in that order. A layout without topView is allowed, and
 * setToolBarTitle and setToolbarSubTitle then do nothing.
 */
package com.jaldaria.android.faceai.common.base;

import app.log.ClickUtil;
import app.log.DensityUtil;
import app.log.LogUtil;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.ui.commonview.TopView;

public abstract class BaseToolbarFragmentActivity extends BaseFragmentActivity {
    /**
     * Cached from topView in onCreate; it stays null when the layout has no topView.
     */
    public TextView titleView;

    public TopView topView;


    public TextView getSubTitle() {
        // Reads through the topView field, so topView must be non-null.
        return topView.getTvSubTitle();
    }

    /**
     * 获取toolbar的TextView视图
     */
    public TextView getToolbarTitle() {
        if (topView == null) {
            return null;
        }
        return topView.getTvTitle();
    }

    public TopView getTopView(){
        // Looks the view up again instead of returning the topView field.
        return findViewById(R.id.topView);
    }
    /**
     * 初始化页面控件
     */
    public abstract void initView();

    /**
     * 更新页面数据
     */
    public abstract void initData();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This only works after super.onCreate, which calls setContentView; before that the lookup
        // would find nothing.
        topView = findViewById(R.id.topView);
        if (null != topView) {
            titleView = topView.getTvTitle();
            if(!isBackButtonShown()){
                topView.setBackShown(false);
            }else{
                topView.getBackBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks for which ClickUtil.isFastClick returns true are ignored; other
                        // clicks call onBackPressed.
                        if (ClickUtil.isFastClick()) {
                            return;
                        }
                        BaseToolbarFragmentActivity.this.onBackPressed();
                    }
                });
            }


        }

        // The subclass hooks run after the top bar is set up, so initView can use topView and
        // titleView.
        initView();
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.verbose("BaseToolbarFragmentActivity", "onDestroy...");
        super.onDestroy();

    }


    /**
     * 设置toolbar标题
     */
    public void setToolBarTitle(CharSequence title) {
        if (topView == null) return;
        topView.getTvTitle().setText(title);
    }

    public void setSubTitleDrawable(int refId) {
        // Resource ids of 0 or less are ignored. The drawable is sized to its minimum width and
        // height and placed to the right of the subtitle with 3 dp of padding converted to pixels,
        // and the subtitle is made visible.
        if (refId > 0) {
            Drawable rightDrawable = getResources().getDrawable(refId);
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            getSubTitle().setCompoundDrawables(null, null, rightDrawable, null);
            getSubTitle().setCompoundDrawablePadding(DensityUtil.dp2px(this, 3));
            getSubTitle().setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置toolbarSubTitle
     */
    public void setToolbarSubTitle(CharSequence title) {
        if (topView == null) return;
        topView.getTvSubTitle().setText(title);
        // Setting the text also makes the subtitle visible.
        topView.getTvSubTitle().setVisibility(View.VISIBLE);
    }

    public void setToolbarSubTitleOnClickListener(View.OnClickListener onClickListener) {
        topView.setTvSubTitleListener(onClickListener);
    }

    /**
     * 返回键是否显示，默认显示
     */
    public boolean isBackButtonShown(){
        return true;
    }
}
