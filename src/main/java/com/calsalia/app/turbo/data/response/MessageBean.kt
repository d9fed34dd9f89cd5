package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 消息中心分页数据
 */
@Parcelize
data class MessageBean(
    var list: MutableList<MessageDetailBean> = ArrayList(),
    var hasNextPage: Boolean = false
) : Parcelable
