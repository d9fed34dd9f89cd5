package com.calsalia.app.maia.base.common.http

/*
 * Maia HTTP 日志级别
 */
enum class HttpLogLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY
}
