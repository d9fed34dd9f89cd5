/*
 * Carries a month's list of calendar details, plus redirect URLs and date parts, as a Parcelable
 * model.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property is a nullable var with a default, so an empty instance can be built and filled
 * later.
 */
@Parcelize
data class CalendarData(
    var list: MutableList<CalendarDetail>? = null,
    var batchReconcileRedirectUrl: String? = "",//底部审核页面跳转地址
    var keepAccountRedirectUrl: String? = "",//底部记账页面跳转地址
    var currentDate: String? = "",
    var yearMonth: String? = "",
    var year: String? = "",
    var month: String? = ""
) : Parcelable
