/*
 * Base ViewModel exposing request state as four EventLiveData streams, which BaseVmFragment
 * observes to drive loading dialogs and placeholder pages.
 */
package com.calsalia.library.baselib.base

import androidx.lifecycle.ViewModel
import com.calsalia.library.baselib.core.livedata.EventLiveData
import com.calsalia.library.net.entity.base.LoadStatusEntity
import com.calsalia.library.net.entity.base.LoadingDialogEntity

/*
 * ViewModel 基类: 把请求的加载/空/错误/成功状态通知给页面
 */
open class BaseViewModel : ViewModel() {

    val TAG: String = this.javaClass.simpleName

    /**
     * Built on first use, and each stream inside is also lazy, so streams nobody touches are never
     * created.
     */
    val loadingChange: UiLoadingChange by lazy { UiLoadingChange() }

    inner class UiLoadingChange {
        /** 显示/隐藏加载 (弹窗或占位图) */
        val loading by lazy { EventLiveData<LoadingDialogEntity>() }

        /** 数据为空 */
        val showEmpty by lazy { EventLiveData<LoadStatusEntity>() }

        /** 请求失败 */
        val showError by lazy { EventLiveData<LoadStatusEntity>() }

        /** 请求成功 */
        val showSuccess by lazy { EventLiveData<Boolean>() }
    }
}
