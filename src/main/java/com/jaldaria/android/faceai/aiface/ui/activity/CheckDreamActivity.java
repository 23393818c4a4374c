/*
 * Lets the user look up a dream word in one of two ways: typing it and tapping the search text, or
 * tapping one of the preset keyword chips placed in a wrapping layout. Both paths set selectedWord
 * and pass it to searchWord. searchWord rejects blank input with a toast. Otherwise it opens a web
 * page whose URL is built from checkDreamUrl, the common request parameters and the word. initView
 * must run before any click, because it creates the views and the keywords list that onClick
 * reads.
 */
package com.jaldaria.android.faceai.aiface.ui.activity;

import app.api.urls.ApiUrls;
import app.log.DensityUtil;
import app.log.KeyboardUtil;
import app.base.lib.util.toast.ToastUtil;
import app.net.http.HttpUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvabex.baselib.BaseApplication;
import com.jalvabex.baselib.widget.wraplayout.WrapLayout;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    Desc   : 解梦
 */
public class CheckDreamActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {

    /**
     * Preset words shown as chips; initView copies them into keywords in this order, so the chip
     * tagged i shows keywords index i.
     */
    public static final String[] dreamKeywords = {"女人", "蛇", "中奖", "足球"};
    public WrapLayout wrapLayout;
    public EditText inputEdit;
    public TextView searchView;

    /**
     * Last word submitted, taken either from a chip or from the text field.
     */
    public String selectedWord;
    public List<String> keywords;
    /**
     * Set to this activity in onCreate; getTextView uses it as the context for each new chip view.
     */
    public Context context;

    /** 启动方法 */
    public static void actionStart(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, CheckDreamActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Assigned before super.onCreate, so getTextView already has a non-null context if the
        // base setup runs initView from there.
        context = this;
        super.onCreate(bundle);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_dream;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        titleView.setText(BaseApplication.getContext().getString(R.string.ai_face_function_dream));
        inputEdit = findViewById(R.id.et_input_1);
        searchView = findViewById(R.id.tv_search_text);
        wrapLayout = findViewById(R.id.wrap_layout);

        KeyboardUtil.showKeyboard(inputEdit);

        searchView.setOnClickListener(this);

        wrapLayout.setHorizontalSpacing(DensityUtil.dp2px(12));
        wrapLayout.setVerticalSpacing(DensityUtil.dp2px(12));

        // Copied into a separate ArrayList rather than used as a list view of the static array.
        keywords = new ArrayList<>(Arrays.asList(dreamKeywords));

        // Each chip gets its index as a tag, which onClick uses to recognise chips, and shares
        // this activity as its click listener.
        for (int i = 0; i < keywords.size(); i++) {
            TextView textView = getTextView(keywords.get(i));
            textView.setTag(i);
            textView.setOnClickListener(this);
            wrapLayout.addView(textView);
        }
    }

    @Override
    public void onClick(View view) {

        // A tagged TextView counts as a chip, and its text must also be in keywords. For example,
        // tapping the "蛇" chip searches "蛇" directly and ignores the input field.
        if (view.getTag() != null && view instanceof TextView) {
            CharSequence charSequence = ((TextView) view).getText();
            if (!TextUtils.isEmpty(charSequence)) {
                if (keywords.contains(charSequence)) {
                    selectedWord = charSequence.toString();
                    searchWord(selectedWord);
                }
            }
        }

        // Chips are created without ids, so they fall to default here; only the search text view
        // submits the field's contents.
        switch (view.getId()) {
            case R.id.tv_search_text:
                // Passed untrimmed; searchWord trims only to validate.
                selectedWord = inputEdit.getText().toString();
                searchWord(selectedWord);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the chip views, each of which holds this activity as its listener. The null
        // check covers destruction before initView ran or a repeated call.
        if (wrapLayout != null) {
            wrapLayout.removeAllViews();
            wrapLayout = null;
        }
    }

    /**
     * Null, empty or whitespace-only words stop here with a toast. Any other word is sent exactly
     * as given under the key "word", together with what addCommonParams adds. The built URL is
     * then handed to openWeb with the tag "aicheckdream".
     */
    public final void searchWord(String word) {

        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())) {
            ToastUtil.show(BaseApplication.getContext(), "内容为空！");
            return;
        }

        if (word.trim().length() < 1) {
            ToastUtil.show(BaseApplication.getContext(), "请至少输入1个字！");
            return;
        }

        String url = ApiUrls.checkDreamUrl;
        Map<String, String> params = new HashMap<>();
        HttpUtils.addCommonParams(params);
        params.put("word", word);

        openWeb(HttpUtils.buildUrl(url, params, false), "aicheckdream", null);
    }

    /**
     * Builds one chip: 14sp gray centred text on a drawable background, padded 15dp left and right
     * and 5dp top and bottom. The caller attaches the tag and the listener.
     */
    public TextView getTextView(String word) {
        TextView textView = new TextView(context);
        textView.setText(word);
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.text_gray_FF808080));
        textView.setBackgroundResource(R.drawable.bg_hollow_orange_ffca77_corner_2_normal);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(DensityUtil.dp2px(15), DensityUtil.dp2px(5), DensityUtil.dp2px(15), DensityUtil.dp2px(5));
        return textView;
    }
}
