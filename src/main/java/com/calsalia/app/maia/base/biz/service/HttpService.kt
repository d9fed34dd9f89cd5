package com.calsalia.app.maia.base.biz.service

/*
 * Maia HTTP 服务: 以 JSON 提交参数, 结果在主线程回调
 */
interface HttpService {

    fun post(url: String, headers: Map<String, *>?, params: Map<String, *>?, callback: Callback?)

    interface Callback {
        /** 服务器返回 2xx, body 为返回文本 */
        fun onSuccess(body: String)

        /** 网络错误或非 2xx */
        fun onFail(error: Throwable)
    }
}
