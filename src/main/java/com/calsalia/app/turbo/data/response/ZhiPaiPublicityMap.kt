/*
 * Carries one publicity entry's fields as a mutable Parcelable data class.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the parcel code; isInnerUrl alone lacks a default, so callers must pass it.
 */
@Parcelize
data class ZhiPaiPublicityMap(
    var appType: Int? = 0,
    var content: String? = "",
    var description: String? = "",
    var enabledTime: String? = "",
    var id: Int? = 0,
    var imageInfo: String? = "",
    var isInnerUrl: Boolean,
    var jumpUrl: String? = "",
    var label: String? = "",
    var location: Int? = 0,
    var miniAppId: String? = "",
    var path: String? = "",
    var sort: Int? = 0,
    var title: String? = ""
) : Parcelable
