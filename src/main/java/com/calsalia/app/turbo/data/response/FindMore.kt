/*
 * Parcelable wrapper holding optional FindMoreBean data and a nullable showDefault flag that
 * defaults to false.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FindMore (
    var data:FindMoreBean? = null,
    var showDefault:Boolean? = false
) : Parcelable
