// Stand-in for the Tencent ad SDK's splash ad: no ad service here, so it reports no ad.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

import java.util.Map;

public class SplashAD {
    public SplashADListener listener;

    public SplashAD(Activity activity, View skipContainer, String appId, String posId,
                    SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    /**
     * Shows nothing: posts onNoAD to the main thread, as a failed load would.
     */
    public void fetchAndShowIn(ViewGroup container) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(-1, "暂无广告"));
                }
            }
        });
    }

    /**
     * No ad was loaded, so there are no extras.
     */
    public Map<String, String> getExt() {
        return null;
    }
}
