/*
 * Loads a worker's schedule data for the UI and holds it: a paged schedule list, a month calendar
 * with per-day statuses, one day's schedules, and the outcome of accepting or rejecting a
 * scheduled process. Each public method awaits a UserRepository call inside rxHttpRequest and
 * publishes the result to a MutableLiveData, while its onError block publishes null or false
 * instead. Paging state in pageNum is shared across getScheduleData calls, so a refresh should
 * come before load-more calls append to its list.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.ScheduleCalendarBean
import com.calsalia.app.turbo.data.response.ScheduleCalendarDetailBean
import com.calsalia.app.turbo.data.response.ScheduleDetailBean
import com.calsalia.app.turbo.data.response.WorkerScheduleBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

class ScheduleViewModel : BaseViewModel() {
    companion object {
        const val CONFIRM_REJECT = 3
        const val CONFIRM_ACCEPT = 4
    }

    var pageNum = 1
    var pageSize = 20

    var calendarMap: HashMap<String, ScheduleCalendarDetailBean>? = null

    var hasNextPage = MutableLiveData<Boolean>()

    var scheduleData = MutableLiveData<List<ScheduleDetailBean>>()
    var calendarData = MutableLiveData<ScheduleCalendarBean>()
    var calendarDetailListData = MutableLiveData<List<WorkerScheduleBean>>()

    var isRejectSuccess = MutableLiveData<Boolean>()
    var isAcceptSuccess = MutableLiveData<Boolean>()


    // Indexes the month's schedule statuses by their date
    private fun assembleCalendarMap(calendarData: ScheduleCalendarBean) {
        // When scheduleStatuses is null, calendarMap keeps whatever map an earlier month produced.
        calendarData.scheduleStatuses?.let { list ->
            calendarMap = HashMap()
            list.forEach { item ->
                item.date?.let {
                    // Each entry is stamped with the month's currentDate so it can be read later
                    // without the whole response.
                    item.currentDate = calendarData.currentDate
                    // Entries without a date are skipped, and a repeated date keeps only the last
                    // entry.
                    calendarMap!![it] = item
                }

            }
        }
    }

    fun confirmProcessSchedule(confirmStatus: Int, processScheduleId: Int, rejectReason: String) {
        rxHttpRequest {
            onRequest = {
                UserRepository.confirmProcessSchedule(
                    confirmStatus,
                    processScheduleId,
                    rejectReason
                ).await().let {
                    // A confirmStatus other than CONFIRM_REJECT or CONFIRM_ACCEPT still sends the
                    // request, but neither LiveData is updated.
                    if (confirmStatus == CONFIRM_REJECT) {
                        isRejectSuccess.value = it
                    } else if (confirmStatus == CONFIRM_ACCEPT) {
                        isAcceptSuccess.value = it
                    }
                }
            }
            onError = {
                if (confirmStatus == CONFIRM_REJECT) {
                    isRejectSuccess.value = false
                } else if (confirmStatus == CONFIRM_ACCEPT) {
                    isAcceptSuccess.value = false
                }
            }
        }
    }

    fun getWorkerScheduleCalendar(ym: String) {
        rxHttpRequest {
            onRequest = {
                UserRepository.getWorkerScheduleCalendar(ym).await().let {
                    // The map is built before calendarData is set, so observers of calendarData
                    // that read calendarMap see the same month.
                    assembleCalendarMap(it)
                    calendarData.value = it
                }
            }
            onError = {
                calendarData.value = null
            }
        }
    }

    fun getWorkerSchedules4GivenDay(date: String) {
        rxHttpRequest {
            onRequest = {
                UserRepository.getWorkerSchedules4GivenDay(date)
                    .await().let {
                        calendarDetailListData.value = it

                    }
            }
            onError = {
                calendarDetailListData.value = null
            }
        }
    }


    fun getScheduleData(isRefresh: Boolean) {
        // A refresh restarts at page 1.
        if (isRefresh) pageNum = 1
        rxHttpRequest {
            onRequest = {
                UserRepository.getProcessScheduleQueryCReq(pageNum, pageSize).await().let {
                    // pageNum advances only after a successful response, so a failed load retries
                    // the same page. For example, a refresh requests page 1 and leaves pageNum at
                    // 2 for the next load-more.
                    pageNum++
                    if (isRefresh) {
                        scheduleData.value = it.list
                    } else {
                        (scheduleData.value as MutableList<ScheduleDetailBean>?)?.addAll(it.list)
                        // The list was appended in place, so the same reference is set again to
                        // notify observers.
                        scheduleData.value = scheduleData.value
                    }
                    hasNextPage.value = it.hasNextPage
                }
            }
            // A failed load-more keeps the rows already shown, and only a failed refresh clears
            // the list.
            onError = {
                if (isRefresh) {
                    scheduleData.value = null
                }
            }
        }
    }
}
