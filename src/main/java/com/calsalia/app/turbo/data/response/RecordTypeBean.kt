/*
 * Parcelable desc/value pair whose text form is desc alone.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RecordTypeBean(
    val desc: String?,
    val value: String?
) : Parcelable {
    override fun toString(): String {
        // A null desc prints as "null".
        return desc.toString()
    }
}
