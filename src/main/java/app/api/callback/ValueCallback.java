/*
 * Callback that delivers one result value or an error message.
 */
package app.api.callback;

public interface ValueCallback<T> {

    /**
     * 返回结果
     */
    void onResult(T t);

    /**
     * 发生错误
     */
    void onError(String message);

}
