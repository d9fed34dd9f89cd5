/*
 * Holds a user's account fields as a Parcelable; every field is non-null, and when omitted the id
 * defaults to -1 and the others to empty or zero.
 */
package com.calsalia.app.turbo.data.response

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class UserInfo(
    var mobile: String = "",
    var id: Int = -1,
    var realName: String = "",
    var userType: String = "",
    var verifiedFlag: Int = 0,
    var username: String = ""
) : Parcelable
