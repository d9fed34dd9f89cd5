/*
 * Holds one business type as a Parcelable data class with a selection flag.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * selected defaults to false; code and name may be null but must still be passed.
 */
@Parcelize
data class BusinessTypeBean(
        var code: String?,
        var id: Int,
        var name: String?,
        var selected: Boolean = false
):Parcelable
