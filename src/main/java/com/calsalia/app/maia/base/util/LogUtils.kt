/*
 * Writes debug, info and error logs under the tag "maia". A null message is logged as the text
 * "null".
 */
package com.calsalia.app.maia.base.util

import android.util.Log

/*
 * Maia 日志
 */
object LogUtils {

    private const val TAG = "maia"

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message ?: "null")
    }

    @JvmStatic
    fun i(message: String?) {
        Log.i(TAG, message ?: "null")
    }

    @JvmStatic
    fun e(message: String?) {
        Log.e(TAG, message ?: "null")
    }
}
