/*
 * Logs network messages to the Android log under the default or a given tag. It prints nothing
 * while isLog is false and writes "null" for a null message.
 */
package com.calsalia.library.net.interception.logging.util

import android.util.Log

/*
 * 网络层日志
 */
object LogUtils {

    const val DEFAULT_TAG = "turbo-net"

    /** Logs are printed only while this is true. */
    @JvmStatic
    var isLog = true

    @JvmStatic
    fun d(message: String?) = d(DEFAULT_TAG, message)

    @JvmStatic
    fun d(tag: String, message: String?) {
        if (isLog) Log.d(tag, message ?: "null")
    }

    @JvmStatic
    fun e(message: String?) = e(DEFAULT_TAG, message)

    @JvmStatic
    fun e(tag: String, message: String?) {
        if (isLog) Log.e(tag, message ?: "null")
    }
}
