package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * accountBookCalendarMonthDuration has no default, so every caller must supply it; the other
 * fields fall back to their defaults, including the built-in page addresses.
 */
@Parcelize
data class AppConfigBean(
    var isShowMsgCenterBell: Boolean = false,
    var userCardUrl: String? = "https://app.example/fe-workers/homepage",
    var phoneBookUrl: String? = "https://app.example/fe-workers/phoneContact",
    var closePage: String? = "https://static.example/html/close.html",
    var noticeUrl: String? = "https://app.example/fe-boss/message/list?",
    var verifyUrl: String? = "https://app.example/fe-workers/identity",
    var refresh: String? = "",
    var showLongCoin: Boolean = false,
    val accountBookCalendarMonthDuration: Int
) : Parcelable
