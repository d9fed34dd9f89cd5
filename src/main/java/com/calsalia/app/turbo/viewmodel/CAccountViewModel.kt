/*
 * Loads a month's accounting data through UserRepository inside rxHttpRequest blocks and hands it
 * to observers through LiveData and plain fields. getCAccountBooks publishes the account book list
 * and sets it to null on error. getCCalendarData stores the two redirect URLs, rebuilds
 * calendarMap keyed by date, and only then publishes calendarDataBean. accountCheck passes its
 * result to a callback instead of LiveData.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.AccountCheckResultBean
import com.calsalia.app.turbo.data.response.CAccountBookListBean
import com.calsalia.app.turbo.data.response.CCalendarDataBean
import com.calsalia.app.turbo.data.response.CalendarBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

class CAccountViewModel : BaseViewModel() {

    var yearMonth: String? = null
    var currentDate: String? = null

    //记账月账本看板
    var accountBookListBean = MutableLiveData<CAccountBookListBean>()

    var calendarDataBean = MutableLiveData<CCalendarDataBean>()

    //协同超级助手点击跳转h5url
    var workerKeepAccountStatisticRedirectUrl: String? = null

    //记账本跳转h5url
    var keepAccountRedirectUrl: String? = null

    /**
     * Cleared and refilled by getCCalendarData before calendarDataBean is set, so observers of
     * that LiveData see a map that matches it.
     */
    var calendarMap:MutableMap<String, CalendarBean> = mutableMapOf()

    var year : Int? = 0
    var month: Int? = 0

    fun getCAccountBooks(yearMonth: String?) {
        rxHttpRequest {
            onRequest = {
                accountBookListBean.value = UserRepository.getCAccountBookList(yearMonth).await()
            }
            // On failure the board becomes null, so observers must handle an empty value.
            onError = {
                accountBookListBean.value = null
            }
        }
    }

    fun getCCalendarData(yearMonth: String?) {
        rxHttpRequest {
            onRequest = {
                val calendarData = UserRepository.getCalendarDataForC(yearMonth).await()
                workerKeepAccountStatisticRedirectUrl =
                    calendarData.workmateUnReconciledStatisticRedirectUrl
                keepAccountRedirectUrl = calendarData.keepAccountRedirectUrl
                calendarMap.clear()
                calendarData.list?.forEach {
                    // put replaces any entry with the same date, so the last item for a date wins.
                    calendarMap.put(it.date, it)
                }
                calendarDataBean.value = calendarData
            }
        }
    }

    fun accountCheck(reconciliationNo: String?, userId: String?, callBack: ((AccountCheckResultBean) -> Unit)) {
        rxHttpRequest {
            onRequest = {
                callBack.invoke(UserRepository.accountBookCheckForC(reconciliationNo, userId).await())
            }
        }
    }

}
