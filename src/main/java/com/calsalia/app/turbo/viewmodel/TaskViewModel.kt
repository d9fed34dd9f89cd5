/*
 * Loads the to-do list (kind 1) with the same paging as the notice list: a refresh resets to page
 * 1 and replaces the list, other calls append, and an error sets the list to null. updateMessage
 * sends a set of ids to ignore and reports the result in dealData. getNoticeById reloads one
 * message into messageDetailData. Each request writes null or false on failure.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.livedata.BooleanLiveData
import com.calsalia.library.baselib.ext.rxHttpRequest

/**
 * 消息-待办：分页列表、忽略、按 id 重新获取详情
 */
class TaskViewModel : BaseViewModel() {
    var pageNum = 1
    var pageSize = 100
    var hasNextPage = MutableLiveData<Boolean>()
    var messageData = MutableLiveData<List<MessageDetailBean>?>(ArrayList())

    /**
     * 忽略结果，true 时页面按 id 重新获取该条消息
     */
    var dealData = BooleanLiveData()
    /**
     * Holds the message fetched by getNoticeById. null means the fetch failed.
     */
    var messageDetailData = MutableLiveData<MessageDetailBean?>()

    fun getTaskList(isRefresh: Boolean) {
        if (isRefresh) {
            // For example, a refresh asks for page 1 and leaves pageNum at 2 for the next load.
            pageNum = 1
        }
        rxHttpRequest {
            onRequest = {
                val dataBean = UserRepository.getMessageData(
                    0,
                    MESSAGE_KIND_TASK,
                    pageNum,
                    pageSize
                ).await()
                // 请求成功后才翻页，失败时下次仍加载同一页
                pageNum += 1
                if (isRefresh || messageData.value == null) {
                    // Also replaces when an earlier error left null, because there is nothing to
                    // append to.
                    messageData.value = dataBean.list
                } else {
                    // A copy is extended so LiveData emits a new list object.
                    val list = ArrayList(messageData.value!!)
                    list.addAll(dataBean.list)
                    messageData.value = list
                }
                hasNextPage.value = dataBean.hasNextPage
            }
            onError = {
                messageData.value = null
            }
        }
    }

    /**
     * 忽略消息
     */
    fun updateMessage(ids: MutableList<Int>) {
        rxHttpRequest {
            onRequest = {
                dealData.value = UserRepository.ignoreMessage(ids).await()
            }
            // A failed request reads the same as the server answering false.
            onError = {
                dealData.value = false
            }
        }
    }

    /**
     * 获取消息详情
     */
    fun getNoticeById(id: Int) {
        rxHttpRequest {
            onRequest = {
                messageDetailData.value = UserRepository.getNoticeById(id).await()
            }
            onError = {
                messageDetailData.value = null
            }
        }
    }

    companion object {
        /**
         * 消息类型：1 待办，2 风险，3 通知
         */
        const val MESSAGE_KIND_TASK = 1
    }
}
