/*
 * Carries one user's amount and work-point statistic lists with reconciliation fields, parcelable
 * for passing between Android components.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WorkmateStatistic(
    var accountStatus: String?,
    val amountStatistics: List<StatisticBean>?,
    var reconciliationNo: String?,
    val userId: String?,
    val userName: String?,
    val workmateUnReconciledStatisticsRedirectUrl: String?,
    val workPointStatistics: List<StatisticBean>?,
) : Parcelable
