/*
 * Screen that collects a birth date and a gender and opens a web page with the ChengGu result. The
 * date label opens a CalendarDialog whose confirm callback saves the chosen dates in birthDate.
 * The two gender rows call setMale, and the add-picture view calls openResult. openResult builds
 * and opens the URL only after a date has been confirmed; without one it shows a toast and stops.
 */
package com.jaldaria.android.faceai.speculate.ui.activity;

import app.net.http.HttpUtils;
import app.api.urls.ApiUrls;
import app.dialog.CalendarDialog;
import app.base.lib.util.toast.ToastUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class ChengGuActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    public View mLlMale;
    public View mLlFemale;
    public ImageView mIvMaleSelected;
    public ImageView mIvFemaleSelected;
    public View addPicView;
    public TextView dateView;

    /**
     * Values sent as the gendar parameter.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;
    /**
     * Starts as male, so a request made before any gender tap sends 1.
     */
    public boolean isMale = true;

    public Context context;
    /**
     * Holds the solar date at index 0 and the lunar date at index 1. It is null until the calendar
     * dialog is confirmed.
     */
    public String[] birthDate;

    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChengGuActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destiny_chenggu;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.speculate_chenggu));
        dateView = findViewById(R.id.tv_date);
        mLlFemale = findViewById(R.id.ll_female);
        mLlMale = findViewById(R.id.ll_male);
        mIvFemaleSelected = findViewById(R.id.iv_female);
        mIvMaleSelected = findViewById(R.id.iv_male);
        addPicView = findViewById(R.id.fl_add_pic);

        addPicView.setOnClickListener(this);
        dateView.setOnClickListener(this);
        mLlMale.setOnClickListener(this);
        mLlFemale.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is set for anything the base class runs during
        // creation.
        context = this;
        super.onCreate(savedInstanceState);
    }

    public final void openResult() {
        // Both indices are read below, so a null array or one with fewer than two entries is
        // refused with a toast.
        if (birthDate == null || birthDate.length < 2) {
            ToastUtil.show(BaseApplication.getContext(), "出生日期有误");
            return;
        }
        String url = ApiUrls.destinyChengguUrl;
        Map<String, String> params = new HashMap<>();
        // The map is filled with common parameters before the date and gender keys, so those keys
        // override any same-named common entry. For example, female gives gendar=2.
        HttpUtils.addCommonParams(params);
        params.put("solardate", birthDate[0]);
        params.put("lunardate", birthDate[1]);
        params.put("gendar", String.valueOf(isMale ? MALE : FEMALE));
        openWeb(HttpUtils.buildUrl(url, params, false), "destinychenggu", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_add_pic:
                openResult();
                break;
            case R.id.tv_date:
                CalendarDialog calendarDialog = new CalendarDialog(context);
                calendarDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dateText = calendarDialog.getSelectedDateText();
                        // The stored dates change on every confirm; the label only updates for
                        // non-empty text.
                        birthDate = calendarDialog.getSelectedDates();
                        if (!TextUtils.isEmpty(dateText)) {
                            dateView.setText(dateText);
                        }
                    }
                });
                calendarDialog.show();
                break;
            case R.id.ll_female:
                setMale(false);
                break;
            case R.id.ll_male:
                setMale(true);
                break;
            default:
                break;
        }
    }

    /**
     * 切换性别选中状态
     */
    public final void setMale(boolean isMale) {
        // Returns without touching isMale when the check views are not bound yet.
        if (mIvMaleSelected == null || mIvFemaleSelected == null) {
            return;
        }

        if (isMale) {
            mIvMaleSelected.setImageResource(R.mipmap.juxingbeifen_11_3x);
            mIvFemaleSelected.setImageDrawable(null);
        } else {
            mIvFemaleSelected.setImageResource(R.mipmap.juxingbeifen_11_3x);
            mIvMaleSelected.setImageDrawable(null);
        }
        this.isMale = isMale;
    }

}
