/*
 * Pairs a showDefault flag with optional ZhiPaiBean data, defaulting to false and null.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ZhiPai(
    var showDefault: Boolean? = false,
    var data: ZhiPaiBean? = null,
) : Parcelable
