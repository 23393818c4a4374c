/*
 * Screen that collects two blood types and opens a web page with the match result. Both labels
 * open a BloodPickerDialog. The tapped view's id, kept in a final local, tells the confirm
 * callback whether to fill bloodType or otherBloodType. openResult checks bloodType and then
 * otherBloodType, stopping with a toast at the first empty one, and only then sends both as
 * yourdata and hisdata.
 */
package com.jaldaria.android.faceai.speculate.ui.activity;

import app.net.http.HttpUtils;
import app.api.urls.ApiUrls;
import speculate.dialog.BloodPickerDialog;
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

public class MatchBloodActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    public View addPicView;
    public TextView firstTextView;
    public TextView secondTextView;
    public Context context;
    /**
     * The value picked in the dialog. It stays null until a non-empty pick is confirmed, and
     * openResult treats null as not chosen.
     */
    public String bloodType;
    public String otherBloodType;

    /**
     * Does nothing for a null context.
     */
    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MatchBloodActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_destiny_blood;
    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.destiny_match_blood));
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
        // Set before super.onCreate; the picker dialog is built with it.
        context = this;
        super.onCreate(savedInstanceState);
    }

    public final void openResult() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one means no pick has
        // been made yet.
        if (TextUtils.isEmpty(bloodType)) {
            ToastUtil.show(BaseApplication.getContext(), "请选择男方血型");
            return;
        }

        if (TextUtils.isEmpty(otherBloodType)) {
            ToastUtil.show(BaseApplication.getContext(), "请选择女方血型");
            return;
        }

        String url = ApiUrls.destinyMatchBloodUrl;
        Map<String, String> params = new HashMap<>();
        // Common parameters are added before the two picks, so yourdata and hisdata win over any
        // common key of the same name.
        HttpUtils.addCommonParams(params);
        params.put("yourdata", bloodType);
        params.put("hisdata", otherBloodType);
        openWeb(HttpUtils.buildUrl(url, params, false), "destinymatchblood", null);
    }

    @Override
    public void onClick(View v) {
        // Captured as final so the dialog callback can tell which label opened the dialog.
        final int viewId = v.getId();
        switch (viewId) {
            case R.id.fl_add_pic:
                openResult();
                break;
            case R.id.tv_date_1:
            case R.id.tv_date_2:
                BloodPickerDialog bloodDialog = new BloodPickerDialog(context);
                bloodDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String bloodText = bloodDialog.getSelectedValue();
                        // An empty selection leaves the earlier pick and its label in place.
                        if (!TextUtils.isEmpty(bloodText)) {
                            if (viewId == R.id.tv_date_1) {
                                firstTextView.setText(bloodText);
                                bloodType = bloodDialog.getSelectedValue();
                            } else if (viewId == R.id.tv_date_2) {
                                secondTextView.setText(bloodText);
                                otherBloodType = bloodDialog.getSelectedValue();
                            }
                        }
                    }
                });
                bloodDialog.show();
                break;
            default:
                break;
        }
    }
}
