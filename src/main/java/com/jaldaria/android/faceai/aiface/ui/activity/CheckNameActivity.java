/*
 * Collects a family name and a given name in two text fields and opens a web page for them.
 * Tapping the submit view runs submitNameCheck, which requires both fields to contain
 * non-whitespace text. It then builds the URL from checkNameUrl, the common parameters and the two
 * names, and passes it to openWeb.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import app.api.urls.ApiUrls;
import app.log.KeyboardUtil;
import app.base.lib.util.toast.ToastUtil;
import app.net.http.HttpUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 *    Desc   : 姓名测算
 */
public class CheckNameActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    /**
     * The family name comes from et_input_1 and the given name from tv_input_2 in
     * activity_check_name.
     */
    public EditText familyNameInput, givenNameInput;
    public View submitView;

    /** 启动方法 */
    public static void actionStart(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, CheckNameActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_name;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.ai_face_function_name));
        familyNameInput = findViewById(R.id.et_input_1);
        givenNameInput = findViewById(R.id.tv_input_2);
        submitView = findViewById(R.id.fl_add_pic);

        // The keyboard opens on the family-name field, the first one to fill.
        KeyboardUtil.showKeyboard(familyNameInput);

        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the submit view is registered with this listener, so every other id is ignored.
        switch (view.getId()) {
            case R.id.fl_add_pic:
                submitNameCheck();
                break;
            default:
                break;
        }
    }

    /** 提交姓名查询 */
    public final void submitNameCheck() {
        String familyName = familyNameInput.getText().toString();
        String givenName = givenNameInput.getText().toString();

        // Fields are checked in order: with both blank, only the family-name toast appears.
        if (TextUtils.isEmpty(familyName) || TextUtils.isEmpty(familyName.trim())) {
            ToastUtil.show(BaseApplication.getContext(), "姓氏不能为空");
            return;
        }

        if (TextUtils.isEmpty(givenName) || TextUtils.isEmpty(givenName.trim())) {
            ToastUtil.show(BaseApplication.getContext(), "名字不能为空");
            return;
        }

        String url = ApiUrls.checkNameUrl;
        Map<String, String> params = new HashMap<>();
        HttpUtils.addCommonParams(params);
        // Values are sent untrimmed; for example, " Li" keeps its leading space.
        params.put("familyname", familyName);
        params.put("givenname", givenName);

        // Opens the built URL under the tag "aicheckname".
        openWeb(HttpUtils.buildUrl(url, params, false), "aicheckname", null);
    }
}
