/*
 * Parcelable wrapper for a nullable, mutable list of ProcessScheduleBean plus a showDefault flag.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProcessSchedule(
    var data: MutableList<ProcessScheduleBean>? = null,
    var showDefault: Boolean? = false
) : Parcelable
