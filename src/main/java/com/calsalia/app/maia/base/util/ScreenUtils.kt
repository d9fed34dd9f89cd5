/*
 * Gives the screen size in pixels through the application held in GlobalConfig, so Maia.init must
 * run before either call.
 */
package com.calsalia.app.maia.base.util

import com.calsalia.app.maia.base.config.GlobalConfig

/*
 * 屏幕尺寸
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = GlobalConfig.getApplication().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = GlobalConfig.getApplication().resources.displayMetrics.heightPixels
}
