package com.calsalia.app.maia.base.util

import com.calsalia.library.baselib.util.GsonUtils

/*
 * JSON 解析
 */
object JsonUtils {

    /** 解析 JSON; 文本为空或格式不对时返回 null */
    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = GsonUtils.fromJson(json, clazz)
}
