/*
 * Small helpers. Events go to the in-memory log in SharpUtils, screen width comes from the given
 * context, and the header map carries the module version and platform.
 */
package com.calsalia.app.maia.core.util

import android.content.Context
import com.calsalia.app.maia.sharp.util.SharpUtils

/*
 * Maia 公共工具
 */
object CommonUtils {

    /** 记录一个埋点事件 */
    @JvmStatic
    fun trackEvent(eventName: String, properties: Map<String, *>?) {
        SharpUtils.writeEvent(null, eventName, properties)
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** 公共模块请求头: 模块版本与平台 */
    @JvmStatic
    fun commonModuleParamsMap(moduleVersion: String): MutableMap<String, Any> {
        // A new mutable map on each call, so callers can add their own entries.
        val map = HashMap<String, Any>()
        map["moduleVersion"] = moduleVersion
        map["platform"] = "Android"
        return map
    }
}
