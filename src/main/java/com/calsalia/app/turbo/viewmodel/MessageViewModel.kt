/*
 * Holds the three unhandled counts in noticeCount. The value stays null until the first successful
 * getNoticeCount, and MessageFragment redraws its tab badges from each value.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.NoticeBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

/**
 * 消息页（待办/风险/通知三个分页）的未处理数量
 */
class MessageViewModel : BaseViewModel() {
    var noticeCount = MutableLiveData<NoticeBean>()

    fun getNoticeCount() {
        // A successful call replaces the whole bean. Errors leave the last value in place.
        rxHttpRequest {
            onRequest = {
                noticeCount.value = UserRepository.getNoticeCount().await()
            }
            // 失败时保留上次的数量
            onError = {
            }
        }
    }
}
