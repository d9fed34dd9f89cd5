/*
 * Loads message details page by page through UserRepository.getMessageData and exposes the
 * collected rows in riskData and the more-pages flag in hasNextPage. pageNum is state shared
 * between calls: a refresh resets it to 1 and every successful load advances it, so with pageSize
 * 100 a refresh fetches page 1, then each load-more fetches pages 2, 3 and so on.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

class RiskViewModel : BaseViewModel() {
    var pageNum = 1
    var pageSize = 100
    var hasNextPage = MutableLiveData<Boolean>()
    var riskData = MutableLiveData<List<MessageDetailBean>>(ArrayList())

    fun getRiskList(isRefresh: Boolean) {
        if (isRefresh) {
            pageNum = 1
        }
        rxHttpRequest {
            onRequest = {
                val dataBean = UserRepository.getMessageData(
                    0,
                    2,
                    pageNum,
                    pageSize
                ).await()
                pageNum += 1
                if (isRefresh) {
                    riskData.value = dataBean.list
                } else {
                    (riskData.value as MutableList<MessageDetailBean>?)?.addAll(dataBean.list)
                    // Re-assigning the same list notifies observers, since addAll changed it in
                    // place without doing so.
                    riskData.value = riskData.value
                }
                hasNextPage.value = dataBean.hasNextPage
            }
            onError = {
                // A failed load-more keeps the rows already loaded; only a failed refresh clears
                // them.
                if (isRefresh) {
                    riskData.value = null
                }
            }
        }
    }
}
