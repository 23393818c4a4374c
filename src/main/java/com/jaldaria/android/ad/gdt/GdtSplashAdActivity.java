/*
 * Shows a GDT splash ad and then either opens MainActivity or just closes. onCreate reads the
 * "key_first_time" config value; unless it equals "1", no ad is loaded and the activity leaves at
 * once. Otherwise it inflates the layout, reads intent extras and calls loadSplashAd, which
 * records fetchStartTime and has SplashAD fetch and show the ad with this activity as listener.
 * The canJump flag is shared by onPause, onResume and tryJumpToMain, so the exit after dismissal
 * waits until the activity is in the foreground. When no ad arrives, onNoAD delays the exit so the
 * screen stays up for at least minDisplayTime.
 */
package com.jaldaria.android.ad.gdt;

import app.storage.ConfigCache;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.MainActivity;
import com.jaldaria.android.faceai.common.MainApplication;
import com.umeng.analytics.MobclickAgent;

public class GdtSplashAdActivity extends Activity implements
        SplashADListener {
    /**
     * SDK ad object; each loadSplashAd call replaces it, and onADClicked reads its ext map.
     */
    public SplashAD splashAD;
    public ViewGroup splashContainer;
    public TextView skipView;
    /**
     * Set false by onPause and set true by onResume or by a first tryJumpToMain call;
     * tryJumpToMain exits only when it is already true, so a dismissal while paused is deferred to
     * the next onResume.
     */
    public boolean canJump = false;
    /**
     * Taken from the "isOnResume" extra; when true, MainActivity is never started and only finish
     * is called.
     */
    public boolean fromResume = false;
    /**
     * From the "need_start_demo_list" extra; when false, every exit path only finishes and never
     * starts MainActivity.
     */
    public boolean needStartDemoList = true;
    /**
     * Minimum on-screen time in milliseconds on the no-ad path, measured from fetchStartTime.
     */
    public int minDisplayTime = 2000;
    public long fetchStartTime = 0;
    /**
     * Carries the delayed exit posted by onNoAD; onDestroy clears its queue so that exit cannot
     * run after the activity is gone.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        MainApplication.enterBackgroundTime = System.currentTimeMillis();
        // Read before super.onCreate, so the flag is set before any branch below uses it.
        fromResume = getIntent().getBooleanExtra("isOnResume", false);
        super.onCreate(savedInstanceState);

        // When the value is not "1", the activity finishes without an ad, first starting
        // MainActivity unless this is a resume launch or the caller passed
        // need_start_demo_list=false.
        if (!ConfigCache.getInstance().getValue("key_first_time").equals("1")) {
            if(!fromResume && getIntent().getBooleanExtra("need_start_demo_list", true)){
                startActivity(new Intent(GdtSplashAdActivity.this, MainActivity.class));
            }
            finish();
        }else{

            setContentView(R.layout.activity_gdt_splash_ad);
            splashContainer = findViewById(R.id.splash_container);
            // The custom skip view is looked up only on request; otherwise skipView stays null and
            // null is what the SDK and onADTick receive.
            if (getIntent().getBooleanExtra("custom_skip_btn", false)) {
                skipView = findViewById(R.id.skip_view);
                skipView.setVisibility(View.VISIBLE);
            }
            boolean needLogo = getIntent().getBooleanExtra("need_logo", true);
            needStartDemoList = getIntent().getBooleanExtra("need_start_demo_list", true);
            if (!needLogo) {
                findViewById(R.id.app_logo).setVisibility(View.GONE);
            }

            // This activity is both the host and the listener, and the fetch delay is 0.
            loadSplashAd(this, splashContainer, skipView, "YOUR_GDT_APP_ID",
                    getPosId(), this, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending onNoAD exit so finish and startActivity are not called on a destroyed
        // activity.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed (true is returned) while the config value is "1", the same
        // condition that made onCreate load the ad; other keys take default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)){
            if (ConfigCache.getInstance().getValue("key_first_time").equals("1")) {
                return true;
            }
        }
            return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Any dismissal that arrives while paused only arms canJump instead of leaving.
        canJump = false;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // canJump is true here only if tryJumpToMain ran during the pause, so the deferred exit
        // happens now; on the first resume it is false and nothing jumps.
        if(canJump){
            tryJumpToMain();
        }
        canJump = true;
        MobclickAgent.onResume(this);
    }

    /**
     * 倒计时回调，返回广告还将被展示的剩余时间。
     * 通过这个接口，开发者可以自行决定是否显示倒计时提示，或者还剩几秒的时候显示倒计时
     *
     * @param millisUntilFinished 剩余毫秒数
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        if (null != skipView) {
            // Remaining time is rounded to whole seconds: 2600 ms gives 2.6f, which rounds to 3.
            skipView.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
        }
    }

    /**
     * 广告展示成功
     */
    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
    }

    /**
     * 广告曝光
     */
    @Override
    public void onADExposure() {
        Log.i("AD_DEMO", "SplashADExposure");
    }

    /**
     * 广告被点击
     */
    @Override
    public void onADClicked() {
        // Logs the "clickUrl" entry of the ad's ext map, or an empty string when there is no map.
        Log.i("AD_DEMO", "SplashADClicked clickUrl: "
                + (splashAD.getExt() != null ? splashAD.getExt().get("clickUrl") : ""));
    }

    /**
     * 广告展示结束
     */
    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Exits at once if the activity is resumed, otherwise waits for the next onResume.
        tryJumpToMain();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s",
                error.getErrorCode(),
                error.getErrorMsg()));
        // Example: a fetch that began 500 ms ago waits 1500 ms more; one that began 2500 ms ago
        // exits with no delay.
        long alreadyDelayMills = System.currentTimeMillis() - fetchStartTime;
        long shouldDelayMills = alreadyDelayMills > minDisplayTime ? 0 : minDisplayTime
                - alreadyDelayMills;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (needStartDemoList) {
                    if(!fromResume){
                        startActivity(new Intent(GdtSplashAdActivity.this, MainActivity.class));
                    }
                }
                finish();
            }
        }, shouldDelayMills);
    }

    /**
     * Records the start time first so onNoAD can work out how much display time remains.
     */
    public final void loadSplashAd(Activity activity, ViewGroup adContainer,
                              View skipContainer, String appId, String posId,
                              SplashADListener adListener, int fetchDelay) {
        fetchStartTime = System.currentTimeMillis();
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * Uses the "pos_id" extra, falling back to the placeholder id when the extra is null or empty.
     */
    public final String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            posId = "YOUR_GDT_POS_ID";
        }
        return posId;
    }

    /**
     * The first call while canJump is false only sets the flag; a later call, or one made after
     * onResume already set it, starts MainActivity (when needStartDemoList and not fromResume) and
     * finishes.
     */
    public final void tryJumpToMain() {
        if (canJump) {
            if (needStartDemoList && !fromResume) {
                startActivity(new Intent(this, MainActivity.class));
            }
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On request 1024 with every permission granted, loading is retried; any other outcome
        // shows a toast, opens this package's app-details settings screen and finishes.
        if (requestCode == 1024 && isAllPermissionsGranted(grantResults)) {
            loadSplashAd(GdtSplashAdActivity.this, splashContainer, skipView,
                    "YOUR_GDT_APP_ID", getPosId(), GdtSplashAdActivity.this, 0);
        } else {
            Toast.makeText(GdtSplashAdActivity.this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的权限。",
                    Toast.LENGTH_LONG).show();
            Intent localIntent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(localIntent);

            finish();
        }
    }

    /**
     * Returns false at the first PERMISSION_DENIED; an empty array yields true.
     */
    public final boolean isAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
