/*
 * Describes a mutable, selectable location that may nest child entries of the same type in
 * cityList.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LocationBean(var value: String, var select: Boolean, var cityList: List<LocationBean>?,var bgSelect: Boolean = false) :
        Parcelable
