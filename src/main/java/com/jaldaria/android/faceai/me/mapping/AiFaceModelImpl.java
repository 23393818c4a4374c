/*
 * HomeDataSource that fetches home data through AiFaceRequests with the application context and
 * reports results through ValueCallback. getTodayData caches the response as JSON in ConfigCache
 * and passes it on only when huangli is present. getWeather copies the response into an
 * AiFaceWeatherBean. The isWeatherRequesting flag is set before each weather request and cleared
 * in both outcomes. Errors are only logged, so on failure a callback is never invoked.
 */
package com.jaldaria.android.faceai.me.mapping;

import app.api.callback.ValueCallback;
import app.storage.ConfigCache;
import app.face.request.AiFaceRequests;
import app.face.model.HomeDataSource;
import app.log.JsonUtil;
import app.log.LogUtil;
import app.net.http.HttpRequestListener;
import app.base.lib.util.net.http.result.ApiError;

import com.jalvabex.baselib.BaseApplication;
import com.jaldaria.android.faceai.aiface.bean.AiFaceWeatherBean;
import com.jaldaria.android.faceai.aiface.mapping.GetTodayDataResult;
import com.jaldaria.android.faceai.aiface.mapping.GetWeatherDateResult;

public class AiFaceModelImpl implements HomeDataSource {
    public static final String TAG = "AiFaceModelImpl";
    /**
     * Shared by getWeather and its listener; while true, further getWeather calls return at once
     * and their callbacks are never called.
     */
    public boolean isWeatherRequesting = false;

    @Override
    public void getTodayData(final ValueCallback<GetTodayDataResult> callback) {
        AiFaceRequests.getTodayData(new HttpRequestListener<GetTodayDataResult>(GetTodayDataResult.class, new HttpRequestListener.ResultCallback<GetTodayDataResult>() {
            @Override
            public void onSuccess(GetTodayDataResult todayData) {
                // When the result or its huangli is null, nothing is cached and the callback is
                // skipped.
                if (todayData != null) {
                    if (todayData.huangli != null) {
                        // The cache is written before the callback runs, so the callback can
                        // already read the saved JSON.
                        ConfigCache.getInstance().saveTodayData(JsonUtil.toJson(todayData));
                        if (callback != null) {
                            callback.onResult(todayData);
                        }
                    }
                }
                // Logged on every success, printing "null" when no result arrived.
                LogUtil.info(TAG, String.valueOf(todayData));
            }

            @Override
            public void onError(ApiError error) {
                // The callback is not called on error, so the caller receives no signal.
                LogUtil.info(TAG, error.toString());
            }
        }), BaseApplication.getContext());
    }

    @Override
    public void getWeather(final ValueCallback<AiFaceWeatherBean> callback) {
        // 避免重复请求天气
        if (isWeatherRequesting) {
            return;
        }
        // Set before the request is sent, so a second call made while it is in flight is dropped.
        isWeatherRequesting = true;
        AiFaceRequests.getWeather(new HttpRequestListener<GetWeatherDateResult>(GetWeatherDateResult.class, new HttpRequestListener.ResultCallback<GetWeatherDateResult>() {
            @Override
            public void onSuccess(GetWeatherDateResult weatherData) {
                // Cleared first so the flag is reset even if the steps below throw.
                isWeatherRequesting = false;
                if (weatherData != null) {
                    // Six fields are copied one by one; any other field of the response is not
                    // carried over.
                    AiFaceWeatherBean aiFaceWeatherBean = new AiFaceWeatherBean();
                    aiFaceWeatherBean.wind = weatherData.wind;
                    aiFaceWeatherBean.temperatureRange = weatherData.temperatureRange;
                    aiFaceWeatherBean.temperature = weatherData.temperature;
                    aiFaceWeatherBean.weatherMsg = weatherData.weatherMsg;
                    aiFaceWeatherBean.location = weatherData.location;
                    aiFaceWeatherBean.date = weatherData.date;
                    callback.onResult(aiFaceWeatherBean);
                }
                LogUtil.info(TAG, String.valueOf(weatherData));
            }

            @Override
            public void onError(ApiError error) {
                // Cleared on error as well, so a later getWeather call can retry.
                isWeatherRequesting = false;
                LogUtil.info(TAG, error.toString());
            }
        }), BaseApplication.getContext());
    }
}
