/*
 * Holds one shortcut entry's text, images, link targets and ordering as Parcelable data.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Each property is nullable with an empty or zero default.
 */
@Parcelize
data class ShortCutBean(
    var desc: String? = "",
    var enabled: Int? = 0,
    var name: String? = "",
    var path: String? = "",
    var pictureUrl: String? = "",
    var routeUrl: String? = "",
    var sequence: Int? = 0,
    var type: String? = "",
    var url: String? = "",
    var varue: String? = "",
    var verifiedNeeded: Int? = 0
):Parcelable
