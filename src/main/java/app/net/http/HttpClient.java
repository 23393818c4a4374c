package app.net.http;

import app.log.LogUtil;
import app.threadpool.ThreadPoolManager;

import android.content.Context;

import com.jalvabex.baselib.utils.network.http.HttpConnectionResultException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs each HttpRequest through HttpUtils on the pool of its threadPoolType, parses the reply with
 * its DataParser and reports to its listener (which moves the result to the main thread).
 * requestType 0 is a GET. Otherwise a String postData is posted as JSON (HttpUtils turns it into
 * form fields), postDataType 2 as multipart (File values as file parts), and a Map as a form.
 * uriParams and the common params always go into the query string. The boolean says whether the
 * request was queued; it is false while the pools are not initialised.
 */
public class HttpClient {

    public static final String TAG = "HttpClient";

    public static HttpClient instance;
    /**
     * Requests queued or running, by tag. A request cancelled from here gets no result.
     */
    public static Map<String, HttpRequest> pending = new ConcurrentHashMap<>();
    public static AtomicInteger tagCounter = new AtomicInteger();

    public static void init(Context context) {
        getInstance(context);
    }

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public static void cancel(String requestTag) {
        if (requestTag != null) {
            pending.remove(requestTag);
        }
    }

    public boolean send(HttpRequest request) {
        return addRequest(request);
    }

    public boolean execute(HttpRequest request) {
        return addRequest(request);
    }

    public boolean getRequest(HttpRequest request) {
        request.setRequestType(0);
        return addRequest(request);
    }

    public boolean post(HttpRequest request, String json) {
        request.setPostDataType(0);
        request.setPostData(json);
        return addRequest(request);
    }

    public boolean post(HttpRequest request, Map params) {
        request.setPostDataType(1);
        request.setPostData(params);
        return addRequest(request);
    }

    public boolean postRequest(HttpRequest request, Map params, int postDataType) {
        request.setPostDataType(postDataType);
        request.setPostData(params);
        return addRequest(request);
    }

    public boolean addRequest(final HttpRequest request) {
        final String tag = request.getUrl() + "#" + tagCounter.incrementAndGet();
        request.setRequestTime(System.currentTimeMillis());
        pending.put(tag, request);
        try {
            ThreadPoolManager.getInstance(request.getThreadPoolType()).submitter.submit(new Runnable() {
                @Override
                public void run() {
                    perform(tag, request);
                }
            });
            return true;
        } catch (Exception e) {
            pending.remove(tag);
            LogUtil.error(TAG, "addRequest error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Failures of the call go to the listener as type 1 with HttpExceptionUtil's message. A reply
     * the parser can't read goes as type 0 with a null result. The server's own code is not
     * looked at.
     */
    public void perform(String tag, HttpRequest request) {
        int type = 0;
        Object resultObj = null;
        int resultCode = 0;
        int statusCode = 200;
        String body = null;
        try {
            Map<String, String> resultMap;
            if (request.getRequestType() == 0) {
                resultMap = HttpUtils.doGet(request.getUrl(), request.getUriParam(), request.getHttpHeader(),
                        request.getTimeout(), request.isNeedResultBase64(), request.isAddBaseParam());
            } else if (request.getPostData() instanceof String) {
                resultMap = HttpUtils.postString(request.getUrl(), (String) request.getPostData(), request.getUriParam(),
                        request.getHttpHeader(), request.getTimeout(), request.isNeedResultBase64());
            } else {
                resultMap = HttpUtils.doPost(request.getUrl(), (Map) request.getPostData(), request.getUriParam(),
                        request.getHttpHeader(), request.getTimeout(), request.isNeedResultBase64(),
                        request.getPostDataType() == 2 ? "POST_IMAGE" : "POST");
            }
            body = resultMap != null ? resultMap.get("result") : null;
        } catch (Exception e) {
            type = 1;
            resultObj = HttpExceptionUtil.exceptionToMessage(e);
            resultCode = HttpExceptionUtil.exceptionToErrorCode(e);
            statusCode = e instanceof HttpConnectionResultException ? ((HttpConnectionResultException) e).code : 0;
        }
        if (type == 0) {
            try {
                resultObj = request.getDataParser() != null ? request.getDataParser().parse(body) : body;
            } catch (Exception e) {
                LogUtil.error(TAG, "parse error: " + e.getMessage());
            }
        }
        if (pending.remove(tag) == null) {
            return;
        }
        HttpRequestListener listener = request.getResponseListener();
        if (listener != null) {
            listener.onResult(tag, type, resultObj, resultCode, request, null, statusCode);
        }
    }
}
