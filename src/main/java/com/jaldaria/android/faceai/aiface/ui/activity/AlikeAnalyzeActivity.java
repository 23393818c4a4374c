/*
 * Shows the similarity-analysis screen: actionStart opens it, the base toolbar activity inflates
 * activity_ai_face_alike through getLayoutId, and initView only sets the toolbar title, with no
 * data loading.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

/**
 *    Desc   : 相似度分析
 */
public class AlikeAnalyzeActivity extends BaseToolbarFragmentActivity {

    /** 启动方法 */
    public static void actionStart(Context context) {
        // A null context is ignored without error, so callers need no null check of their own.
        if (context == null) return;
        Intent intent = new Intent(context, AlikeAnalyzeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_face_alike;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.ai_face_function_alike));
    }

}
