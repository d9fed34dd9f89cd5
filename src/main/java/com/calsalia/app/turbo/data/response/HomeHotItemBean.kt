package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 首页热点条目
 */
@Parcelize
data class HomeHotItemBean(
    var title: String? = null,
    var jumpUrl: String? = null
) : Parcelable
