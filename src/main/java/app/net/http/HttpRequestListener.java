/*
 * Receives request results on any thread through onResult, classifies them, and hands each outcome
 * to a ResultCallback on the main thread. Outcomes are posted as Messages to a Handler on the main
 * Looper: what 0 carries the result object, what 1 an ApiError. responseClass decides whether a
 * type 0 result is valid; an invalid one becomes an error and its request is cancelled by tag.
 */
package app.net.http;

import app.log.LogUtil;
import app.base.lib.util.net.http.callback.HttpCallback;
import app.base.lib.util.net.http.result.ApiError;
import app.base.lib.util.net.http.result.BaseResult;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Map;

public class HttpRequestListener<T extends BaseResult> implements HttpCallback {
  
  /**
   * Raw type, so onSuccess gets msg.obj without a compile-time check; onResult has already tested
   * it against responseClass.
   */
  public ResultCallback callback = null;
  public Class<T> responseClass = null;
  
  public HttpRequestListener(Class<T> responseClass, ResultCallback<T> callback) {
    this.responseClass = responseClass;
    this.callback = callback;
  }
  
  /**
   * Bound to the main Looper, so callbacks run on the main thread whichever thread called
   * onResult.
   */
  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          if (callback != null) {
            callback.onSuccess(msg.obj);
          } else {
            LogUtil.error("HttpRequestListener", "handleMessage error: mResponseListener is null");
          }
          break;
        case 1:
          if (callback != null) {
            ApiError error = (ApiError) msg.obj;
            callback.onError(error);
            // Logged here again on the main thread; dispatchError already logged the message on
            // the calling thread.
            LogUtil.error("HttpRequestListener", "handleMessage error: " + error.toString());
          } else {
            LogUtil.error("HttpRequestListener", "handleMessage error: mResponseListener is null");
          }
          break;
      }
    }
  };

  @Override
  public void onResult(String requestTag, int type, Object resultObj, int resultCode,
                       HttpRequest request, Map<String, String> headers, int statusCode) {
    // Type 4 is reported as a network error with code 20001, ignoring resultObj.
    if (type == 4) {
      dispatchError("20001", ApiError.NETWORK_ERROR_MSG,
              request, statusCode);
      return;
    }

    if (type == 0) {
      // A null result, or one not of responseClass, becomes error 20002 and the request is also
      // cancelled.
      if (resultObj != null && responseClass.isInstance(resultObj)) {
        dispatchSuccess(resultObj);
      } else {
        dispatchError("20002", ApiError.RESULT_ERROR_MSG,
                request, statusCode);
        // 在主线程取消该请求
        handler.post(new Runnable() {
          @Override
          public void run() {
            HttpClient.cancel(requestTag);
          }
        });
      }
    } else {
      // Any type other than 0 or 4 uses resultObj as the message text with code 40000;
      // String.valueOf turns null into "null".
      dispatchError("40000",
              String.valueOf(resultObj), request, statusCode);
    }
  }
  
  /**
   * Queues rather than calls, so onSuccess runs later on the main thread, after onResult returns.
   */
  public final void dispatchSuccess(Object result) {
    Message msg = handler.obtainMessage();
    msg.what = 0;
    msg.obj = result;
    handler.sendMessage(msg);
  }
  
  /**
   * Packs the request and status code into the ApiError, so the main-thread callback has full
   * context.
   */
  public final void dispatchError(String errorCode, String errorMessage, HttpRequest request, int statusCode) {
    Message msg = handler.obtainMessage();
    msg.what = 1;
    msg.obj = new ApiError(errorCode, errorMessage, request, statusCode);
    handler.sendMessage(msg);
    LogUtil.error("HttpRequestListener", errorMessage);
  }
  
  /**
   * Both methods are invoked on the main thread by the handler.
   */
  public interface ResultCallback<T> {
    public void onSuccess(T data);
    public void onError(ApiError error);
  }
}
