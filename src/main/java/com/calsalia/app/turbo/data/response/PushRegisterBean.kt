package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 推送设备注册回传（loginStatus "1" 登录，"2" 退出）
 */
@Parcelize
data class PushRegisterBean(
    var appType: String? = null,
    var appVersion: String? = null,
    var brand: String? = null,
    var deviceId: String? = null,
    var model: String? = null,
    var osVersion: String? = null,
    var platform: String? = null,
    var userId: Int = 0,
    var registrationId: String? = null,
    var loginStatus: String? = null
) : Parcelable
