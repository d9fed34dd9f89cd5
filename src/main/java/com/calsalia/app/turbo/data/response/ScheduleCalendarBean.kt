/*
 * Parcelable holder pairing a current date string with a nullable, mutable list of per-day
 * schedule statuses.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScheduleCalendarBean(
    var currentDate: String? = null,//当前日期
    var scheduleStatuses: MutableList<ScheduleCalendarDetailBean>? = null//日程状态
) : Parcelable
