// Stand-in for RxHttp (rxhttp.wrapper.utils convertTo): reads an OkHttp response body as JSON into a generic
// type with Gson, after turning an HTTP error status into HttpStatusCodeException.
@file:JvmName("Converter")

package rxhttp.wrapper.utils

import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Response
import rxhttp.wrapper.entity.ParameterizedTypeImpl
import rxhttp.wrapper.exception.HttpStatusCodeException
import rxhttp.wrapper.exception.ParseException
import java.lang.reflect.Type
import kotlin.reflect.KClass

private val gson: Gson = Gson()

/** The body as rawType<types...>, e.g. `response.convertTo<ApiResponse<X>>(ApiResponse::class, *types)`. */
fun <R> Response.convertTo(rawType: KClass<*>, vararg types: Type): R =
    convert(ParameterizedTypeImpl.get(rawType.java, *types))

/** The body as the given type. */
fun <R> Response.convert(type: Type): R {
    val text = body?.string() ?: ""
    if (!isSuccessful) throw HttpStatusCodeException(this, text)
    try {
        @Suppress("UNCHECKED_CAST")
        return gson.fromJson<Any>(text, type) as R
            ?: throw ParseException("-1", "empty response body", this)
    } catch (e: JsonParseException) {
        throw ParseException("-1", "cannot read the response as $type: ${e.message}", this)
    }
}
