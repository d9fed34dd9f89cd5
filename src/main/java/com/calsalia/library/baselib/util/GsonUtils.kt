/*
 * Wraps one shared Gson instance for reading and writing JSON. Both fromJson overloads return
 * null, cast unchecked to T, for null or empty text and for malformed JSON. Kotlin callers must
 * treat the result as nullable even though its type is T.
 */
package com.calsalia.library.baselib.util

import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.lang.reflect.Type

/*
 * Gson 工具
 */
object GsonUtils {

    private val gson = Gson()

    /** 解析 JSON; 文本为空或格式不对时返回 null */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: String?, clazz: Class<T>): T {
        if (json.isNullOrEmpty()) return null as T
        return try {
            gson.fromJson(json, clazz)
        } catch (e: JsonParseException) {
            null as T
        }
    }

    /** 按泛型类型解析 JSON; 文本为空或格式不对时返回 null */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> fromJson(json: String?, type: Type): T {
        if (json.isNullOrEmpty()) return null as T
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            null as T
        }
    }

    @JvmStatic
    fun toJson(obj: Any?): String = gson.toJson(obj)
}
