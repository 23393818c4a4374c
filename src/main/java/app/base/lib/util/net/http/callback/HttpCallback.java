package app.base.lib.util.net.http.callback;

import app.net.http.HttpRequest;

import java.util.Map;

/**
 * Result of one HttpRequest, as HttpClient reports it from its worker thread. type 0 carries the
 * parsed result; any other type carries an error message in resultObj.
 */
public interface HttpCallback {
    void onResult(String requestTag, int type, Object resultObj, int resultCode,
                  HttpRequest request, Map<String, String> headers, int statusCode);
}
