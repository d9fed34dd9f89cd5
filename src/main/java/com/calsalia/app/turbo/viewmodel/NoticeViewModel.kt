/*
 * Loads the notice list (kind 3) page by page. A refresh resets to page 1 and replaces the list;
 * other calls append the next page and update hasNextPage. A failed request sets the list to null,
 * which observers can tell apart from an empty list.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

/**
 * 消息-通知：分页列表
 */
class NoticeViewModel : BaseViewModel() {
    var pageNum = 1
    var pageSize = 100
    private val hasNextPage = MutableLiveData<Boolean>()
    private val noticeData = MutableLiveData<List<MessageDetailBean>?>(ArrayList())

    fun getNoticeData(): MutableLiveData<List<MessageDetailBean>?> = noticeData

    fun getHasNextPage(): MutableLiveData<Boolean> = hasNextPage

    fun getNoticeList(isRefresh: Boolean) {
        if (isRefresh) {
            // The reset comes before the request. For example, a refresh asks for page 1 and
            // leaves pageNum at 2, so the next load asks for page 2.
            pageNum = 1
        }
        rxHttpRequest {
            onRequest = {
                val dataBean = UserRepository.getMessageData(
                    0,
                    MESSAGE_KIND_NOTICE,
                    pageNum,
                    pageSize
                ).await()
                // 请求成功后才翻页，失败时下次仍加载同一页
                pageNum += 1
                if (isRefresh || noticeData.value == null) {
                    // A null left by an earlier error makes the next load replace the list instead
                    // of appending.
                    noticeData.value = dataBean.list
                } else {
                    // Appends into a copy, so observers get a new list rather than a mutated old
                    // one.
                    val list = ArrayList(noticeData.value!!)
                    list.addAll(dataBean.list)
                    noticeData.value = list
                }
                hasNextPage.value = dataBean.hasNextPage
            }
            onError = {
                noticeData.value = null
            }
        }
    }

    companion object {
        /**
         * 消息类型：1 待办，2 风险，3 通知
         */
        const val MESSAGE_KIND_NOTICE = 3
    }
}
