/*
 * Hosts a ConstellationFragment for a given month and day read from the launching Intent. initView
 * reads the two numbers, copies them into the fragment's arguments with a not_banner flag, and
 * adds the fragment to the main frame.
 */
package com.jaldaria.android.faceai.me.ui.activity;

import constellation.ui.ConstellationFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;

/**
 * 入口
 */
public class TodayConstellationDetailActivity extends BaseToolbarFragmentActivity {

    public ConstellationFragment constellationFragment;
    // 月份
    public int month;
    // 日
    public int day;

    /**
     * month and day are passed as Intent extras under the same keys that initView reads back.
     */
    public static void actionStart(Context context, int month, int day) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TodayConstellationDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_today_constellation_detail;
    }

    @Override
    public void initView() {
        setToolBarTitle(getResources().getString(R.string.me_luck_today));
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra or a null Intent leaves both values at 0.
            month = intent.getIntExtra("month", 0);
            day = intent.getIntExtra("day", 0);
        }
        constellationFragment = new ConstellationFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("month", month);
        bundle.putInt("day", day);
        // The flag is true only when both values are positive. For example, month 3 and day 21
        // give true, while a launch without extras gives 0 and 0, so false.
        bundle.putBoolean("not_banner", month > 0 && day > 0);
        constellationFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager()
                .beginTransaction();
        // The fragment is added rather than replaced, so each run of initView adds another
        // instance to fl_main_frame.
        transaction.add(R.id.fl_main_frame, constellationFragment);
        transaction.commit();
    }

    @Override
    public void initData() {

    }
}
