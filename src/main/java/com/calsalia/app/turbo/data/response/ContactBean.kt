package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 通讯录联系人
 */
@Parcelize
data class ContactBean(
    var name: String? = null,
    var phone: String? = null
) : Parcelable
