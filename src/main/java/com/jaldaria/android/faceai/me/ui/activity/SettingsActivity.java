/*
 * Shows an "about" screen as a plain list of five entries, with the entry's list position deciding
 * the action. The first two entries open a web page whose address comes from the cached system
 * configuration, with a fixed address used when no configuration or address is cached. The next
 * three entries open UserFaceInfoListViewActivity, each with its own report key.
 */
package com.jaldaria.android.faceai.me.ui.activity;

import app.log.LogUtil;
import app.storage.ConfigCache;
import app.dialog.GetCoinDialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;
import com.jaldaria.android.faceai.common.mapping.SystemParamResult;

/**
 * 系统设置入口
 */
public class SettingsActivity extends BaseToolbarFragmentActivity {

    public static void actionStart(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Labels are read from the application context when the activity is created. Their order must
     * match the positions in the click switch.
     */
    public String[] menuItems = {BaseApplication.getContext().getString(R.string.user_agreement),
            BaseApplication.getContext().getString(R.string.privacy_policy),
            BaseApplication.getContext().getString(R.string.my_face_analysis),
            BaseApplication.getContext().getString(R.string.my_couple_analysis),
            BaseApplication.getContext().getString(R.string.my_similiar_analysis)};

    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings_activity;
    }

    @Override
    public void initView() {
        setToolBarTitle(BaseApplication.getContext().getString(R.string.about));
        listView = findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, menuItems);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0: // 用户协议
                        // Falls back to the fixed page when no configuration has been cached or
                        // its agreement address is empty.
                        SystemParamResult config = ConfigCache.getInstance()
                                .getSystemConfig();
                        if (config != null
                                && !TextUtils
                                .isEmpty(config.useragreementurl)) {
                            openWeb(config.useragreementurl);
                        } else {
                            openWeb("http://www.company.example/legal/user_agreement.htm");
                        }
                        break;
                    case 1: // 隐私政策
                        config = ConfigCache.getInstance()
                                .getSystemConfig();
                        // Uses the same fallback rule as the agreement entry, but checks the
                        // privacy address instead.
                        if (config != null
                                && !TextUtils.isEmpty(config.userprivacyurl)) {
                            openWeb(config.userprivacyurl);
                        } else {
                            openWeb("http://www.company.example/legal/privacy_cn.htm");
                        }
                        break;
                    case 2:// 面相报告
                        // The key string becomes apiKey in the report list, which uses it both to
                        // fetch reports and to delete them.
                        UserFaceInfoListViewActivity.actionStart(SettingsActivity.this, "aicheckface");
                        break;
                    case 3: // 情侣匹配
                        UserFaceInfoListViewActivity.actionStart(SettingsActivity.this, "aicouplematch");
                        break;
                    case 4:// 相似度匹配报告
                        UserFaceInfoListViewActivity.actionStart(SettingsActivity.this, "aisimilarmatch");
                        break;
                    case 5:
                        new GetCoinDialog(SettingsActivity.this).show();
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        LogUtil.error("ABC", "********************here****************");
        super.onDestroy();
    }
}
