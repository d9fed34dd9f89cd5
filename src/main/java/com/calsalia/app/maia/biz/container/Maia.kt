/*
 * A singleton set-up object whose methods return the same instance so calls can be chained. init
 * stores the application context and debug flag in GlobalConfig; each enable call sets that
 * module's global config or flag and records the module name in enabledModules. init should come
 * first, because enablePush uses the stored context and the debug flag.
 */
package com.calsalia.app.maia.biz.container

import android.app.Application
import android.content.Context
import com.calsalia.app.maia.base.common.http.HttpConfig
import com.calsalia.app.maia.base.common.http.WebKitConfig
import com.calsalia.app.maia.base.common.image.ImageConfig
import com.calsalia.app.maia.base.config.GlobalConfig
import com.calsalia.app.maia.dxc.util.DxcUtils
import cn.jpush.android.api.JPushInterface

/*
 * Maia 容器: 初始化并按需打开各模块 (HTTP, WebKit, 推送, APM, dxc, 图片)
 */
class Maia private constructor() {

    /**
     * Null until init; enablePush then skips the JPush set-up but still records the push module.
     */
    private var context: Context? = null

    /** 已打开的模块 */
    val enabledModules = LinkedHashSet<String>()

    fun init(context: Context, debug: Boolean): Maia {
        // Keeps the application context rather than the caller's, so an activity passed in is not
        // held by the singleton.
        this.context = context.applicationContext
        (context.applicationContext as? Application)?.let { GlobalConfig.setApplication(it) }
        GlobalConfig.isDebug = debug
        return this
    }

    fun enableHttp(config: HttpConfig): Maia {
        HttpConfig.current = config
        // A repeated enable replaces the config, and the set keeps a single entry for the name.
        enabledModules.add(MODULE_HTTP)
        return this
    }

    fun enableWebKit(config: WebKitConfig): Maia {
        WebKitConfig.current = config
        enabledModules.add(MODULE_WEBKIT)
        return this
    }

    fun enablePush(): Maia {
        context?.let {
            JPushInterface.setDebugMode(GlobalConfig.isDebug)
            JPushInterface.init(it)
        }
        enabledModules.add(MODULE_PUSH)
        return this
    }

    fun enableAPM(): Maia {
        enabledModules.add(MODULE_APM)
        return this
    }

    fun enableDxc(): Maia {
        // DxcUtils.show returns without doing anything until this flag is set.
        DxcUtils.enabled = true
        enabledModules.add(MODULE_DXC)
        return this
    }

    fun enableImage(config: ImageConfig): Maia {
        ImageConfig.current = config
        enabledModules.add(MODULE_IMAGE)
        return this
    }

    companion object {
        const val MODULE_HTTP = "http"
        const val MODULE_WEBKIT = "webkit"
        const val MODULE_PUSH = "push"
        const val MODULE_APM = "apm"
        const val MODULE_DXC = "dxc"
        const val MODULE_IMAGE = "image"

        private val INSTANCE = Maia()

        @JvmStatic
        fun getInstance(): Maia = INSTANCE
    }
}
