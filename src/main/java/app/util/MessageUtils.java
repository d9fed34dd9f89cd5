package app.util;

import app.ui.toast.ToastUtils2;

/**
 * 提示消息
 */
public class MessageUtils {

    public static void show(String message) {
        ToastUtils2.showPlainToast(message);
    }
}
