/*
 * Holds one date's amount and work-point totals, their statistic lists and a redirect link.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CalendarDetail(
    var amountStatistics:List<StatisticBean>?=null, //	金额统计信息
    var date:String? = "", //	时间
    var amountTotalAmount:String?= "", //	金额总数
    var workPointTotalAmount:String? = "", //	工分总数
    var workPointStatistics:List<StatisticBean>? = null , //	工分统计信息
    var redirectUrl: String? = ""//跳转链接
) : Parcelable
