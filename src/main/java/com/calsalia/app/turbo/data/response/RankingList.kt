/*
 * Parcelable wrapper pairing a nullable RankDTO with a nullable showDefault flag.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RankingList(
    var data: RankDTO? = null,
    var showDefault: Boolean? = false,
) : Parcelable {
    /**
     * Output matches the default data-class format, and data prints through RankDTO's own
     * toString.
     */
    override fun toString(): String {
        return "RankingList(data=$data, showDefault=$showDefault)"
    }
}
