package com.jalvabex.baselib;

import android.app.Application;
import android.content.Context;

/**
 * Application base: holds the process-wide instance, so getContext is valid from onCreate on.
 * onCreate runs initApp, then onPostInit.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initApp();
        onPostInit();
    }

    public void initApp() {
    }

    public void onPostInit() {
    }
}
