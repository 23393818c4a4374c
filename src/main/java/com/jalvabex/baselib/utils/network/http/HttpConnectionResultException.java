package com.jalvabex.baselib.utils.network.http;

import java.util.Map;

/**
 * Thrown by HttpUtils for a non-2xx reply. resultMap holds "result", the reply's status message.
 */
public class HttpConnectionResultException extends Exception {

    public int code;
    public Map<String, String> resultMap;

    public HttpConnectionResultException(int code) {
        super("HTTP " + code);
        this.code = code;
    }
}
