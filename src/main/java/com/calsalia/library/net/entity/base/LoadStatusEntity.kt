package com.calsalia.library.net.entity.base

/*
 * 请求失败/为空时的状态
 * requestCode: 请求标识, loadingType: 加载类型, errorCode/errorMessage: 错误码与信息
 */
data class LoadStatusEntity(
    var requestCode: String,
    var throwable: Throwable?,
    var errorCode: String,
    var errorMessage: String,
    var loadingType: Int,
)
