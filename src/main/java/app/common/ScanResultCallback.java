/*
 * Passes a scan result back to a web page: onSuccess with only a result sends its text through
 * handler.callbackJs under key, and onFail with only a code and message shows the message through
 * MessageUtils. The overloads that also take a Context, and onCancel, do nothing.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.MessageUtils;
import com.calsalia.app.maia.base.biz.service.ScanCodeService;
import com.calsalia.app.maia.base.common.scancode.MaiaResult;
import com.calsalia.app.maia.base.util.StringUtils;

import org.jetbrains.annotations.NotNull;

/**
 * 扫码结果回调
 */
public class ScanResultCallback implements ScanCodeService.Callback {

    public final WebBridgeHandler handler;
    public final String key;

    public ScanResultCallback(WebBridgeHandler handler, String key) {
        this.handler = handler;
        this.key = key;
    }


    @Override
    public void onSuccess(@NonNull @NotNull MaiaResult result) {
        // Null or empty text sends nothing, so the page gets no callback at all for that scan.
        if (!TextUtils.isEmpty(result.getText())) {
            handler.callbackJs(key, result.getText());
        }
    }

    @Override
    public void onSuccess(Context context, @NonNull @NotNull MaiaResult result) {
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onFail(int code, String message) {
        if (StringUtils.isNotEmpty(message)) {
            MessageUtils.show(message);
        }
    }

    @Override
    public void onFail(Context context, int code, String message) {
    }
}
