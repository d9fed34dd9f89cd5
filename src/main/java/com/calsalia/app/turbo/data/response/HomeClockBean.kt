/*
 * Carries an attendance jump URL as a Parcelable, usable in Intents and Bundles.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The URL defaults to empty text when omitted, but can still be null.
 */
@Parcelize
data class HomeClockBean(
    val jumpAttendanceUrl: String? = ""
) : Parcelable
