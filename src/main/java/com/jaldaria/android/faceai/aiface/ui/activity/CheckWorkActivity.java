/*
 * Takes text typed into one field and, when the submit view is tapped, opens a web page for it.
 * submitWorkCheck validates the text, adds it to the common parameters and builds the URL from
 * checkWordUrl before calling openWeb.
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
 *    Desc   : 测字
 */
public class CheckWorkActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    public EditText wordInput;
    public View submitView;

    /** 启动方法 */
    public static void actionStart(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, CheckWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_work;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.ai_face_function_word));
        wordInput = findViewById(R.id.et_input_1);
        submitView = findViewById(R.id.fl_add_pic);

        // The keyboard opens straight away on the only input field.
        KeyboardUtil.showKeyboard(wordInput);

        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_add_pic:
                submitWorkCheck();
                break;
            default:
                break;
        }
    }

    public final void submitWorkCheck() {
        String inputWordStr = wordInput.getText().toString();

        // Null, empty or whitespace-only input stops here with a toast.
        if (TextUtils.isEmpty(inputWordStr) || TextUtils.isEmpty(inputWordStr.trim())) {
            ToastUtil.show(BaseApplication.getContext(), "内容为空！");
            return;
        }

        // The length is counted after trimming. For example, " a " trims to "a" (length 1) and is
        // rejected, while "ab" passes.
        if (inputWordStr.trim().length() < 2) {
            ToastUtil.show(BaseApplication.getContext(), "请至少输入2个字！");
            return;
        }

        String url = ApiUrls.checkWordUrl;
        Map<String, String> params = new HashMap<>();
        HttpUtils.addCommonParams(params);
        // The text is sent untrimmed under the key "word".
        params.put("word", inputWordStr);

        // Opens the built URL under the tag "aicheckword".
        openWeb(HttpUtils.buildUrl(url, params, false), "aicheckword", null);
    }
}
