/*
 * Lets the user pick two birth dates and then opens a web page built from them. Tapping either
 * date view opens a calendar dialog, and confirming a non-empty date stores that dialog's date
 * array into myBirthDate or partnerBirthDate. Tapping the picture frame runs openMatchWeek, which
 * checks both arrays and builds the URL from common parameters plus the four date values. onCreate
 * sets activityContext first, and the dialogs are later built with it.
 */
package com.jaldaria.android.faceai.speculate.ui.activity;

import app.api.urls.ApiUrls;
import app.dialog.CalendarDialog;
import app.net.http.HttpUtils;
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

/**
 * Collects two birth dates and opens the destiny match week web page.
 */
public class MatchWeekActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    public Context activityContext;
    public View addPicFrame;
    public TextView dateOneView;
    public TextView dateTwoView;

    /**
     * Index 0 is sent as the solar date and index 1 as the lunar date. Each array stays null until
     * the user confirms a date for that person.
     */
    public String[] myBirthDate;
    public String[] partnerBirthDate;

    /**
     * A null context is ignored, and the activity is started with no extras.
     */
    public static void actionStart(Context context) {
        if (null == context) return;
        Intent i = new Intent(context, MatchWeekActivity.class);
        context.startActivity(i);
    }

    public final void openMatchWeek() {
        // Both arrays need at least two entries because indices 0 and 1 are read below. The first
        // failed check shows its toast and returns, so no page opens.
        if (myBirthDate == null || myBirthDate.length < 2) {
            ToastUtil.show(BaseApplication.getContext(), "您的出生日期有误");
            return;
        }
        if (partnerBirthDate == null || partnerBirthDate.length < 2) {
            ToastUtil.show(BaseApplication.getContext(), "对方出生日期有误");
            return;
        }
        String url = ApiUrls.destinyMatchWeekUrl;
        Map<String, String> params = new HashMap<>();
        // The common parameters go in first, so if they used any of the date keys, the puts below
        // would replace those values.
        HttpUtils.addCommonParams(params);
        params.put("yoursolardate", myBirthDate[0]);
        params.put("yourlunardate", myBirthDate[1]);
        params.put("hissolardate", partnerBirthDate[0]);
        params.put("hislunardate", partnerBirthDate[1]);
        url = HttpUtils.buildUrl(url, params, false);
        openWeb(url, "destinymatchweek", null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destiny_birth;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.destiny_match_week));
        addPicFrame = findViewById(R.id.fl_add_pic);
        dateOneView = findViewById(R.id.tv_date_1);
        dateTwoView = findViewById(R.id.tv_date_2);

        addPicFrame.setOnClickListener(this);
        dateOneView.setOnClickListener(this);
        dateTwoView.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The view id is held in a local variable because the confirm listener's own parameter v
        // hides the outer view. The listener uses viewId to know which date view opened the
        // dialog.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.fl_add_pic:
                openMatchWeek();
                break;
            case R.id.tv_date_1:
            case R.id.tv_date_2:
                // A new dialog is created on every tap, so each one starts without any earlier
                // choice.
                final CalendarDialog dialog = new CalendarDialog(activityContext);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dateText = dialog.getSelectedDateText();
                        // An empty selection leaves both the shown text and the stored array
                        // unchanged.
                        if (!TextUtils.isEmpty(dateText)) {
                            if (viewId == R.id.tv_date_1) {
                                dateOneView.setText(dateText);
                                myBirthDate = dialog.getSelectedDates();
                            } else if (viewId == R.id.tv_date_2) {
                                dateTwoView.setText(dateText);
                                partnerBirthDate = dialog.getSelectedDates();
                            }
                        }
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This is assigned before super.onCreate, so the field is already set when the base
        // class's creation work runs.
        activityContext = this;
        super.onCreate(savedInstanceState);
    }
}
