package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 排行榜条目
 */
@Parcelize
data class TopRank(
    var name: String? = null,
    var rate: String? = null,
    var jumpUrl: String? = null
) : Parcelable
