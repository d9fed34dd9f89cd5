/*
 * Shows a message as a plain toast through IconToastUtils.
 */
package app.util;

import app.ui.toast.IconToastUtils;

/**
 * 提示消息
 */
public class MessageUtils {

    public static void show(String message) {
        IconToastUtils.showPlainToast(message);
    }
}
