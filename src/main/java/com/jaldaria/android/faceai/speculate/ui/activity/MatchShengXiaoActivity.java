/*
 * Screen that collects two ShengXiao values and opens a web page with the match result. Each label
 * opens a ShengXiaoPickerDialog. A final local holding the tapped view's id routes the confirmed
 * value to zodiac or otherZodiac. openResult requires both values, checks zodiac first and shows a
 * toast for the first one missing, then sends them as yourdata and hisdata.
 */
package com.jaldaria.android.faceai.speculate.ui.activity;

import app.net.http.HttpUtils;
import app.api.urls.ApiUrls;
import speculate.dialog.ShengXiaoPickerDialog;
import app.base.lib.util.toast.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class MatchShengXiaoActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    public View addPicView;
    public TextView firstTextView;
    public TextView secondTextView;
    public Context context;
    /**
     * The picked value. It stays null until a non-empty selection is confirmed, and openResult
     * treats null as not chosen.
     */
    public String zodiac;
    public String otherZodiac;

    /**
     * Returns without starting anything when the context is null.
     */
    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MatchShengXiaoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destiny_shengxiao;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.destiny_match_shengxiao));
        addPicView = findViewById(R.id.fl_add_pic);
        firstTextView = findViewById(R.id.tv_date_1);
        secondTextView = findViewById(R.id.tv_date_2);
        addPicView.setOnClickListener(this);
        firstTextView.setOnClickListener(this);
        secondTextView.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; each picker dialog is created with it.
        context = this;
        super.onCreate(savedInstanceState);
    }

    public final void openResult() {
        // Null and empty strings both count as not picked.
        if (TextUtils.isEmpty(zodiac)) {
            ToastUtil.show(BaseApplication.getContext(), "请选择男方生肖");
            return;
        }

        if (TextUtils.isEmpty(otherZodiac)) {
            ToastUtil.show(BaseApplication.getContext(), "请选择女方生肖");
            return;
        }

        String url = ApiUrls.destinyMatchShengxiaoUrl;
        Map<String, String> params = new HashMap<>();
        // Common parameters go in first, so yourdata and hisdata replace any common key with the
        // same name.
        HttpUtils.addCommonParams(params);
        params.put("yourdata", zodiac);
        params.put("hisdata", otherZodiac);
        openWeb(HttpUtils.buildUrl(url, params, false), "destinymatchshengxiao", null);
    }

    @Override
    public void onClick(View v) {
        // Final so the dialog's confirm callback can still read which label was tapped.
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.fl_add_pic:
                openResult();
                break;
            case R.id.tv_date_1:
            case R.id.tv_date_2:
                ShengXiaoPickerDialog zodiacDialog = new ShengXiaoPickerDialog(context);
                zodiacDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String zodiacText = zodiacDialog.getSelectedValue();
                        // An empty selection keeps the earlier value and its label unchanged.
                        if (!TextUtils.isEmpty(zodiacText)) {
                            if (viewId == R.id.tv_date_1) {
                                firstTextView.setText(zodiacText);
                                zodiac = zodiacDialog.getSelectedValue();
                            } else if (viewId == R.id.tv_date_2) {
                                secondTextView.setText(zodiacText);
                                otherZodiac = zodiacDialog.getSelectedValue();
                            }
                        }
                    }
                });
                zodiacDialog.show();
                break;
            default:
                break;
        }
    }
}
