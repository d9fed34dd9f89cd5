/*
 * Holds one banner entry as a Parcelable data class, so it can be passed between Android
 * components in a Bundle.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only isInnerUrl has no default and must always be supplied; every other field is nullable and
 * defaults to 0 or an empty string.
 */
@Parcelize
data class BannerBean(
        var appType: Int? = 0,
        var content: String? = "",
        var description: String? = "",
        var enabledTime: String? = "",
        var id: String? = "",
        var imageInfo: String? = "",
        var isInnerUrl: Boolean,
        var jumpUrl: String? = "",
        var label: String? = "",
        var miniAppId: String? = "",
        var path: String? = "",
        var title: String? = ""
) : Parcelable
