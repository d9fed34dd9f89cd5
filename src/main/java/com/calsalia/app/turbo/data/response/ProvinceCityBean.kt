/*
 * Parcelable city and province pair, both defaulting to empty strings.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProvinceCityBean(
    val city:String="",
    val province:String=""
):Parcelable
