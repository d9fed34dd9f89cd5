/*
 * Holds one date's amount and work-point totals with their statistic lists and an optional
 * redirect URL.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CalendarBean(
    val amountStatistics: List<StatisticBean>?,
    val date: String,
    val amountTotalAmount: String?,
    val workPointTotalAmount: String?,
    val workPointStatistics: List<StatisticBean>?,
    val redirectUrl: String?
): Parcelable
