/*
 * Carries account book filter options between Android components as a Parcelable. The start, end
 * and current dates can be changed after construction, while the redirect links and lists are
 * read-only references.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize builds the parcel code from the constructor properties. The four lists default to
 * empty but are nullable, so a caller can still pass null.
 */
@Parcelize
data class AccountBookFilterBean(
    // 开始日期
    var startDate: String?,
    // 结束日期
    var endDate: String?,
    // 当前日期
    var currentDate: String?,
    //批量对账跳转链接
    val batchReconcileRedirectUrl: String?,
    //记账跳转链接
    val keepAccountRedirectUrl: String?,
    //历史对账跳转链接
    val historyReconciliationRedirectUrl: String?,
    //流程列表
    val processList: MutableList<ProcessBean>? = arrayListOf(),
    //项目列表
    val projectList: MutableList<ProjectItemBean>? = arrayListOf(),
    //模块列表
    val recordTypeList: MutableList<RecordTypeBean>? = arrayListOf(),
    //工作搭子列表
    val userList: MutableList<UserItemBean>? = arrayListOf()
) : Parcelable
