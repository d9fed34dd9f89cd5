/*
 * Parcelable holder for device, OS and app details plus a numeric user id; every field has a
 * default, so it can be built with no arguments.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeviceInfoBean(
    var brand: String = "",
    var model: String = "",
    var osVersion:String = "",
    var platform:String = "",
    var deviceId:String = "",
    var appVersion:String = "",
    var userId:Int =0
):Parcelable
