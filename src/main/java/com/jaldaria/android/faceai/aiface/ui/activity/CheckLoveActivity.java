/*
 * Collects a name, a birth date and a gender, then opens a web result page for them. The birth
 * field is a TextView that opens a CalendarDialog; the dialog's confirm callback stores its
 * selected dates in birthDates and shows the date text. The two gender rows call setGender, which
 * moves the check image and updates isMale. submitLoveCheck reads all three pieces of state. It
 * rejects a blank name or fewer than two dates with a toast; otherwise it builds the query URL
 * from checkLoveUrl and opens it.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import app.api.urls.ApiUrls;
import app.dialog.CalendarDialog;
import app.log.KeyboardUtil;
import app.base.lib.util.toast.ToastUtil;
import app.net.http.HttpUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 *    Desc   : 桃花运
 */
public class CheckLoveActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    /**
     * Values sent as the "gendar" parameter: 1 for male, 2 for female.
     */
    public static final int MALE = 1;
    public static final int FEMALE = 2;

    public Context context;
    public EditText nameInput;
    public TextView birthInput;
    public View submitView, mLlFemale, mLlMale;
    public ImageView mIvFemaleSelected, mIvMaleSelected;
    /**
     * Starts true, so a submission made without tapping either gender row is sent as male (1).
     */
    public boolean isMale = true;
    /**
     * Written by the calendar confirm callback and null until a date is confirmed. submitLoveCheck
     * reads index 0 as the solar date and index 1 as the lunar date.
     */
    public String[] birthDates;

    /** 启动方法 */
    public static void actionStart(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, CheckLoveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate; onClick later passes it to CalendarDialog.
        context = this;
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_love;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.ai_face_function_peach_blossom));
        nameInput = findViewById(R.id.et_input_1);
        birthInput = findViewById(R.id.tv_input_2);
        mLlFemale = findViewById(R.id.ll_female);
        mLlMale = findViewById(R.id.ll_male);
        mIvFemaleSelected = findViewById(R.id.iv_female);
        mIvMaleSelected = findViewById(R.id.iv_male);
        submitView = findViewById(R.id.fl_add_pic);

        // The keyboard opens on the name field, the only typed input; the date and gender are
        // picked by taps.
        KeyboardUtil.showKeyboard(nameInput);

        submitView.setOnClickListener(this);
        birthInput.setOnClickListener(this);
        mLlMale.setOnClickListener(this);
        mLlFemale.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.fl_add_pic:
                submitLoveCheck();
                break;
            case R.id.tv_input_2:

                final CalendarDialog calendarDialog = new CalendarDialog(context);
                calendarDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String dateText = calendarDialog.getSelectedDateText();
                        // birthDates is overwritten on every confirm, even when the date text is
                        // empty, while the visible field changes only for non-empty text.
                        birthDates = calendarDialog.getSelectedDates();
                        if (!TextUtils.isEmpty(dateText)) {
                            birthInput.setText(dateText);
                        }
                    }
                });
                calendarDialog.show();

                break;
            case R.id.ll_female:
                setGender(false);
                break;
            case R.id.ll_male:
                setGender(true);
                break;
            default:
                break;
        }
    }

    public final void submitLoveCheck() {

        // The name is validated trimmed but sent as typed.
        String inputNameStr = nameInput.getText().toString();

        if (TextUtils.isEmpty(inputNameStr) || TextUtils.isEmpty(inputNameStr.trim())) {
            ToastUtil.show(BaseApplication.getContext(), "名字不能为空");
            return;
        }

        // Both the solar and lunar entries are needed below. A null array means no date was ever
        // confirmed, and an array of length 1 is rejected too.
        if (birthDates == null || birthDates.length < 2) {
            ToastUtil.show(BaseApplication.getContext(), "出生日期有误");
            return;
        }

        String url = ApiUrls.checkLoveUrl;
        Map<String, String> params = new HashMap<>();
        HttpUtils.addCommonParams(params);
        params.put("solardate", birthDates[0]);
        params.put("lunardate", birthDates[1]);
        // For example, after tapping the female row isMale is false, so "2" is sent.
        params.put("gendar", String.valueOf(isMale ? MALE : FEMALE));
        params.put("name", inputNameStr);

        // Opens the built URL under the tag "aichecklove".
        openWeb(HttpUtils.buildUrl(url,params,false),"aichecklove",null);
    }

    /** 设置选中性别 */
    public final void setGender(boolean isMale) {
        // State changes only when both image views were found; before initView this does nothing
        // and isMale keeps its old value.
        if (mIvMaleSelected != null && mIvFemaleSelected != null) {
            // Exactly one row shows the check image; the other row's image is cleared to null.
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
}
