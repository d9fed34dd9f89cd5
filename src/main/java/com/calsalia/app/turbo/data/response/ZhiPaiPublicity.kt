package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 公示样式
 */
@Parcelize
data class ZhiPaiPublicity(
    var appType: Int? = 0,
    // 中间内容
    var content: String? = "",
    // 顶部文字描述
    var description: String? = "",
    // 截止时间
    var enabledTime: String? = "",
    var id: Int? = 0,
    // 背景图
    var imageInfo: String? = "",
    var isInnerUrl: Boolean,
    var jumpUrl: String? = "",
    // 底部文字内容
    var label: String? = "",
    var location: Int? = 0,
    // 只填写程序包ID 参数
    var miniAppId: String? = "",
    var path: String? = "",
    var sort: Int? = 0,
    var title: String? = "",

    var resourceId:Int = 0
) : Parcelable
