/*
 * Screen that collects two birth dates, the user's and the other person's, and opens a web page
 * with the match result. Both date labels share one click path. onClick keeps the tapped view's id
 * in a final local so the CalendarDialog confirm callback knows whether to fill birthDate or
 * otherBirthDate. openResult checks the user's date first, so a missing user date is the one
 * reported even when both are missing.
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
import android.widget.TextView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

import java.util.HashMap;
import java.util.Map;

public class MatchBirthActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    public View addPicView;
    public TextView firstDateView;
    public TextView secondDateView;
    public Context context;
    /**
     * Index 0 is the solar date and index 1 the lunar date. Each array is set only by a confirmed
     * dialog with non-empty text.
     */
    public String[] birthDate;
    public String[] otherBirthDate;

    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MatchBirthActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destiny_birth;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.destiny_match_birth));
        addPicView = findViewById(R.id.fl_add_pic);
        firstDateView = findViewById(R.id.tv_date_1);
        secondDateView = findViewById(R.id.tv_date_2);
        addPicView.setOnClickListener(this);
        firstDateView.setOnClickListener(this);
        secondDateView.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate; a CalendarDialog is built with it on each date tap.
        context = this;
        super.onCreate(savedInstanceState);
    }

    public final void openResult() {
        // Each array needs at least two entries because both indices are read below.
        if (birthDate == null || birthDate.length < 2) {
            ToastUtil.show(BaseApplication.getContext(), "您的出生日期有误");
            return;
        }
        if (otherBirthDate == null || otherBirthDate.length < 2) {
            ToastUtil.show(BaseApplication.getContext(), "对方出生日期有误");
            return;
        }
        String url = ApiUrls.destinyMatchBirthUrl;
        Map<String, String> params = new HashMap<>();
        // Common parameters go in first, so the your- and his- keys put afterwards override any
        // same-named common key.
        HttpUtils.addCommonParams(params);
        params.put("yoursolardate", birthDate[0]);
        params.put("yourlunardate", birthDate[1]);
        params.put("hissolardate", otherBirthDate[0]);
        params.put("hislunardate", otherBirthDate[1]);
        openWeb(HttpUtils.buildUrl(url, params, false), "destinymatchbirth", null);
    }

    @Override
    public void onClick(View v) {
        // Final so the anonymous listener can still read it after onClick returns.
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.fl_add_pic:
                openResult();
                break;
            case R.id.tv_date_1:
            case R.id.tv_date_2:
                CalendarDialog calendarDialog = new CalendarDialog(context);
                calendarDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String dateText = calendarDialog.getSelectedDateText();
                        // Empty text leaves both the label and the stored dates unchanged, so an
                        // earlier pick survives.
                        if (!TextUtils.isEmpty(dateText)) {
                            if (viewId == R.id.tv_date_1) {
                                firstDateView.setText(dateText);
                                birthDate = calendarDialog.getSelectedDates();
                            } else if (viewId == R.id.tv_date_2) {
                                secondDateView.setText(dateText);
                                otherBirthDate = calendarDialog.getSelectedDates();
                            }
                        }
                    }
                });
                calendarDialog.show();
                break;
            default:
                break;
        }
    }
}
