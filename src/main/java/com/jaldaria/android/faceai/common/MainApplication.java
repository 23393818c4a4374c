/*
 * Sets up app-wide services at startup and tracks moves between foreground and background to
 * decide when to show a splash ad screen. initApp records the process name and, only in the main
 * process, registers the HTTP parameter provider and initialises the thread pools, HTTP client,
 * user manager and analytics SDK. The config refresh and lifecycle registration run in every
 * process. The callbacks count started activities: when the count falls to 0 they store the time
 * and clear needSplash, and the next resume may start GdtSplashAdActivity. enterBackgroundTime is
 * static so that MainActivity can set it to -1.
 */
package com.jaldaria.android.faceai.common;

import app.threadpool.ThreadPoolManager;
import app.log.LogSwitch;
import app.log.LogUtil;
import app.log.ProcessUtil;
import app.net.http.HttpClient;
import app.http.params.HttpBaseParamManagerProxy;
import app.util.ConfigSyncHelper;
import app.frame.tab.AppInfoProvider;
import app.user.UserManager;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.ad.gdt.GdtSplashAdActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.List;

public class MainApplication extends BaseApplication {

    /**
     * Set in initApp; isInMainProcess compares it with the package name.
     */
    public static String processName;

    /**
     * Counts activities between onActivityStarted and onActivityStopped; reaching 0 on a stop is
     * taken to mean the app went to the background.
     */
    public int startedActivityCount = 0;
    /**
     * Time in ms when the app last went to the background, or -1 after a double-back exit from
     * MainActivity; as a static long it starts at 0.
     */
    public static long enterBackgroundTime;
    /**
     * False from going to the background until the next resume.
     */
    public boolean needSplash = true;
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            ++startedActivityCount;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // The splash shows only after more than 5*60*1000 = 300000 ms in the background, or
            // after a double-back exit. needSplash is reset on every resume so it shows once per
            // return.
            if (!needSplash && ((System.currentTimeMillis() - enterBackgroundTime) > 5 * 60 * 1000 || enterBackgroundTime == -1)) {
                Intent intent = new Intent(activity, GdtSplashAdActivity.class);
                intent.putExtra("isOnResume", true);
                activity.startActivity(intent);
            }
            needSplash = true;
            // The analytics session is tracked by pairing this call with MobclickAgent.onPause in
            // onActivityPaused.
            MobclickAgent.onResume(activity);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LogUtil.debug("", activity.getLocalClassName());
            --startedActivityCount;
            // Example: opening a second activity starts it before the first one stops, so the
            // count goes 1, 2, 1 and never hits 0; only leaving the last visible activity reaches
            // 0.
            if (startedActivityCount == 0) {
                needSplash = false;
                enterBackgroundTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            MobclickAgent.onPause(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    /**
     * Returns false when the process name is null or empty, and otherwise true only when it equals
     * the package name; any throwable counts as the main process.
     */
    public static boolean isInMainProcess() {
        try {
            if (TextUtils.isEmpty(processName)) {
                return false;
            }
            return instance.getPackageName().equals(processName);
        } catch (Throwable t) {
            return true;
        }
    }


    /**
     * Uses the static instance, so it needs initApp to have set instance first.
     */
    public final void initCoreSdks() {
        ThreadPoolManager.initPools(instance);
        HttpClient.init(instance);
    }

    public final void startBackgroundThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    public final void registerHttpParamProvider() {
        AppInfoProvider appInfoProvider = new AppInfoProvider();
        HttpBaseParamManagerProxy.getInstance().setProvider(appInfoProvider);
    }

    public final void registerUser() {
        UserManager.getInstance().register(MainApplication.this);
    }

    public boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) asks for just the front task. The method returns true only when that
        // task's top activity has another package name, and false also when the list is empty.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }


    @Override
    public void initApp() {

        // Must come first, because isInMainProcess and initCoreSdks both read instance.
        instance = this;
        processName = ProcessUtil.getCurrentProcessName(instance);
        if (isInMainProcess()) {
            registerHttpParamProvider();
            initMainProcessSdks();
        }
        // This line and the lifecycle registration run in every process, so the splash logic is
        // not limited to the main process.
        ConfigSyncHelper.getInstance().refresh();
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public final void initMainProcessSdks() {
        ThreadPoolManager.initPools(this.getApplicationContext());
        HttpClient.init(this.getApplicationContext());
        startBackgroundThread();
        initCoreSdks();
        registerUser();

        // 友盟初始化
        boolean isLogEnable = false;
        // Reads the boolean meta-data Logs.enable to switch logging for both the analytics SDK and
        // LogSwitch. If the lookup fails, for example when there is no meta-data bundle, neither
        // switch is changed and the init below still runs.
        try {
            ApplicationInfo ai = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            isLogEnable = bundle.getBoolean("Logs.enable");
            UMConfigure.setLogEnabled(isLogEnable);
            LogSwitch.enabled = isLogEnable;
        } catch (Exception e) {
            e.printStackTrace();
        }

        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,
                "");
    }

    @Override
    public void onPostInit() {
    }
}
