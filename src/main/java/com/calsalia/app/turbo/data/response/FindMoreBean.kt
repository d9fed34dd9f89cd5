/*
 * Bundles course and hot spot lists with their URLs into one Parcelable response object.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The lists default to null, while the URLs default to an empty string when omitted.
 */
@Parcelize
data class FindMoreBean(
    var courseList: List<CourseBean>? = null,
    var courseUrl: String? = "",
    var hotSpotList: List<HotSpotBean>? = null,
    var hotSpotUrl: String? = ""
) : Parcelable
