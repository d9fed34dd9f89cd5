package com.calsalia.library.net.entity.base

/*
 * 平台侧的请求返回类
 * code错误码，200：成功
 */
data class ApiResponse<T>(
    var data: T,
    var code: String = "",
    var message: String = "",

    var extraCode: String?,
    var extraMessage: String?,

)
