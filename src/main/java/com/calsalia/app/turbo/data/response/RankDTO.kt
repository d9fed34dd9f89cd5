package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 首页排行榜：出勤率与工时两个榜单及各自的"查看更多"地址
 */
@Parcelize
data class RankDTO(
    var attendanceRate: MutableList<TopRank>? = null,
    var workTime: MutableList<TopRank>? = null,
    var attendanceRateUrl: String? = null,
    var workTimeUrl: String? = null
) : Parcelable
