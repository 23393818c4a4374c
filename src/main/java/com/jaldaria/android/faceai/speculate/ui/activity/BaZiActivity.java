/*
 * Screen that collects a birth date and a gender and opens a web page with the BaZi result. A tap
 * on the date label opens a CalendarDialog, and its confirm callback stores the chosen dates in
 * birthDate. Taps on the two gender rows call setMale, and a tap on the add-picture view calls
 * openResult. A date has to be confirmed before openResult builds the URL; until then it only
 * shows a toast.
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

public class BaZiActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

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
     * Defaults to male, so a result can be opened without tapping either gender row.
     */
    public boolean isMale = true;

    public Context context;
    /**
     * Index 0 is sent as the solar date and index 1 as the lunar date. It stays null until a date
     * is confirmed.
     */
    public String[] birthDate;

    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BaZiActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destiny_chenggu;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.speculate_bazi));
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
        // Set before super.onCreate, so it is already non-null if the base creation path calls
        // back into this activity.
        context = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * 切换性别选中状态
     */
    public final void setMale(boolean isMale) {
        // If the check views are not bound yet, nothing changes, isMale included.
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


    public final void openResult() {
        // Rejects both a missing date and an array shorter than two, since both indices are read
        // below.
        if (birthDate == null || birthDate.length < 2) {
            ToastUtil.show(BaseApplication.getContext(), "出生日期有误");
            return;
        }
        String url = ApiUrls.destinyBaziUrl;
        Map<String, String> params = new HashMap<>();
        // Common parameters go in first, so the keys put afterwards replace any common key with
        // the same name. For example, a male selection gives gendar=1.
        HttpUtils.addCommonParams(params);
        params.put("solardate", birthDate[0]);
        params.put("lunardate", birthDate[1]);
        params.put("gendar", String.valueOf(isMale ? MALE : FEMALE));
        openWeb(HttpUtils.buildUrl(url, params, false), "destinybazi", null);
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
                        // birthDate is replaced on every confirm, while the label only changes
                        // when the date text is non-empty.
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

}
