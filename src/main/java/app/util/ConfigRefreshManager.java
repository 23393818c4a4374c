/*
 * Limits how often two server configs, system parameters and coin settings, are fetched. Each
 * refresh method compares the current time with its own last-success timestamp. Only when the gap
 * exceeds refreshIntervalMs does it send an HTTP request. The success handler stores the parsed
 * result as JSON in ConfigCache and then records the new timestamp. Errors do nothing and leave
 * the timestamp unchanged, so the next call retries. refresh runs both checks on the shared
 * instance.
 */
package app.util;

import app.log.JsonUtil;
import net.norbevik.ClassDataParser;
import app.net.http.HttpClient;
import app.net.http.HttpRequest;
import app.net.http.HttpRequestListener;
import app.base.lib.util.net.http.result.ApiError;
import app.api.urls.ApiUrls;
import app.storage.ConfigCache;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.common.mapping.CoinConfigResult;
import com.jaldaria.android.faceai.common.mapping.SystemParamResult;

/**
 * @description 配置刷新管理器（带时间间隔限制）
 */
public class ConfigRefreshManager {

    /**
     * 刷新间隔（单位：毫秒），7200秒 = 2小时
     */
    public int refreshIntervalMs = 7200 * 1000;

    /**
     * Both timestamps start at 0, so the first check on each passes, because the current epoch
     * time far exceeds the 7,200,000 ms interval.
     */
    public long lastSystemParamTime;
    public long lastCoinConfigTime;

    public static ConfigRefreshManager instance;

    public ConfigRefreshManager() {
    }

    /**
     * Lazily creates the one shared instance. Its timestamps persist between calls, which is what
     * makes the throttling work across callers.
     */
    public static synchronized ConfigRefreshManager getInstance() {
        if (instance == null) {
            instance = new ConfigRefreshManager();
        }
        return instance;
    }

    public final void refreshSystemParams() {
        long currentTime = System.currentTimeMillis();
        // The timestamp moves only in onSuccess, so a second call made before the first response
        // arrives sends another request.
        if (currentTime - lastSystemParamTime > refreshIntervalMs) {
            HttpRequest systemParamRequest = new HttpRequest(ApiUrls.systemParamUrl);
            systemParamRequest.setResponseListener(new HttpRequestListener(SystemParamResult.class, new HttpRequestListener.ResultCallback<SystemParamResult>() {
                @Override
                public void onSuccess(SystemParamResult rt) {
                    ConfigCache.getInstance().saveSystemConfig(JsonUtil.toJson(rt));
                    // Records the time after the cache write, so the interval is measured from the
                    // moment the data was stored, not from when it was requested.
                    lastSystemParamTime = System.currentTimeMillis();
                }

                @Override
                public void onError(ApiError error) {
                }
            }));
            // 15 * 1000 gives a 15-second timeout.
            systemParamRequest.setTimeout(15 * 1000);
            systemParamRequest.setDataParser(new ClassDataParser(SystemParamResult.class));
            HttpClient.getInstance(BaseApplication.getContext()).execute(systemParamRequest);
        }
    }

    /**
     * 刷新所有配置
     */
    public void refresh() {
        refreshSystemParams();
        refreshCoinConfig(); // 确保也执行金币配置刷新
    }

    public final void refreshCoinConfig() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCoinConfigTime > refreshIntervalMs) {
            HttpRequest coinConfigRequest = new HttpRequest(ApiUrls.coinConfigUrl);
            coinConfigRequest.setResponseListener(new HttpRequestListener(CoinConfigResult.class, new HttpRequestListener.ResultCallback<CoinConfigResult>() {
                @Override
                public void onSuccess(CoinConfigResult rt) {
                    ConfigCache.getInstance().saveCoinConfig(JsonUtil.toJson(rt));
                    // As with system parameters, only a successful response restarts this config's
                    // two-hour window. Each config keeps its own separate window.
                    lastCoinConfigTime = System.currentTimeMillis();
                }

                @Override
                public void onError(ApiError error) {
                }
            }));
            coinConfigRequest.setTimeout(15 * 1000);
            coinConfigRequest.setDataParser(new ClassDataParser(CoinConfigResult.class));
            HttpClient.getInstance(BaseApplication.getContext()).execute(coinConfigRequest);
        }
    }
}
