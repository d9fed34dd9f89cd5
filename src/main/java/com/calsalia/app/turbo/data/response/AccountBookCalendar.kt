package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable holder pairing optional calendar data with a showDefault flag that defaults to false.
 */
@Parcelize
data class AccountBookCalendar(
    var data: CalendarData? = null,
    var showDefault: Boolean? = false,
) : Parcelable
