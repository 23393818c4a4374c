/*
 * Hosts the main tabbed screen by adding one MainFragment into fl_main_frame after possibly
 * opening the user agreement screen, requesting missing runtime permissions and starting a
 * background data load. A tab id travels under the TAB_ID extra. On a fresh launch it becomes an
 * int argument of the new fragment, while a new intent to the running instance calls
 * showTabFragment on the existing fragment. The back key works as a two-press exit, and its second
 * press writes -1 into MainApplication.enterBackgroundTime, which the application's lifecycle
 * callbacks read when deciding on the splash.
 */
package com.jaldaria.android.faceai.common;

import app.threadpool.BackgroundExecutor;
import app.log.PermissionUtil;
import app.base.lib.util.toast.ToastUtil;
import app.storage.ConfigCache;
import app.storage.DataCache;
import app.main.tabs.MainFragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseFragmentActivity;
import com.jaldaria.android.faceai.common.ui.activity.UserAggreementActivity;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity {
    ///// 静态变量
    public static final String TAB_ID = "TabId";

    /**
     * Stays null until addTabFragment runs, which is why onNewIntent checks it before switching
     * tabs.
     */
    public MainFragment tabFragment = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * A null caller is ignored. FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing
     * instance of this screen in the task, and overridePendingTransition(0, 0) turns off the
     * switch animation.
     */
    public static void actionStart(Activity activity, int tabId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt(TAB_ID, tabId);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Each call adds another fragment rather than replacing one, so it is reached once per
     * onCreate through initTabFromIntent. commitAllowingStateLoss lets the commit go through even
     * after state was saved, at the cost of losing this transaction if the activity is later
     * restored.
     */
    public final void addTabFragment(int tabId) {
        tabFragment = new MainFragment();

        // Tab 0 passes no arguments, so the fragment's own default applies for that id.
        if (tabId != 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(TAB_ID, tabId);
            tabFragment.setArguments(bundle);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fl_main_frame, tabFragment);
        ft.commitAllowingStateLoss();
    }

    public final void initTabFromIntent() {
        initData();

        int tabId = 0;
        try {
            // An absent extra or any exception while reading it leaves the tab id at 0.
            tabId = getIntent().getIntExtra(TAB_ID, 0);
        } catch (Exception e) {
        }
        addTabFragment(tabId);
    }
    /**
     * Gathers the missing permissions from the checks below and requests them together. It returns
     * true only when none are missing. onCreate ignores the result and keeps setting up, and grant
     * results arrive later through BaseFragmentActivity.onRequestPermissionsResult.
     */
    public final boolean checkPermissions(){
        List<String> permissions = new ArrayList<String>();

        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!PermissionUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        int size = permissions.size();
        if (size > 0) {
            PermissionUtil.requestPermission(this, permissions.toArray(new String[size]));
            return false;
        }
        return true;
    }

    public final void initData() {
        // DataCache is filled on the thread pool so onCreate does not block; nothing here waits
        // for it, so readers of DataCache cannot assume it is loaded yet.
        BackgroundExecutor.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                DataCache.getInstance().initData();
            }
        });
    }

    // ----------------------------------------------------
    // 系统回调函数
    // ----------------------------------------------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The saved fragments are not restored: initTabFromIntent below adds a new MainFragment
        // and its tabs, which would otherwise stack over the restored ones.
        super.onCreate(null);
        // getValue must return a non-null string, since equals is called on it. Nothing in this
        // class stores "1", so the agreement screen opens on every creation until that value is
        // set.
        String key = ConfigCache.getInstance().getValue("key_first_time");
        if(!key.equals("1")){
            Intent intent = new Intent(this, UserAggreementActivity.class);
            startActivity(intent);
        }
        checkPermissions();
        setSwipeBackEnable(false);
        initTabFromIntent();
    }


    /**
     * Holds the previous back press in ms; it starts at 0, so the first press can never fall
     * inside the 2000 ms window.
     */
    public long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. The first press shows a toast; a second press within 2000 ms
        // closes the screen and sets enterBackgroundTime to -1, so the splash shows on the next
        // resume.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ToastUtil.showToast(this, getString(R.string.toast_back_key_click_again_exit_app));
            // Example: presses at t=10000 and t=11500 differ by 1500 < 2000, so the second one
            // closes the screen; presses at 10000 and 13000 differ by 3000 and only show the toast
            // again.
            if (System.currentTimeMillis() - lastBackPressTime < 2000) {
                ToastUtil.cancel();
                onBackPressed();
                MainApplication.enterBackgroundTime = -1;
            }
            // Set after the check so that each press is measured against the one just before it.
            lastBackPressTime = System.currentTimeMillis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // -1 means no tab was requested. A String extra is tried first, and the int extra only
        // when that string is missing, empty or not a number. For example, "2" gives 2, while
        // "abc" falls back to getIntExtra.
        int tabIdToOpen = -1;
        String tabId = intent.getStringExtra(TAB_ID);
        if (!TextUtils.isEmpty(tabId)) {
            try {
                tabIdToOpen = Integer.valueOf(tabId);
            } catch (NumberFormatException e) {
            }
        }
        if (tabIdToOpen == -1) {
            tabIdToOpen = intent.getIntExtra(TAB_ID, -1);
        }
        // Only a non-negative id switches tabs, and only once the fragment exists.
        if (tabIdToOpen >= 0 && tabFragment != null) {
            tabFragment.showTabFragment(tabIdToOpen);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
