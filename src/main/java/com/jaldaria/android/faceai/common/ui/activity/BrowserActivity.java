/*
 * Shows a web page in a toolbar screen. openActivity packs a url and title into the intent, and
 * initData reads them back, loads the page and sets the toolbar title. The page client may later
 * replace that title with the page's own. A new intent to a running instance reloads through the
 * same path, and onDestroy detaches and destroys the web view.
 */
package com.jaldaria.android.faceai.common.ui.activity;

import app.core.common.util.IntentUtil;
import app.log.LogUtil;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.jaldaria.android.faceai.R;
import com.jaldaria.android.faceai.common.base.BaseToolbarFragmentActivity;
import com.jaldaria.android.faceai.common.web.SearchEngineWebView;

/**
 * 浏览器页面
 */
public class BrowserActivity extends BaseToolbarFragmentActivity implements View.OnClickListener {


    /**
     * Null until initView finds it and set back to null in onDestroy, so loadWebUrl checks it
     * before loading.
     */
    public SearchEngineWebView webView = null;
    public String url = null;
    public String title;


    /**
     * Returns without starting anything when activity is null or url is empty; the bundle keys
     * "url" and "title" must match the ones initData reads.
     */
    public static void openActivity(Activity activity, String title, String url) {
        if (null == activity || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        intent.putExtras(bundle);

        IntentUtil.startActivity(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the web view and attaches both clients once the base onCreate has run.
        initView();
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
    }

    @Override
    public void initData() {
        // Reads url and title from the current intent; a null intent leaves the previous values in
        // place, so a reload uses them.
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        }
        loadWebUrl();
        // Shows the passed title first; onPageFinished may replace it once the page has loaded.
        titleView.setText(title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            default:
                break;
        }
    }

    /**
     * Loads only when the web view exists and url is non-empty, so a missing extra leaves the page
     * blank.
     */
    public final void loadWebUrl() {
        if (webView != null && !TextUtils.isEmpty(url)) {
            LogUtil.info("BrowserActivity", "loadUrl: " + url);
            webView.loadUrl(url);
        }
    }

    public class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            //更改标题
            String tl = view.getTitle();
            if (!TextUtils.isEmpty(tl)) {
                if (tl.startsWith("http")) {
                    titleView.setText(title);
                } else {
                    titleView.setText(tl);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load instead of proceeding, so that page is not
            // shown.
            handler.cancel();
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            super.onScaleChanged(view, oldScale, newScale);
        }
    }

    /**
     * Progress and received titles are ignored here; the toolbar title comes from onPageFinished
     * instead.
     */
    public class ChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {

        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so initData reads the new url and title, then reloads the
        // page.
        setIntent(intent);
        initData();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {

        // Detaches the web view from its parent before stopping and destroying it, then nulls the
        // field so a later loadWebUrl does nothing.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // The base onDestroy runs last, after the web view is torn down.
        super.onDestroy();
    }
}
