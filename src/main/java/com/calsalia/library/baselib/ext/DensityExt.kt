@file:JvmName("DensityExtKt")

package com.calsalia.library.baselib.ext

import com.calsalia.library.baselib.core.appContext

/**
 * dp 转 px
 */
fun dp2px(dpValue: Float): Int {
    val scale = appContext.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}

/**
 * px 转 dp
 */
fun px2dp(pxValue: Float): Int {
    val scale = appContext.resources.displayMetrics.density
    return (pxValue / scale + 0.5f).toInt()
}

/**
 * dp 转 px (扩展写法: 16f.dp2px())
 */
@JvmName("dp2pxOf")
fun Float.dp2px(): Int = dp2px(this)
