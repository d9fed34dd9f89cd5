/*
 * Parcelable key and description pair; only key can be reassigned after construction.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SettingVoiceBean(
    var key: String = "",
    val description: String = "",
) : Parcelable
