package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 消息中心各分类的未处理数量
 */
@Parcelize
data class NoticeBean(
    var taskCount: Int = 0,
    var riskCount: Int = 0,
    var noticeCount: Int = 0
) : Parcelable
