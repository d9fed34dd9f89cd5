package com.calsalia.app.turbo.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProcessBean(
    val processName: String?,
    val processScheduleId: String?
) : Parcelable {
    // Only the process name is shown, e.g. when listed in a picker
    override fun toString(): String {
        // A null processName yields the text "null", not an empty string.
        return processName.toString()
    }
}
