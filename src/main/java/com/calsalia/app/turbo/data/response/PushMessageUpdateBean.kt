package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 推送消息状态回传（viewStatus "2" 为已读）
 */
@Parcelize
data class PushMessageUpdateBean(
    var deviceId: String? = null,
    var userId: Int = 0,
    var registrationId: String? = null,
    var viewStatus: String? = null,
    var messagePushId: Int? = null
) : Parcelable
