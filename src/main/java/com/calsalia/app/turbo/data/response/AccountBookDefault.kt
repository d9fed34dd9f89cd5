package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable holder pairing a string payload, empty by default, with a showDefault flag that
 * defaults to false.
 */
@Parcelize
data class AccountBookDefault(
    var data: String? = "",
    var showDefault: Boolean? = false,
) : Parcelable
