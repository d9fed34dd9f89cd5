/*
 * Mutable Parcelable data holder; @Parcelize generates the code that writes all eleven properties
 * to a Parcel and reads them back.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every property has a default, so no-argument construction works; only routeUrl, path and url
 * accept null.
 */
@Parcelize
data class HomeItemBean(
    var desc: String = "",
    var enabled: Int = 0,
    var name: String = "",
    var pictureUrl: String = "",
    var routeUrl: String? = "",
    var sequence: Int = 0,
    var type: String = "",
    var value: String = "",
    var verifiedNeeded: Int = 0,
    var path: String? = "",
    var url: String? = ""
): Parcelable
