package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 消息详情（待办、风险、通知共用）：extMap 为扩展字段，extCfg 为操作按钮配置（0 忽略，1 处理）
 */
@Parcelize
data class MessageDetailBean(
    var id: Int = 0,
    var title: String? = null,
    var content: String? = null,
    var createTime: String? = null,
    var extMap: Map<String, String>? = null,
    var extCfg: List<ExtCfgBean>? = null
) : Parcelable
