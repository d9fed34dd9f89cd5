package com.calsalia.app.turbo.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 今日数据统计
 */
@Parcelize
data class TodayStatistics constructor(
        var weekDay: String? = "",
        var currentDate: String? = "",
        var amountStatistics: MutableList<StatisticBean>? = null,
        var workPointStatistics: MutableList<StatisticBean>? = null,
        var redirectUrl: String? = ""
) : Parcelable
