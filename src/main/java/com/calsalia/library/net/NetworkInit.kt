package com.calsalia.library.net

import android.content.Context
import com.calsalia.library.net.interception.logging.util.LogUtils
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import java.util.concurrent.TimeUnit

/*
 * 网络初始化: 建 OkHttpClient 交给 RxHttp。
 * 接口地址: 系统属性 turbo.baseUrl (start 与测试用它指向本机的接口替身), 默认 NetUrl.DEV_URL,
 * 在 RxHttpPlugins.init 时读取。
 */
object NetworkInit {

    /** The system property that points the app at another API server. */
    const val BASE_URL_PROPERTY = "turbo.baseUrl"

    @JvmStatic
    fun init(context: Context) {
        val client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .addInterceptor(logInterceptor)
            .build()
        RxHttpPlugins.init(client)
        LogUtils.d("network ready, base url ${RxHttpPlugins.getDomain()}")
    }

    /** Logs each request line and the status it got. */
    private val logInterceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        LogUtils.d("${request.method} ${request.url} -> ${response.code}")
        response
    }
}
