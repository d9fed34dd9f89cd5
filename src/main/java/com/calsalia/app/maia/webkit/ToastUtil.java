/*
 * Shows a short toast with the application context and does nothing for a null context or null or
 * empty text; unlike ToastUtils, it does not switch threads.
 */
package com.calsalia.app.maia.webkit;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示
 */
public final class ToastUtil {

    private ToastUtil() {
    }

    public static void show(Context context, String text) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
