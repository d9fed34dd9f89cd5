package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 首页热点：热点列表与"更多"跳转地址，缓存在 MMKV 的 home_hot_news 下
 */
@Parcelize
data class HomeHotBean(
    var hotSpotRespList: MutableList<HomeHotItemBean> = ArrayList(),
    var jumpAddr: String = ""
) : Parcelable
