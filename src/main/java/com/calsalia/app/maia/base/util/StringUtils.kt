/*
 * Null-or-empty text checks plus string resource lookup; getString goes through the application in
 * GlobalConfig, so it needs Maia.init to have run first.
 */
package com.calsalia.app.maia.base.util

import androidx.annotation.StringRes
import com.calsalia.app.maia.base.config.GlobalConfig

/*
 * 字符串工具
 */
object StringUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !isEmpty(text)

    @JvmStatic
    fun getString(@StringRes id: Int): String = GlobalConfig.getApplication().getString(id)
}
