/*
 * Carries one calendar month's data: CalendarBean entries, year and month values, and redirect URL
 * strings, packed as a Parcelable.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property may be null, so callers must handle a missing list, year or month.
 */
@Parcelize
data class CCalendarDataBean(
        val list: List<CalendarBean>?,
        val yearMonth: String?,
        val currentDate: String?,
        val year: Int?,
        val month: Int?,
        val workmateUnReconciledStatisticRedirectUrl: String?,
        val batchReconcileRedirectUrl: String?,
        val keepAccountRedirectUrl: String?,
) : Parcelable
