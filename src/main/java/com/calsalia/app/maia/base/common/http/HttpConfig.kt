package com.calsalia.app.maia.base.common.http

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/*
 * Maia HTTP 配置 (Maia.enableHttp)
 */
class HttpConfig private constructor() {
    var baseUrl: String = ""
    var loggerEnable: Boolean = false
    var logLevel: HttpLogLevel = HttpLogLevel.NONE
    var isSSLVerityEnable: Boolean = true
    var headerParams: MutableMap<String, String> = HashMap()

    /** A relative url resolved against [baseUrl]; absolute urls stay as given. */
    fun resolve(url: String): String {
        if (url.toHttpUrlOrNull() != null) return url
        return baseUrl.toHttpUrlOrNull()?.resolve(url)?.toString() ?: url
    }

    companion object {
        /** 当前生效的配置 (Maia.enableHttp 设置) */
        @JvmStatic
        var current: HttpConfig? = null
            internal set

        @JvmStatic
        fun create(): HttpConfig = HttpConfig()
    }
}
