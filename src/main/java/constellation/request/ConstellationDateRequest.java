/*
 * Sends the horoscope request: the parameter object is serialized to JSON, flattened into a string
 * map and attached as URI parameters. A parser that builds GetConstellationDateResult is attached
 * alongside the listener. The boolean returned is whatever the shared HTTP client's addRequest
 * reports.
 */
package constellation.request;

import app.log.JsonUtil;
import net.norbevik.ClassDataParser;
import app.net.http.HttpClient;
import app.net.http.HttpRequest;
import app.net.http.HttpRequestListener;
import app.api.urls.ApiUrls;

import android.content.Context;

import com.jaldaria.android.faceai.constellation.mapping.GetConstellationDateParams;
import com.jaldaria.android.faceai.constellation.mapping.GetConstellationDateResult;

import java.util.HashMap;

public class ConstellationDateRequest {

    public static boolean requestConstellationDate(HttpRequestListener<GetConstellationDateResult> listener, Context context, GetConstellationDateParams data) {
        HashMap<String, String> params = JsonUtil.toMap(JsonUtil.toJson(data));
        //构造请求
        HttpRequest request = new HttpRequest(ApiUrls.constellationHoroscopeUrl);
        request.setResponseListener(listener);
        request.setUriParam(params);
        request.setDataParser(new ClassDataParser(GetConstellationDateResult.class));
        return HttpClient.getInstance(context).addRequest(request);
    }
}
