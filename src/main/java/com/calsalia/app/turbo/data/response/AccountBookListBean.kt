/*
 * Holds account book totals as nullable strings, along with optional daily and per-workmate
 * statistics, and passes them between components through Parcelize.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountBookListBean(
    val amountTotalAmount: String?,
    val dailyStatistics: List<DailyStatistic>?,
    val totalAmount: String?,
    val workPointTotalAmount: String?,
    val workmateStatistics: List<WorkmateStatistic>?
) : Parcelable
