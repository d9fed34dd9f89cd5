/*
 * Runs a configured request in the view model's scope and reports loading, success and failure to
 * the page through loadingChange. The caller fills an HttpRequestDsl; the launched block shows
 * loading, runs onRequest, then hides loading and, for placeholder loading, flags success. Any
 * failure except cancellation is logged and hides loading. It then goes to onError or, without
 * one, becomes a LoadStatusEntity built with getCode and getMsg. The two-argument form only
 * forwards to the extension.
 */
package com.calsalia.library.baselib.ext

import androidx.lifecycle.viewModelScope
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.net.NetConstant
import com.calsalia.library.net.entity.base.LoadStatusEntity
import com.calsalia.library.net.entity.base.LoadingDialogEntity
import com.calsalia.library.net.error.getCode
import com.calsalia.library.net.error.getMsg
import com.calsalia.library.net.interception.logging.util.LogUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** 加载类型: 不显示加载 */
const val LOADING_NULL = 0

/** 加载类型: 加载弹窗 */
const val LOADING_DIALOG = 1

/** 加载类型: 占位图 (加载中/错误/成功) */
const val LOADING_XML = 2

/**
 * 一次请求的配置
 */
class HttpRequestDsl {
    /** 请求体, 运行在 viewModelScope (主线程) 里, 可挂起 (await) */
    var onRequest: suspend CoroutineScope.() -> Unit = {}

    /** 请求失败; 不设置时失败交给页面 (onRequestError, 默认吐司) */
    var onError: ((Throwable) -> Unit)? = null

    /** 加载提示文字 */
    var loadingMessage: String = "请求网络中..."

    /** 加载类型: [LOADING_NULL], [LOADING_DIALOG], [LOADING_XML] */
    var loadingType: Int = LOADING_NULL

    /** 请求标识, 随状态一起交给页面 */
    var requestCode: String = NetConstant.EMPTY_CODE
}

/**
 * 发起请求: 在 viewModelScope 里运行 onRequest; 失败交给 onError (没有 onError 时发给页面);
 * loadingType 不为 0 时发出加载/结束状态。
 */
fun BaseViewModel.rxHttpRequest(requestDslClass: HttpRequestDsl.() -> Unit): Job {
    val dsl = HttpRequestDsl()
    // The builder runs synchronously before launch, so every setting is in place when the
    // coroutine reads dsl.
    requestDslClass(dsl)
    return viewModelScope.launch {
        if (dsl.loadingType != LOADING_NULL) {
            // LiveData values are set directly, which needs the main thread; viewModelScope
            // dispatches there.
            loadingChange.loading.value = LoadingDialogEntity(dsl.loadingType, dsl.loadingMessage, true, dsl.requestCode)
        }
        try {
            dsl.onRequest.invoke(this)
            if (dsl.loadingType != LOADING_NULL) {
                loadingChange.loading.value = LoadingDialogEntity(dsl.loadingType, dsl.loadingMessage, false, dsl.requestCode)
            }
            // Only placeholder loading reports success; a dialog only needs hiding.
            if (dsl.loadingType == LOADING_XML) {
                loadingChange.showSuccess.value = true
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cleared view model ends the coroutine without
            // reporting an error to the page.
            throw e
        } catch (e: Throwable) {
            LogUtils.e("rxHttpRequest", "request ${dsl.requestCode} failed: $e")
            if (dsl.loadingType != LOADING_NULL) {
                loadingChange.loading.value = LoadingDialogEntity(dsl.loadingType, dsl.loadingMessage, false, dsl.requestCode)
            }
            val onError = dsl.onError
            // With onError set, the page gets only the hide entity and no showError, so the
            // handler owns any message.
            if (onError != null) {
                onError.invoke(e)
            } else {
                loadingChange.showError.value =
                    LoadStatusEntity(dsl.requestCode, e, getCode(e), getMsg(e), dsl.loadingType)
            }
        }
    }
}

/**
 * 发起请求 (ViewModel 作为第一个参数的写法)
 */
@JvmName("rxHttpRequestWith")
fun rxHttpRequest(viewModel: BaseViewModel, requestDslClass: HttpRequestDsl.() -> Unit): Job =
    viewModel.rxHttpRequest(requestDslClass)
