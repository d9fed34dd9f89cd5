/*
 * Bridges OkHttp's asynchronous Callback to a ResponseListener and passes a caller-supplied tag
 * along, so one listener can tell requests apart. Transport failures become onError with code -1.
 * Every completed response goes to onSuccess with its body text, whatever its HTTP status.
 */
package q1.c.a.net;

import com.alipay.zoloz.toyger.ToygerLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 网络请求回调
 */
public final class HttpCallback implements Callback {
    /**
     * May be null; then both callbacks do nothing, not even the error log.
     */
    public final ResponseListener listener;
    public final Object tag;

    public HttpCallback(ResponseListener listener, Object tag) {
        this.listener = listener;
        this.tag = tag;
    }

    @Override public void onFailure(Call call, IOException e) {
        if (listener != null) {
            ToygerLog.e("http error=> " + e.getMessage());
            listener.onError(-1, e.getMessage(), tag);
        }
    }

    @Override public void onResponse(Call call, Response response) throws IOException {
        if (listener != null) {
            ResponseBody body = response.body();
            // string() reads the whole body and closes it, so the body can be read only once; a
            // missing body becomes an empty string.
            String text = body != null ? body.string() : "";
            // 时间戳过期错误替换为错误码 2003
            if (text.contains("InvalidTimeStamp.Expired")) {
                text = text.replace("InvalidTimeStamp.Expired", String.valueOf(2003));
            }
            listener.onSuccess(response.code(), text, tag);
        }
    }
}
