/*
 * Holds Maia's Application object and debug flag.
 */
package com.calsalia.app.maia.base.config

import android.app.Application
import com.calsalia.library.baselib.core.BaseApplication

/*
 * Maia 全局配置: 应用对象与调试开关
 */
object GlobalConfig {

    private var application: Application? = null

    /** 是否调试模式 (Maia.init 设置) */
    @JvmStatic
    var isDebug: Boolean = false

    @JvmStatic
    fun setApplication(app: Application) {
        application = app
    }

    /**
     * Falls back to BaseApplication.instance when setApplication has not been called.
     */
    @JvmStatic
    fun getApplication(): Application = application ?: BaseApplication.instance
}
