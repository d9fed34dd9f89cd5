/*
 * Mutable Parcelable data holder whose thirteen properties @Parcelize writes to a Parcel and reads
 * back.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * isInnerUrl is the only property without a default and the only non-nullable one, so every
 * construction must pass it explicitly.
 */
@Parcelize
data class HotSpotBean(
    var appType: Int? = 0,
    var content: String? = "",
    var description: String? = "",
    var enabledTime: String? = "",
    var id: Int? = 0,
    var imageInfo: String? = "",
    var isInnerUrl: Boolean,
    var jumpUrl: String? = "",
    var label: String? = "",
    var miniAppId: String? = "",
    var path: String? = "",
    var sort: Int? = 0,
    var title: String? = ""
): Parcelable
