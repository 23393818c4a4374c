/*
 * Sends HTTP GET and POST requests through OkHttp and returns the response body in a map under the
 * key "result". postString and postBytes parse JSON into a parameter map and hand it to doPost.
 * doPost and doGet merge token and identifier into the query parameters, build the URL with
 * buildUrl, and call executeRequest. executeRequest runs executeCall, decodes the body as text or
 * as Base64, and always closes the response. executeCall takes its client builder from two static
 * per-scheme caches shared by every call, so the timeout of the first request for a scheme stays
 * in force for later requests on that scheme.
 */
package app.net.http;

import app.http.params.HttpBaseParamManagerProxy;
import app.log.Base64Helper;
import app.log.JsonUtil;
import app.log.LogUtil;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.jalvabex.baselib.utils.network.http.HttpConnectionResultException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http工具类
 */
public class HttpUtils {

    private static final String TAG = "HttpUtils";

    /**
     * Charset name used for URL encoding, for query strings and as the fallback response charset
     * in parseCharset.
     */
    private static final String UTF8 = "UTF-8";

    public static OkHttpClient.Builder httpsClientBuilder;
    public static OkHttpClient.Builder httpClientBuilder;

    /**
     * 发起Post请求，请求参数为Json字符串
     *
     * @param requestParams    Json字符串，转换为表单参数
     * @param uriParams        拼接到url后的参数（会添加公共参数）
     * @param headers          请求头相关参数
     * @param timoutMillis     超时时间，小于等于0时默认10秒
     * @return 结果map
     * @throws Exception
     */

    public static Map<String, String> postString(String url, String requestParams,
                                                 Map<String, String> uriParams, Map<String, String> headers,
                                                 int timoutMillis,
                                                 boolean isReturnPureResult) throws Exception {
        // A null JSON string gives null params, which executeCall turns into the placeholder
        // POST=POST form body.
        Map<String, Object> params = requestParams != null ? JsonUtil.jsonToMap(requestParams) : null;
        return doPost(url, params, uriParams, headers,
                timoutMillis, isReturnPureResult, "POST");
    }

    /**
     * 发送post bytes 请求connection方式
     * @return 结果map
     * @throws Exception
     */
    public static Map<String, String> postBytes(String url, byte[] byteArray, Map<String, String> uriParams,
                                                Map<String, String> headers, int timeoutMillis,
                                                boolean isReturnPureResult) throws Exception
    {
        // The bytes are decoded with the platform default charset before JSON parsing, then sent
        // as form fields just like postString, not as a raw byte body.
        Map<String, Object> params = byteArray != null ? JsonUtil.jsonToMap(new String(byteArray)) : null;
        return doPost(url, params, uriParams, headers,
                timeoutMillis, isReturnPureResult, "POST");
    }

    // 参数校验，当前为空实现
    public static void checkParams(@NonNull Map<String, Object> postParams) {
    }

    /**
     * uriParams gets the common params added and is appended to the URL as a query string.
     * headers go out as request headers. A caller's non-null
     * map is changed in place. An empty url returns null without throwing.
     */
    public static Map<String, String> doPost(String url, Map<String, Object> postParams,
                                             Map<String, String> uriParams, Map<String, String> headers,
                                             int timoutMillis, boolean isReturnPureResult, String method) throws Exception {
        if (TextUtils.isEmpty(url)) {
            LogUtil.error(TAG, "doPostConnect error: url is null");
            return null;
        }

        // A fresh map lets addCommonParams run even when the caller passes none, so token and
        // identifier always reach the query string.
        if (uriParams == null) {
            uriParams = new HashMap<>();
        }
        /**
         * 添加公共参数
         */
        addCommonParams(uriParams);

        // The third argument is true when url ends with File.separator. buildUrl yields null for a
        // malformed url; executeCall then returns null, and executeRequest turns that into an
        // IOException.
        String reqUrl = buildUrl(url, uriParams, url.endsWith(File.separator));
        LogUtil.info(TAG, "doPost:" + reqUrl);
        if (postParams!= null && postParams.size() > 0) {
            LogUtil.info(TAG, "url:" + reqUrl + "  #doPost - postParams:" + postParams.toString()
                    + "  Thread Id: " + Thread.currentThread().getId());
            checkParams(postParams);
        }

        // method is passed on unchecked; executeCall sends anything other than GET, POST or
        // POST_IMAGE as POST.
        return executeRequest(reqUrl, method, postParams, headers, timoutMillis,
                isReturnPureResult);
    }

