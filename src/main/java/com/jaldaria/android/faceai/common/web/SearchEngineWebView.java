/*
 * Custom WebView that applies one fixed set of settings, because every constructor calls
 * initSettings right after super. initSettings hides the scrollbars, enables JavaScript and lets
 * scripts open windows, and turns off zoom. It fits pages with a wide viewport and overview mode,
 * and turns on DOM storage, database, geolocation and file access. The cache mode follows network
 * availability at the moment initSettings runs. Calling initSettings again re-checks the network
 * and resets every setting.
 */
package com.jaldaria.android.faceai.common.web;

import app.log.NetworkUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalvabex.baselib.BaseApplication;

public class SearchEngineWebView extends WebView {

    public SearchEngineWebView(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        // Called after super so the underlying WebSettings object exists before it is configured.
        initSettings();
    }

    public SearchEngineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public SearchEngineWebView(Context context) {
        super(context);
        initSettings();
    }


    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        this.setHorizontalScrollBarEnabled(false);
        this.setVerticalScrollBarEnabled(false);
        //设置Web视图
        WebSettings webSetting = this.getSettings();
        //允许脚本自动打开窗口
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许执行js脚本
        webSetting.setJavaScriptEnabled(true);
        // Built-in zoom controls and zoom support are both off, so pinch and zoom buttons stay
        // disabled.
        webSetting.setBuiltInZoomControls(false);

        //不支持缩放
        webSetting.setSupportZoom(false);
        // 设置渲染优先级
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Wide viewport together with overview mode makes pages lay out at their declared width,
        // then zoom out to fit the view.
        webSetting.setUseWideViewPort(true);
        // 有网络时正常加载，无网络时优先使用缓存
        if (NetworkUtil
                .isNetworkAvailable(BaseApplication.getContext())) {
            webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setDomStorageEnabled(true);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setAllowFileAccess(true);


        webSetting.setGeolocationEnabled(true);

        webSetting.setNeedInitialFocus(false);
        webSetting.setLoadWithOverviewMode(true);

        webSetting.setDatabaseEnabled(true);


        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.setScrollbarFadingEnabled(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.setMapTrackballToArrowKeys(false);
    }
}
