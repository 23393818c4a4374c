/*
 * Builds one HTTP request per face-related endpoint and hands it to the HttpClient instance for
 * the given context. Each method sets a URL from ApiUrls, the caller's listener and a
 * ClassDataParser for the expected result class, so the listener receives that type. The boolean
 * returned is whatever the client's request call reports.
 */
package app.face.request;

import net.norbevik.ClassDataParser;
import app.net.http.HttpClient;
import app.net.http.HttpRequest;
import app.net.http.HttpRequestListener;
import app.api.urls.ApiUrls;

import android.content.Context;

import com.jaldaria.android.faceai.aiface.mapping.GetCoupleAnalyzeDataResult;
import com.jaldaria.android.faceai.aiface.mapping.GetFaceAnalyzeDataResult;
import com.jaldaria.android.faceai.aiface.mapping.GetTodayDataResult;
import com.jaldaria.android.faceai.aiface.mapping.GetWeatherDateResult;

import java.util.Map;

public class AiFaceRequests {
    /**
     * 获取AI面相数据详情
     */
    public static boolean analyzeFace(HttpRequestListener<GetFaceAnalyzeDataResult> listener, Context context, Map<String,Object> params) {
        HttpRequest request = new HttpRequest(ApiUrls.checkFaceUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser(GetFaceAnalyzeDataResult.class));
        // The three POST methods send params with the same extra argument 2 to postRequest.
        return HttpClient.getInstance(context).postRequest(request, params, 2);
    }

    /**
     * 分析情侣二人脸部
     */
    public static boolean analyzeCouple(HttpRequestListener<GetCoupleAnalyzeDataResult> listener, Context context, Map<String,Object> params) {
        HttpRequest request = new HttpRequest(ApiUrls.coupleMatchUrl);
        request.setResponseListener(listener);
        // Both analyze requests set an explicit timeout of 15 * 1000; the other requests keep the
        // client's default.
        request.setTimeout(15 * 1000);
        request.setDataParser(new ClassDataParser(GetCoupleAnalyzeDataResult.class));
        return HttpClient.getInstance(context).postRequest(request, params, 2);
    }

    /**
     * 获取天气数据
     */
    public static boolean getWeather(HttpRequestListener<GetWeatherDateResult> listener, Context context) {
        HttpRequest request = new HttpRequest(ApiUrls.weatherUrl);
        request.setResponseListener(listener);
        // Caching is switched on only for weather, with the value 5 * 60; the today-data request
        // sets none.
        request.setCache(true, 5*60);
        request.setDataParser(new ClassDataParser(GetWeatherDateResult.class));
        // A GET with no params, unlike the face analysis calls.
        return HttpClient.getInstance(context).getRequest(request);
    }

    /**
     * 获取宜和忌
     */
    public static boolean getTodayData(HttpRequestListener<GetTodayDataResult> listener, Context context) {
        HttpRequest request = new HttpRequest(ApiUrls.todayDataUrl);
        request.setResponseListener(listener);
        request.setDataParser(new ClassDataParser(GetTodayDataResult.class));
        return HttpClient.getInstance(context).getRequest(request);
    }

    /**
     * 分析相似度
     */
    public static boolean analyzeAlike(HttpRequestListener<GetCoupleAnalyzeDataResult> listener, Context context, Map<String,Object> params) {
        // Look-alike analysis reuses the couple result class and parser, so both screens read the
        // same fields.
        HttpRequest request = new HttpRequest(ApiUrls.similarMatchUrl);
        request.setResponseListener(listener);
        request.setTimeout(15 * 1000);
        request.setDataParser(new ClassDataParser(GetCoupleAnalyzeDataResult.class));
        return HttpClient.getInstance(context).postRequest(request, params, 2);
    }

}
