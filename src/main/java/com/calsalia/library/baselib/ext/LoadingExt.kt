/*
 * Function-style wrappers that forward to the AppCompatActivity showLoading and dismissLoading
 * extensions. Their JVM names give Java callers separate method names.
 */
package com.calsalia.library.baselib.ext

import androidx.appcompat.app.AppCompatActivity

/**
 * 显示加载弹窗 (Activity 作为第一个参数的写法)
 */
@JvmName("showLoadingWith")
fun showLoading(activity: AppCompatActivity, message: String = "请求网络中...") {
    activity.showLoading(message)
}

/**
 * 关闭加载弹窗 (Activity 作为第一个参数的写法)
 */
@JvmName("dismissLoadingWith")
fun dismissLoading(activity: AppCompatActivity) {
    activity.dismissLoading()
}
