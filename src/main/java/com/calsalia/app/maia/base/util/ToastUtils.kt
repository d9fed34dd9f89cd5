/*
 * Shows a short toast from any thread: a null context or null or empty text shows nothing, and
 * calls made off the main thread are posted to the main looper.
 */
package com.calsalia.app.maia.base.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/*
 * 吐司
 */
object ToastUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(context: Context?, text: CharSequence?) {
        if (context == null || text.isNullOrEmpty()) return
        // The application context keeps the caller's context from being held by a pending toast,
        // with the given context as the fallback.
        val appContext = context.applicationContext ?: context
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show()
        } else {
            mainHandler.post { Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show() }
        }
    }
}
