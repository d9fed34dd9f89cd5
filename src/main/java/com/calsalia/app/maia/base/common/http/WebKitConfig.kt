/*
 * Holds Maia's WebKit switches. Instances come only from create(), and current can be read
 * anywhere but set only inside this module.
 */
package com.calsalia.app.maia.base.common.http

/*
 * Maia WebKit 配置 (Maia.enableWebKit)
 */
class WebKitConfig private constructor() {
    var isLongClickCopy: Boolean = false
    var useX5Webkit: Boolean = false
    var enableX5: Boolean = false
    var isShowBackTextForTitleBar: Boolean = true
    var protocols: List<String> = emptyList()

    companion object {
        /** 当前生效的配置 */
        @JvmStatic
        var current: WebKitConfig? = null
            internal set

        @JvmStatic
        fun create(): WebKitConfig = WebKitConfig()
    }
}
