/*
 * Carries the details of one failed request: a code, a message, the request and a status. The
 * two-argument constructor leaves request null and status 0, so toString then prints url=null. Two
 * fixed message strings are offered for callers to use as msg.
 */
package app.base.lib.util.net.http.result;

import app.net.http.HttpRequest;

/**
 * 请求失败的信息
 */
public class ApiError {

    public static final String NETWORK_ERROR_MSG = "网络连接失败，请检查网络后重试";
    public static final String RESULT_ERROR_MSG = "数据解析失败，请稍后重试";

    public String code;
    public String msg;
    public HttpRequest request;
    public int status;

    public ApiError(String code, String msg, HttpRequest request, int status) {
        this.code = code;
        this.msg = msg;
        this.request = request;
        this.status = status;
    }

    public ApiError(String code, String msg) {
        this(code, msg, null, 0);
    }

    /**
     * Returns msg unchanged, so it is null whenever null was passed in.
     */
    public String getMessage() {
        return msg;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                ", url=" + (request != null ? request.getUrl() : null) +
                '}';
    }
}
