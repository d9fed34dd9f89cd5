/*
 * Turns a failure into an error code and a message for the page's error state. getCode takes a
 * ParseException's code first, then an HTTP status, then searches the cause chain, falling back to
 * ERROR_CODE.
 */
@file:JvmName("ErrorExtKt")

package com.calsalia.library.net.error

import com.calsalia.library.net.NetConstant
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 取错误码: 接口返回的 code, HTTP 状态码, 否则 [NetConstant.ERROR_CODE]
 */
fun getCode(throwable: Throwable?): String {
    // Example: an exception whose cause is a 404 HttpStatusCodeException gives "404" through the
    // recursive cause branch.
    return when (throwable) {
        null -> NetConstant.ERROR_CODE
        is ParseException -> throwable.errorCode ?: NetConstant.ERROR_CODE
        is HttpStatusCodeException -> throwable.statusCode.toString()
        else -> throwable.cause?.let { getCode(it) } ?: NetConstant.ERROR_CODE
    }
}

/**
 * 取给用户看的错误信息
 */
fun getMsg(throwable: Throwable?): String {
    // Only the top exception is checked here, so a wrapped timeout shows the wrapper's message.
    return when (throwable) {
        null -> "请求失败"
        is ParseException -> throwable.message ?: "请求失败"
        is UnknownHostException, is ConnectException -> "网络连接失败，请检查网络"
        is SocketTimeoutException -> "网络请求超时"
        is HttpStatusCodeException -> "请求失败(${throwable.statusCode})"
        else -> throwable.message ?: "请求失败"
    }
}
