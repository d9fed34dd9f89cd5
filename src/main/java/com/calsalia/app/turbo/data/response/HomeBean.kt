package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

//首页字段
@Parcelize
data class HomeBean(
    var compose: MutableList<String>? = null,
    //自定义标题栏背景
    var headerBg: Boolean? = true,
    var shortcutEntrance: ShortcutEntrance? = null,
    //信息是否完善
    var completeInformation: CompleteInformation? = null,
    var accountBookDefault: AccountBookDefault? = null,
    //轮播图
    var banner: Banner? = null,
    //进度计划
    var processSchedule: ProcessSchedule? = null,
    //账本日历
    var accountBookCalendar: AccountBookCalendar? = null,
    //账本今日
    var accountBookToday: AccountBookToday? = null,
    //查看更多
    var findMore: FindMore? = null,
    //排行榜
    var rankingList: RankingList? = null,
    //代办事项
    var todo: Todo? = null,
    //值排信息
    var zhiPai: ZhiPai?
) : Parcelable
