package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 协议配置项：desc 为名称，value 为页面地址
 */
@Parcelize
data class ConfigBean(
    var desc: String? = null,
    var value: String? = null
) : Parcelable
