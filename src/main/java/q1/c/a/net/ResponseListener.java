package q1.c.a.net;

/**
 * Receives the outcome of one HTTP request; the tag tells callers which request it was.
 */
public interface ResponseListener {

    /**
     * 收到服务器响应
     *
     * @param status HTTP 状态码
     * @param result 响应内容
     * @param tag 请求标记
     */
    void onSuccess(int status, String result, Object tag);

    /**
     * 请求失败
     *
     * @param errorType 错误码，网络异常时为 -1
     * @param message 异常信息
     * @param tag 请求标记
     */
    void onError(int errorType, String message, Object tag);
}
