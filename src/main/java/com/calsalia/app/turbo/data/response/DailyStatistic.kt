/*
 * Pairs one date with its amount and work-point StatisticBean lists and a redirect URL as a
 * parcelable value.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * All four arguments have no default and must be passed, though each may be null.
 */
@Parcelize
data class DailyStatistic(
    val amountStatistics: List<StatisticBean>?,
    val date: String?,
    val dailyUnReconciledStatisticsRedirectUrl: String?,
    val workPointStatistics: List<StatisticBean>?
) : Parcelable
