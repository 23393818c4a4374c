/*
 * Holds one HTTP request's settings as public mutable fields: URL, query parameters, headers,
 * request type, a post body tagged by postDataType, and timeout, parsing, cache and callback
 * options. setRequestType and setTimeout replace bad input with defaults, but the fields can also
 * be assigned directly, bypassing those checks. equals compares URL, request type, query
 * parameters and post body. hashCode uses only the URL, so requests that differ only in headers,
 * timeout or cache options are equal.
 */
package app.net.http;

import android.text.TextUtils;

import app.log.ValueUtil;
import net.norbevik.DataParser;

import java.util.Map;

public class HttpRequest {

  public String url = null;
  public Map<String, String> uriParams = null;
  /**
   * Kept at 0 or 1 when set through setRequestType.
   */
  public int requestType = 1;
  public Map<String, String> httpHeader = null;
  /**
   * Tells equals how to read postData: 0 as String, 1 as a string map, 3 as a byte array.
   */
  public int postDataType = 0;
  public Object postData = null;
  /**
   * Default 10 * 1000, the same value setTimeout substitutes for negatives.
   */
  public int timeout = 10 * 1000;
  public long requestTime;
  public boolean isNeedResultBase64 = false;// 返回结果中的data数据是否需要进行base64处理
  public int threadPoolType = 0;
  public int priority = 3;
  public HttpRequestListener responseListener;

  public DataParser dataParser; // 数据解析器

  public boolean addBaseParam = true;// 是否添加基本参数

  public boolean useCache = false;// 是否使用缓存
  public boolean writeToCache = false; // 是否写入缓存
  public long expire = 0; // 缓存的过期时间

  /**
   * Sets only useCache and expire; writeToCache is left unchanged.
   */
  public void setCache(boolean shouldCache, long expire) {
    this.useCache = shouldCache;
    this.expire = expire;
  }

  public HttpRequest() {
  }

  public HttpRequest(String url) {
    this.url = url;
  }

  public void setRequestType(int requestType) {
    // Example: setRequestType(5) stores 1, while 0 is kept as given.
    if (requestType != 0 && requestType != 1) {
      requestType = 1; // 非法取值时默认为1
    }
    this.requestType = requestType;
  }

  public Map<String, String> getHttpHeader() {
    return httpHeader;
  }

  public Object getPostData() {
    return postData;
  }

  public int getPostDataType() {
    return postDataType;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) { return false; }
    // Requires an exact class match, so a subclass instance never equals an HttpRequest.
    if (o.getClass() != HttpRequest.class) { return false; }
    HttpRequest request = (HttpRequest) o;

    // 一个参数一个参数进行相等性判断
    if (!ValueUtil.isEqual(getUrl(), request.getUrl())) { return false; }

    if (getRequestType() != request.getRequestType()) { return false; }

    if (!ValueUtil.isEqual(getUriParam(), request.getUriParam())) { return false; }

    if (getPostDataType() != request.getPostDataType()) { return false; }

    if (getPostData() == null && request.getPostData() != null) { return false; }

    if (getPostData() != null && request.getPostData() == null) { return false; }

    // When both bodies are null, the type-specific comparison is skipped and the requests are
    // equal, since every earlier field already matched.
    if (getPostData() == null && request.getPostData() == null) { return true; }

    // postData must hold the runtime type its tag names, or the cast throws ClassCastException.
    switch (getPostDataType()) {
      case 0:
        if (!ValueUtil.isEqual(((String) getPostData()), ((String) request.getPostData()))) { return false; }
        break;
      case 1:
        if (!ValueUtil.isMapEqual((Map<String, String>) getPostData(), (Map<String, String>) request.getPostData())) { return false; }
        break;
      case 3:
        if (!ValueUtil.isEqual(((byte[]) getPostData()), ((byte[]) request.getPostData()))) { return false; }
        break;
      default:
        // Type 2 and any other value land here, so two such requests with non-null bodies never
        // compare equal.
        return false;
    }
    return true;
  }

  public int getRequestType() {
    return requestType;
  }

  public HttpRequestListener getResponseListener() {
    return responseListener;
  }

  public int getThreadPoolType() {
    return threadPoolType;
  }

  @Override
  public int hashCode() {
    // Null and empty URLs both hash to 0.
    return TextUtils.isEmpty(getUrl()) ? 0 : getUrl().hashCode();
  }

  @Override
  public String toString() {
    return "HttpRequest{" +
        "mUrl='" + url + '\'' +
        ", mUriParam=" + uriParams +
        ", mRequestType=" + requestType +
        ", mHttpHead=" + httpHeader +
        ", mPostDataType=" + postDataType +
        ", mPostData=" + postData +
        ", mTimeout=" + timeout +
        ", mRequestTime=" + requestTime +
        ", mIsNeedResultBase64=" + isNeedResultBase64 +
        ", mThreadPoolType=" + threadPoolType +
        ", mPriority=" + priority +
        ", mResponseListener=" + responseListener +
        ", mDataParser=" + dataParser +
        ", mAddBaseParam=" + addBaseParam +
        ", mUseCache=" + useCache +
        ", mWirteToCache=" + writeToCache +
        ", mExpire=" + expire +
        '}';
  }

  public DataParser getDataParser() {
    return dataParser;
  }

  public void setTimeout(int timeout) {
    // Only negatives are replaced; 0 is stored as given.
    if (timeout < 0) {
      timeout = 10000;
    }
    this.timeout = timeout;
  }

  public long getExpire() {
    return expire;
  }

  public void setPostDataType(int postDataType) {
    this.postDataType = postDataType;
  }

  public void setUriParam(Map<String, String> uriParams) {
    this.uriParams = uriParams;
  }

  public void setPostData(Object postData) {
    this.postData = postData;
  }

  public void setRequestTime(long requestTime) {
    this.requestTime = requestTime;
  }

  public void setResponseListener(HttpRequestListener callback) {
    this.responseListener = callback;
  }

  public void setDataParser(DataParser dataParser) {
    this.dataParser = dataParser;
  }

  public int getTimeout() {
    return timeout;
  }

  public Map<String, String> getUriParam() {
    return uriParams;
  }

  public String getUrl() {
    return url;
  }

  public boolean isUseCache() {
    return useCache;
  }

  public boolean isAddBaseParam() {
    return addBaseParam;
  }

  public boolean isNeedResultBase64() {
    return isNeedResultBase64;
  }

  public boolean isWriteToCache() {
    return writeToCache;
  }
}
