/*
 * Holds one statistic's amount, quantity and unit, all nullable strings, plus a supplement flag.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, so TodayStatistics can parcel its lists of these.
 */
@Parcelize
data class StatisticBean constructor(
    val needSupplement: Boolean,
    val totalAmount: String?,
    val totalQuantity: String?,
    val unit: String?
):Parcelable
