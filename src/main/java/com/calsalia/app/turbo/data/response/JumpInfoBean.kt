package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * <p>
 * 跳转信息
 *
 */
@Parcelize
data class JumpInfoBean(
    val url: String?,
    val isH5Title: Boolean? = false,
    val title: String? = ""
) : Parcelable
