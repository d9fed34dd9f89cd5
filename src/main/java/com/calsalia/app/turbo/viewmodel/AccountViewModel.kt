/*
 * Loads accounting-space filter options for the range in startDate and endDate and publishes them
 * through cpAccountFilterData. On success the server's dates, formatted as yyyy-MM-dd, replace the
 * stored ones and each option list gains an "all" entry at the front; on error the LiveData is set
 * to null.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData

import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.AccountBookFilterBean
import com.calsalia.app.turbo.data.response.ProcessBean
import com.calsalia.app.turbo.data.response.ProjectItemBean
import com.calsalia.app.turbo.data.response.RecordTypeBean
import com.calsalia.app.turbo.data.response.UserItemBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.rxHttpRequest

import lib.core.common.util.time.DateUtils

class AccountViewModel : BaseViewModel() {

    /**
     * Only overwritten when the response carries a non-null currentDate, so an earlier value
     * survives otherwise.
     */
    var currentDate: String? = null
    var startDate: String? = null
    var endDate: String? = null

    // 记账空间筛选项数据
    var cpAccountFilterData = MutableLiveData<AccountBookFilterBean?>()


    /**
     * 记账十数据组装
     */
    private fun assemblyFilterData(filterBean: AccountBookFilterBean): AccountBookFilterBean {
        val projectFilter = ProjectItemBean("全部标段", null)
        val processFilter = ProcessBean("全部工序", null)
        val typeFilter = RecordTypeBean("全部类型", null)
        val userFilter =
            UserItemBean("全部工友", null, null, false, "")

        // Mutates the bean in place; null lists are skipped, so they get no leading "all" entry.
        filterBean.projectList?.add(0, projectFilter)

        filterBean.processList?.add(0, processFilter)
        filterBean.recordTypeList?.add(0, typeFilter)

        filterBean.userList?.add(0, userFilter)

        return filterBean

    }

    /**
     * 获取记工十 - 筛选项
     */
    fun getCPAccountBookFilter() {
        rxHttpRequest {

            // The request sends the stored dates, possibly null, and the response dates then
            // replace them for the next call.
            onRequest = {

                val filterBean = UserRepository.getCPlusAccountBookFilter(startDate, endDate).await()

                startDate = DateUtils.format(filterBean.startDate, "yyyy-MM-dd")
                endDate = DateUtils.format(filterBean.endDate, "yyyy-MM-dd")

                if (filterBean.currentDate != null) {
                    currentDate = DateUtils.format(filterBean.currentDate, "yyyy-MM-dd")
                }

                // 将日期注入数据项中
                filterBean.startDate = startDate
                filterBean.endDate = endDate
                cpAccountFilterData.value = assemblyFilterData(filterBean)

            }

            // Null tells observers the load failed and replaces any earlier filter data.
            onError = {

                cpAccountFilterData.value = null

            }

        }

    }

}
