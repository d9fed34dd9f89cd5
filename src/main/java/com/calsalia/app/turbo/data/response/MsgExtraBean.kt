package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 推送通知的 n_extras：消息 id 与跳转地址
 */
@Parcelize
data class MsgExtraBean(
    var messageId: String? = null,
    var url: String? = null
) : Parcelable
