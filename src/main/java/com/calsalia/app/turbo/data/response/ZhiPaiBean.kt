/*
 * Holds an optional mutable ZhiPaiPublicity list and an optional ZhiPaiPublicityMap, both null
 * unless supplied.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ZhiPaiBean(
    var zhiPaiPublicity: MutableList<ZhiPaiPublicity>? = null,
    var zhiPaiPublicityMap: ZhiPaiPublicityMap? = null,
) : Parcelable
