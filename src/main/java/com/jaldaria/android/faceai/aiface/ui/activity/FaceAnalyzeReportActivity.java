/*
 * Shows the face analysis report screen with its layout and toolbar title; nothing is loaded in
 * initData. actionStart opens it from any context and does nothing for null.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

public class FaceAnalyzeReportActivity extends BaseToolbarFragmentActivity {

    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, FaceAnalyzeReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ai_face_report_info;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.face_analyze_report));
    }

    @Override
    public void initData() {
    }
}
