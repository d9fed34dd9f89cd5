/*
 * Holds app configuration that can be passed between Android components as a Parcelable, with five
 * string fields defaulting to values from Constants.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import com.calsalia.app.turbo.utils.Constants
import kotlinx.android.parcel.Parcelize

/**
 * accountBookCalendarMonthDuration has no default and is a val, so every construction must supply
 * it and it cannot be reassigned afterwards.
 */
@Parcelize
data class AppConfigBean(
    var isShowMsgCenterBell: Boolean = false,
    var userCardUrl: String? = Constants.USER_CARD_URL,
    var phoneBookUrl: String? = Constants.PHONE_BOOK_URL,
    var closePage: String? = Constants.CANCEL_ACCOUNT,
    var noticeUrl: String? = Constants.NOTICE_URL,
    var verifyUrl: String? = Constants.VERIFY_URL,
    var refresh: String? = "",
    var showLongCoin: Boolean = false,
    val accountBookCalendarMonthDuration: Int
) : Parcelable
