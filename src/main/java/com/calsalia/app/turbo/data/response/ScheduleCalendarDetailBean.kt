/*
 * Parcelable status record for one schedule day.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * ifClockIn is a non-null Int defaulting to 0, while ifScheduleDay is a nullable Boolean.
 */
@Parcelize
data class ScheduleCalendarDetailBean(
    var date: String? = null,//日程日期
    var ifScheduleDay: Boolean? = false,//当前是否为日程
    var ifClockIn: Int = 0,//是否已经开始打卡
    var currentDate: String? = null//当前日期
) : Parcelable
