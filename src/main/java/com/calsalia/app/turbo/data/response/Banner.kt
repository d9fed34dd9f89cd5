/*
 * Parcelable holder pairing an optional BannerBean list with a nullable showDefault flag.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Banner(
    var data: MutableList<BannerBean>? = null,
    var showDefault: Boolean? = false
) : Parcelable
