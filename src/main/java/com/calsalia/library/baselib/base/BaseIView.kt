/*
 * Callbacks a screen implements to react to request outcomes and to switch between empty, loading,
 * error and success views; BaseVmFragment wires these to its ViewModel's state events.
 */
package com.calsalia.library.baselib.base

import com.calsalia.library.net.entity.base.LoadStatusEntity

/*
 * 页面与 ViewModel 加载状态的约定
 */
interface BaseIView {
    /** 请求失败 */
    fun onRequestError(loadStatus: LoadStatusEntity)

    /** 请求成功但数据为空 */
    fun onRequestEmpty(loadStatus: LoadStatusEntity)

    /** 请求成功 */
    fun onRequestSuccess()

    /** 占位页点击重试 */
    fun onLoadRetry()

    fun showEmptyUi()

    fun showLoadingUi()

    fun showErrorUi(errMessage: String)

    fun showSuccessUi()
}
