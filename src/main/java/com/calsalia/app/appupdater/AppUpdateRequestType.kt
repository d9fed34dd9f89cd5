package com.calsalia.app.appupdater

/**
 * 应用更新检查接口的配置：检查地址 (相对 Maia 的 HTTP baseUrl) 与可选的 X-Gaia-Api-Key
 */
class AppUpdateRequestType private constructor() {

    /**
     * 版本检查接口
     */
    var checkVersionUpdateUri: String = "v1/openApi/action/checkVersionUpdate"

    /**
     * 网关 api key，为空时不带该请求头
     */
    var apiKey: String = ""

    companion object {
        private val INSTANCE = AppUpdateRequestType()

        @JvmStatic
        fun get(): AppUpdateRequestType = INSTANCE
    }
}
