/*
 * Asks the user to accept the terms before continuing. One click listener serves the enter button
 * and the two link texts, dispatching by view id. Entering succeeds only with the agreement box
 * checked; that records a first-time flag in the config cache and closes the screen. Each link
 * opens the address from the cached system parameters, or a fixed address when none is cached.
 */
package com.jaldaria.android.faceai.common.ui.activity;

import app.base.lib.util.toast.ToastUtil;
import app.storage.ConfigCache;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;
import com.jaldaria.android.faceai.common.mapping.SystemParamResult;

public class UserAggreementActivity extends BaseToolbarFragmentActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_aggreement;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checkbox is looked up on each click, so its state is read at that moment.
                if (v.getId() == R.id.enter_button) {
                    CheckBox agreement_checkbox = findViewById(R.id.agreement_checkbox);
                    if (agreement_checkbox.isChecked()) {
                        // Stores "1" under key_first_time in the config cache before closing the
                        // screen.
                        ConfigCache.getInstance().putValue("key_first_time", "1");
                        UserAggreementActivity.this.finish();
                    } else {
                        // When the box is unchecked, this shows a notice and keeps the screen
                        // open.
                        ToastUtil.show(getApplicationContext(), R.string.notagreement);
                    }
                } else if (v.getId() == R.id.privacy_policy) {
                    // Falls back to the built-in address when no system config is cached or its
                    // privacy address is empty.
                    SystemParamResult cacheinfo = ConfigCache.getInstance().getSystemConfig();
                    if (cacheinfo != null && !TextUtils.isEmpty(cacheinfo.userprivacyurl)) {
                        openWeb(cacheinfo.userprivacyurl);
                    } else {
                        openWeb("http://www.vendor.example/qyfy/privacy_cn.htm");

                    }
                } else if (v.getId() == R.id.user_agreement) {
                    // Same fallback rule as the privacy link, using the user agreement address.
                    SystemParamResult cacheinfo = ConfigCache.getInstance().getSystemConfig();
                    if (cacheinfo != null && !TextUtils.isEmpty(cacheinfo.useragreementurl)) {
                        openWeb(cacheinfo.useragreementurl);
                    } else {
                        openWeb("http://www.vendor.example/qyfy/user_agreement.htm");

                    }
                }

            }

        };
        // All three views share the one listener, so a new clickable view needs its own branch in
        // it.
        Button enter_button = findViewById(R.id.enter_button);
        TextView user_agreement = findViewById(R.id.user_agreement);
        TextView privacy_policy = findViewById(R.id.privacy_policy);
        enter_button.setOnClickListener(onClickListener);
        user_agreement.setOnClickListener(onClickListener);
        privacy_policy.setOnClickListener(onClickListener);
    }
}
