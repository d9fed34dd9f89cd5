package com.calsalia.library.net.parser

import com.calsalia.library.net.NetConstant
import com.calsalia.library.net.entity.base.ApiResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.Response
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import rxhttp.wrapper.parse.TypeParser
import java.lang.reflect.Type

/*
 * 平台接口解析器: 把返回体按 ApiResponse<T> 解析, code 为 200 时返回 data,
 * 否则抛出带 code 和 message 的 ParseException (HTTP 非 2xx 且无平台信封时抛 HttpStatusCodeException)。
 * 用法: toParser(object : ResponseParser<Bean>() {}) — T 取自匿名子类的泛型参数。
 */
open class ResponseParser<T> : TypeParser<T> {

    protected constructor() : super()

    constructor(type: Type) : super(type)

    @Suppress("UNCHECKED_CAST")
    override fun onParse(response: Response): T {
        val body = response.body?.string()
        val envelope = parseEnvelope(body)
        if (!response.isSuccessful) {
            // A failing HTTP status may still carry the platform envelope with its code and message.
            val code: String? = envelope?.code
            if (envelope != null && !code.isNullOrEmpty()) {
                throw ParseException(code, envelope.message ?: "请求失败", response)
            }
            throw HttpStatusCodeException(response, body)
        }
        if (envelope == null) {
            throw ParseException(NetConstant.ERROR_CODE, "数据解析失败", response)
        }
        val code: String? = envelope.code
        if (code != NetConstant.SUCCESS_CODE) {
            throw ParseException(code ?: NetConstant.ERROR_CODE, envelope.message ?: "请求失败", response)
        }
        return envelope.data as T
    }

    private fun parseEnvelope(body: String?): ApiResponse<Any?>? {
        if (body.isNullOrEmpty()) return null
        return try {
            val envelopeType = TypeToken.getParameterized(ApiResponse::class.java, types[0]).type
            gson.fromJson<ApiResponse<Any?>>(body, envelopeType)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private val gson = Gson()
    }
}
