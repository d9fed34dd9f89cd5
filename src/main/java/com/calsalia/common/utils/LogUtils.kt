/*
 * Routes app log lines to android.util.Log, using one shared tag unless a caller passes another,
 * and picks the Log method from the LogLevel. Every path goes through log, so the isLog switch
 * silences every call, including the two String extensions.
 */
package com.calsalia.common.utils

import android.util.Log

/*
 * 应用日志
 */
object LogUtils {

    private const val DEFAULT_TAG = "turbo"

    /**
     * Four levels, declared in the order I, D, W, E.
     */
    enum class LogLevel {
        I,
        D,
        W,
        E
    }

    /** Logs are printed only while this is true. */
    @JvmStatic
    var isLog = true

    @JvmStatic
    fun log(tag: String = DEFAULT_TAG, message: String?, level: LogLevel = LogLevel.D) {
        if (!isLog) return
        // A null message is printed as the text null instead of being dropped.
        val text = message ?: "null"
        when (level) {
            LogLevel.I -> Log.i(tag, text)
            LogLevel.D -> Log.d(tag, text)
            LogLevel.W -> Log.w(tag, text)
            LogLevel.E -> Log.e(tag, text)
        }
    }

    @JvmStatic
    fun i(message: String?) = log(DEFAULT_TAG, message, LogLevel.I)

    @JvmStatic
    fun d(message: String?) = log(DEFAULT_TAG, message, LogLevel.D)

    @JvmStatic
    fun d(tag: String, message: String?) = log(tag, message, LogLevel.D)

    @JvmStatic
    fun w(message: String?) = log(DEFAULT_TAG, message, LogLevel.W)

    @JvmStatic
    fun e(message: String?) = log(DEFAULT_TAG, message, LogLevel.E)

    @JvmStatic
    fun e(tag: String, message: String?) = log(tag, message, LogLevel.E)
}

/** 以 error 级别输出这段文字 */
fun String?.logE() = LogUtils.e(this)

/** 以 error 级别输出这段文字 */
fun String?.toE() = LogUtils.e(this)