    /**
     * 建立连接发起请求获取返回值
     * @param headers 请求头相关参数
     * @return 结果map
     */
    public static Map<String, String> executeRequest(String reqUrl, String method,
                                                        Map<String, Object> postParams, Map<String, String> headers,
                                                        int timoutMillis, boolean isReturnPureResult) throws Exception {
        Response response = null;
        // Holds the single "result" entry. It is also attached to HttpConnectionResultException on
        // a non-2xx code.
        Map<String, String> resultMap = new ArrayMap<>();
        try {
            if (postParams!= null) {
                LogUtil.info(TAG, "url:" + reqUrl + "  #handleConnection connect postParams: " + postParams.toString());
            }
            // 获取响应内容
            response = executeCall(reqUrl, method, postParams, headers, timoutMillis);

            // executeCall returns null only for an empty URL. This covers the null reqUrl that
            // buildUrl gives for a malformed url.
            if (response == null) {
                LogUtil.error(TAG, "url:" + reqUrl + "  #handleConnection Exception: response is null");
                throw new IOException("handleConnection Exception: response is null");
            }

            LogUtil.info(TAG, "url:" + reqUrl + "  #handleConnection responseCode: " + response.code());
            InputStream inputStream = null;
            if (response.isSuccessful()) {
                String contentEncoding = response.header("Content-Encoding");
                // When the response still carries a gzip Content-Encoding header, the body is
                // wrapped so that every concatenated gzip member is decoded, not just the first.
                if (contentEncoding != null && contentEncoding.contains("gzip")) {
                    inputStream = new MultiMemberGzipInputStream(response.body().byteStream());
                } else {
                    inputStream = response.body().byteStream();
                }
            } else {
                // For a non-2xx code the body is not read. The status reason phrase becomes the
                // result, encoded with the platform default charset.
                inputStream = new ByteArrayInputStream(response.message().getBytes());
            }

            // 返回数据是否为二进制数据
            if (!isReturnPureResult) {
                // The charset comes from the body's Content-Type, with UTF-8 as the fallback; for
                // example "application/json; charset=ISO-8859-1" is decoded as ISO-8859-1.
                String charset = parseCharset(response.body().contentType() != null ? response.body().contentType().toString() : null);
                String result = readStreamAsString(inputStream, charset);
                resultMap.put("result", result);
                LogUtil.info(TAG, "url:" + reqUrl + "  #handleConnection result: " + result);
            } else {
                // With isReturnPureResult set, the raw bytes are returned as Base64 text so the
                // map can stay String-valued.
                String result = Base64Helper.encodeBase64(readStreamAsBytes(inputStream), Base64.DEFAULT);
                resultMap.put("result", result);
                LogUtil.info(TAG, "url:" + reqUrl + "  #handleConnection result: " + result);
            }

            // The failure is thrown only after the result is stored, so a caller catching
            // HttpConnectionResultException can read the reason phrase from its resultMap.
            if (!response.isSuccessful()) {
                HttpConnectionResultException exception = new HttpConnectionResultException(response.code());
                exception.resultMap = resultMap;
                throw exception;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.error(TAG, "handleConnection IOException:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "handleConnection Exception:" + e.getMessage());
            throw e;
        } finally {
            // readStreamAsBytes leaves its stream open, so in the Base64 branch this close is what
            // releases the body and connection. It also runs when an exception is rethrown.
            if (response != null) {
                try {
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return resultMap;
    }


    /**
     * Values are URL-encoded by urlEncode and added with addEncoded, so OkHttp does not encode
     * them again. Keys go in as given. A null value becomes the text "null"; for example a: null
     * and b: "x y" give the fields a=null and b=x+y.
     */
    public static RequestBody buildFormBody(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            // With no params, a single POST=POST field is sent, so a POST request always has a
            // non-empty body.
            return new FormBody.Builder().addEncoded("POST", "POST").build();
        }

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addEncoded(param.getKey(), urlEncode(param.getValue() + ""));
        }
        return builder.build();
    }


    /**
     * Unlike doPost, common params are added only when isCommonParams is true, and the url is left
     * as is when there are no params. The caller's params map is changed in place by
     * addCommonParams.
     */
    public static Map<String, String> doGet(String url, Map<String, String> params,
                                            Map<String, String> requestHeaderMap, int timoutMillis,
                                            boolean isReturnPureResult, boolean isCommonParams)
            throws Exception {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        if (isCommonParams) {
            if (params == null) {
                params = new HashMap<>();
            }
            addCommonParams(params);
        }

        String reqUrl = url;
        boolean isHasParamters = params.size() > 0;
        if (isHasParamters) {
            // The same null-on-malformed-url rule as in doPost applies here.
            reqUrl = buildUrl(url, params, url.endsWith(File.separator));
        }
        //参数被放置到url后面

        LogUtil.info(TAG, "doGet:" + reqUrl);

        // requestHeaderMap is sent as request headers here, like doPost's headers.
        return executeRequest(reqUrl, "GET", null, requestHeaderMap,
                timoutMillis, isReturnPureResult);
    }

    /**
     * Builds and synchronously executes one OkHttp call and returns the open Response. The caller
     * must close it, as executeRequest does in its finally block.
     */
    public static Response executeCall(String urlStr, String method,
                              Map<String, Object> mapParams, Map<String, String> mapHeaders, int timeOut) throws IOException, GeneralSecurityException {
        if (TextUtils.isEmpty(urlStr)) {
            LogUtil.error(TAG, "connect error: urlStr is null");
            return null;
        }

        // An unknown method is not rejected; it is logged and then sent as POST.
        if (!"GET".equalsIgnoreCase(method) && !"POST".equalsIgnoreCase(method) && !"POST_IMAGE".equalsIgnoreCase(method)) {
            LogUtil.error(TAG, "connect error: unknown method");
            method = "POST";
        }

        try {
            // Zero or a negative timeout means 10 seconds. It only takes effect when
            // getClientBuilder has to create a new builder.
            if (timeOut <= 0) {
                timeOut = 10 * 1000;// 设置默认超时 10秒
            }

            OkHttpClient.Builder builder = getClientBuilder(timeOut, urlStr);

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(urlStr);
            //添加header
            Map<String, String> headers = new ArrayMap<>();
            headers.put("Accept", "*/*");
            headers.put("User-Agent", "Apache-HttpClient/UNAVAILABLE (java 1.4)");
            headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            headers.put("Connection", "Keep-Alive");
            headers.put("Charset", "UTF-8");
            if (mapHeaders != null && mapHeaders.size() > 0) {
                headers.putAll(mapHeaders);
            }
            requestBuilder.headers(Headers.of(headers));
            // GET sets no body and keeps the Request.Builder default method. Both POST variants
            // always get a body, because their builders never return null.
            if ("POST".equalsIgnoreCase(method)) {
                RequestBody body = buildFormBody(mapParams);
                if (body != null) {
                    requestBuilder.post(body);
                } else {
                    LogUtil.error(TAG, "connect error: post method body is null");
                }
            } else if ("POST_IMAGE".equalsIgnoreCase(method)) {
                // POST_IMAGE sends multipart form data, with File values as file parts.
                RequestBody body = buildMultipartBody(mapParams);
                if (body != null) {
                    requestBuilder.post(body);
                } else {
                    LogUtil.error(TAG, "connect error: post method body is null");
                }
            }
            Request request = requestBuilder.build();
            // A new OkHttpClient is built from the possibly shared builder for every call.
            // execute() blocks the calling thread until the response headers arrive or the call
            // fails.
            return builder.build().newCall(request).execute();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "connect error: " + e.getMessage());
            throw e;
        }
    }

    /**
     * 添加公共参数
     */
    public static void addCommonParams(@NonNull Map<String, String> paramsMap) {
        // The token and identifier come from the proxy singleton at call time, so each request
        // carries the current values.
        Map<String, String> commonParamsMap = new HashMap<>();
        commonParamsMap.put("token", HttpBaseParamManagerProxy.getInstance().getToken());
        commonParamsMap.put("identifier", HttpBaseParamManagerProxy.getInstance().getIdentifier());
        // The caller's entries are copied over the common ones before writing back, so token and
        // identifier are only added when the map lacks them; for example {token: "t1", page: "2"}
        // keeps t1 and gains identifier.
        commonParamsMap.putAll(paramsMap);
        paramsMap.putAll(commonParamsMap);
    }

    /**
     * 从contentType中取得charset，没有则默认为UTF-8
     */
    public static String parseCharset(String contentType) {
        String charset = UTF8; //默认字符编码
        if (!TextUtils.isEmpty(contentType)) {
            String[] params = contentType.split(";");
            for (String param : params) {
                param = param.trim();
                // The match is case-sensitive. For example "text/html; charset=GBK" gives GBK,
                // while "Charset=GBK" is ignored and UTF-8 stays.
                if (param.startsWith("charset")) {
                    String[] pair = param.split("=", 2);
                    if (pair.length == 2 && !TextUtils.isEmpty(pair[1])) {
                        charset = pair[1].trim();
                    }
                    // The loop stops at the first charset segment even when its value is empty, so
                    // "charset=" leaves UTF-8.
                    break;
                }
            }
        }
        return charset;
    }

    public static OkHttpClient.Builder getClientBuilder(long timeOut, String urlStr) throws IOException, GeneralSecurityException {
        // A cached builder is returned before timeOut is looked at, so only the first call for
        // each scheme sets the connect and read timeouts.
        if (urlStr.startsWith("https://") && httpsClientBuilder != null) {
            return httpsClientBuilder;
        }
        if (urlStr.startsWith("http://") && httpClientBuilder != null) {
            return httpClientBuilder;
        }

        // A URL with neither prefix gets a new, uncached builder on every call.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        try {
            builder.connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                    .readTimeout(timeOut, TimeUnit.MILLISECONDS);
            if (urlStr.startsWith("https://")) {
                httpsClientBuilder = builder;
            }
            if (urlStr.startsWith("http://")) {
                httpClientBuilder = builder;
            }
            return builder;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(TAG, "connect error: " + e.getMessage());
            throw e;
        }
    }

    /**
     * URL Encode
     *
     * @param param 需要常规字符串
     * @return URL Encode后的字符串
     */
    public static String urlEncode(String param) {
        // Null or empty input gives an empty string. Otherwise form encoding is used, so "a b&c"
        // becomes "a+b%26c".
        if (TextUtils.isEmpty(param)) {
            return "";
        }

        // Stays empty if the UTF-8 encoding lookup fails, so the field is then sent with an empty
        // value.
        String paramUrlEncode = "";
        try {
            paramUrlEncode = URLEncoder.encode(param, UTF8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return paramUrlEncode;
    }


    /**
     * 加多个get方式参数，以UTF-8编码后追加到url后面
     *
     * @param appendParams 拼接到url后的参数
     * @return 拼接后的url，出错时返回null
     */
    public static String buildUrl(String url, Map<String, String> appendParams,
                                   boolean urlEndWithDiv) {
        // Any failure, including a malformed url, is logged and becomes a null result instead of
        // being thrown.
        try {
            // Values are URL-encoded as UTF-8; keys are appended as they are.
            return appendQueryString(url, buildQueryString(appendParams, UTF8, true),
                    urlEndWithDiv);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 在已有的url后面追加queryString
     *
     * @param url         老url
     * @param queryString 符合HTTP协议的请求字串， name1=value1&name2=value2 之类，
     *                    字串value部分需要进行URLEncoder.encode处理
     *
     * @return 追加queryString后的url, 如:
     * .../path/?name1=value1&name2=value2
     * .../path/?key_a=value_a&name1=value1&name2=value2
     * @throws MalformedURLException
     */
    public static String appendQueryString(String url, String queryString,
                                            boolean urlEndWithDiv)
            throws MalformedURLException {
        // Parsed only to check for an existing query; a malformed url throws here even when
        // queryString is empty.
        URL oldUrl = new URL(url);
        String finalUrl = null;
        if (TextUtils.isEmpty(queryString)) {
            return url;
        }
        if (TextUtils.isEmpty(oldUrl.getQuery())) {
            if (url.endsWith("?")) {
                finalUrl = url + queryString;
            } else {
                if (urlEndWithDiv) {
                    if (url.endsWith("/")) {
                        finalUrl = url + "?" + queryString;
                    } else {
                        finalUrl = url + "/?" + queryString;
                    }
                } else {
                    finalUrl = url + "?" + queryString;
                }
            }
        } else {
            if (url.endsWith("&")) {
                finalUrl = url + queryString;
            } else {
                finalUrl = url + "&" + queryString;
            }
        }
        LogUtil.verbose(TAG, "  ------------------> request url : " + finalUrl);
        return finalUrl;
    }

    public static String buildQueryString(Map<String, String> params, String encoding,
                                           boolean needEncode)
            throws IOException {
        // A null map gives null, which appendQueryString treats as no query and so returns the url
        // unchanged.
        if (params == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        Set<Map.Entry<String, String>> entries = params.entrySet();
        boolean hasAddParam = false;
        for (Map.Entry<String, String> entry : entries) {
            String name = entry.getKey();
            String val = entry.getValue();
            // Entries with a null or empty key or value are dropped; for example {a: "1 2", b: ""}
            // yields "a=1+2".
            if (name == null || name.length() == 0 || val == null || val.length() == 0) {
            } else {
                // The separator goes before every kept pair except the first, so skipped entries
                // never leave a stray &.
                if (hasAddParam) {
                    builder.append("&");
                }
                hasAddParam = true;
                builder.append(name);
                builder.append("=");
                if (needEncode && !TextUtils.isEmpty(val)) {
                    builder.append(URLEncoder.encode(val, encoding));
                } else {
                    builder.append(val);
                }
            }
        }
        LogUtil.verbose(TAG, "  ------------------> params list : " + builder.toString());
        return builder.toString();
    }

    /**
     * Decodes the whole stream with the given charset in chunks of 256 chars. A null stream or
     * charset gives null.
     */
    public static String readStreamAsString(InputStream in, String charset)
            throws IOException {
        // The stream is always closed here. An unsupported charset or a read error is thrown to the
        // caller.
        if (in == null || charset == null) {
            return null;
        }

        try {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in, charset));
            StringWriter stringWriter = new StringWriter();
            char[] chars = new char[256];
            int count = 0;
            // read returns -1 at the end of the stream and blocks otherwise, so the loop runs
            // until all input is read.
            while ((count = bufferedReader.read(chars)) > 0) {
                stringWriter.write(chars, 0, count);
            }
            return stringWriter.toString();
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            in.close();
        }
    }


    /**
     * Reads the stream to its end in 1024-byte chunks and returns every byte; the input stream is
     * not closed here.
     */
    public static byte[] readStreamAsBytes(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        while (true) {
            int len = in.read(buffer, 0, buffer.length);
            if (len == -1) {
                break;
            }
            bos.write(buffer, 0, len);
        }
        byte[] result = bos.toByteArray();
        bos.flush();
        bos.close();
        return result;
    }

    /**
     * With no params it falls back to the same POST=POST form body as buildFormBody, not a
     * multipart one.
     */
    public static RequestBody buildMultipartBody(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return new FormBody.Builder().addEncoded("POST", "POST").build();
        }

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for(Map.Entry<String, Object> param : params.entrySet()){
            Object value=param.getValue();
            if (value instanceof File) {
                final File file = (File) value;
                String filename = file.getName();
                // Each File value becomes a file part named after the file and typed image/png,
                // whatever its real type.
                builder.addFormDataPart(param.getKey(),filename,RequestBody.create(MediaType.parse("image/png"),file));
            } else {
                // Other values become text parts holding their URL-encoded toString.
                builder.addFormDataPart(param.getKey(),urlEncode(value.toString()));
            }

        }
        return builder.build();
    }

}
