/*
 * Wraps today's TodayStatistics with a showDefault flag that starts false; both fields are
 * nullable.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountBookToday(
        var showDefault: Boolean? = false,
        var data: TodayStatistics? = null
) : Parcelable
