/*
 * Sends JSON POST requests with OkHttp and delivers each outcome on the main thread. When a
 * current HttpConfig exists, the url is resolved against it. Its common headers are set first and
 * caller headers after, so a caller header replaces a common header of the same name. The call
 * runs asynchronously on OkHttp's threads, and both responses and failures are posted through a
 * main-looper Handler.
 */
package com.calsalia.app.maia.base.biz.service

import android.os.Handler
import android.os.Looper
import com.calsalia.app.maia.base.common.http.HttpConfig
import com.google.gson.Gson
import okhttp3.Call
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/*
 * HttpService 的实现 (OkHttp); 公共请求头来自 Maia 的 HttpConfig
 */
class HttpServiceImpl : HttpService {

    /**
     * One client per instance is shared by every post call, with 15-second connect and read
     * timeouts.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .build()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun post(url: String, headers: Map<String, *>?, params: Map<String, *>?, callback: HttpService.Callback?) {
        // A null params map is sent as the empty JSON object {}.
        val body = Gson().toJson(params ?: emptyMap<String, Any>()).toRequestBody("application/json; charset=utf-8".toMediaType())
        // Without a current config, the url is used exactly as given.
        val builder = Request.Builder().url(HttpConfig.current?.resolve(url) ?: url).post(body)
        // header() replaces any earlier value of the same name.
        HttpConfig.current?.headerParams?.forEach { (k, v) -> builder.header(k, v) }
        // Entries with null values are skipped, and other values are sent as their toString()
        // text.
        headers?.forEach { (k, v) -> if (v != null) builder.header(k, v.toString()) }
        val request = try {
            builder.build()
        } catch (e: IllegalArgumentException) {
            // If building throws IllegalArgumentException, the error still reaches onFail on the
            // main thread and no call is made.
            mainHandler.post { callback?.onFail(e) }
            return
        }
        // A null callback lets the request run and ignores its result.
        client.newCall(request).enqueue(object : okhttp3.Callback {
            // Connection errors and timeouts arrive here on a background thread.
            override fun onFailure(call: Call, e: IOException) {
                mainHandler.post { callback?.onFail(e) }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and the response closed on the background thread before the
                // status is checked, so error bodies are consumed too.
                val text = response.use { it.body?.string() ?: "" }
                mainHandler.post {
                    // A non-2xx status becomes an IOException such as "HTTP 404", and the body
                    // text is discarded.
                    if (response.isSuccessful) callback?.onSuccess(text)
                    else callback?.onFail(IOException("HTTP ${response.code}"))
                }
            }
        })
    }
}
