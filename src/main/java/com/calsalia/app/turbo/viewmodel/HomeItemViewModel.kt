/*
 * Holds the data for one home-screen entry: itemType marks its kind and the nullable fields carry
 * the content that kind may show. equals and hashCode cover every field, so two entries match only
 * when type and all content match. compareTo looks at itemType alone, so sorting orders entries by
 * type and ignores content.
 */
package com.calsalia.app.turbo.viewmodel

import com.calsalia.app.turbo.data.response.BannerBean
import com.calsalia.app.turbo.data.response.CalendarData
import com.calsalia.app.turbo.data.response.CalendarDetail
import com.calsalia.app.turbo.data.response.CompleteInformation
import com.calsalia.app.turbo.data.response.FindMoreBean
import com.calsalia.app.turbo.data.response.ProcessScheduleBean
import com.calsalia.app.turbo.data.response.RankDTO
import com.calsalia.app.turbo.data.response.ShortCutBean
import com.calsalia.app.turbo.data.response.TodayStatistics
import com.calsalia.app.turbo.data.response.TodoBean
import com.calsalia.app.turbo.data.response.ZhiPaiPublicity
import com.calsalia.app.turbo.data.response.ZhiPaiPublicityMap
import com.calsalia.library.baselib.base.BaseViewModel

/**
 * Because compareTo ignores every field but itemType, two unequal items of the same type compare
 * as 0, so a sorted set or map keyed on this class keeps only one of them.
 */
class HomeItemViewModel : BaseViewModel(), Comparable<HomeItemViewModel> {
    var itemType: Int = 0  //item类型
    //头部
    var showShortCutDefault: Boolean? = false //点击编辑按钮
    var headBtn: MutableList<ShortCutBean>? = null //快捷按钮
    //用户信息
    var completeInfo: CompleteInformation? = null //完成信息
    //记账本
    var accountBookUrl: String? = ""  //记账本url
    //置牌相关
    var zhiPaiPublicityMap: ZhiPaiPublicityMap? = null //置牌map
    var zhiPaiPublicity: MutableList<ZhiPaiPublicity>? = null //置牌列表
    //待办
    var todoTask: TodoBean? = null //待办
    //日历
    var accountCalendar: CalendarData? = null //当前日历
    var calendarMap: MutableMap<String, CalendarDetail>? = null //当前日历
    //坐席状态
    var todayAccount: TodayStatistics? = null //当前状态
    //banner
    var bannerList: MutableList<BannerBean>? = null //当前banner
    //排行榜
    var rank: RankDTO? = null //当前排行榜
    //项目进度
    var teamScheduleDTO: MutableList<ProcessScheduleBean>? = null //项目进度
    //发现更多
    var findMore: FindMoreBean? = null //更多

    /**
     * Compares field by field with each property's own equals, so standard list and map
     * implementations match by content rather than identity; the javaClass check means a subclass
     * instance never equals an instance of this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as HomeItemViewModel
        if (itemType != other.itemType) return false
        if (showShortCutDefault != other.showShortCutDefault) return false
        if (headBtn != other.headBtn) return false
        if (completeInfo != other.completeInfo) return false
        if (accountBookUrl != other.accountBookUrl) return false
        if (zhiPaiPublicityMap != other.zhiPaiPublicityMap) return false
        if (zhiPaiPublicity != other.zhiPaiPublicity) return false
        if (todoTask != other.todoTask) return false
        if (accountCalendar != other.accountCalendar) return false
        if (calendarMap != other.calendarMap) return false
        if (todayAccount != other.todayAccount) return false
        if (bannerList != other.bannerList) return false
        if (rank != other.rank) return false
        if (teamScheduleDTO != other.teamScheduleDTO) return false
        if (findMore != other.findMore) return false
        return true
    }

    /**
     * Folds the same fields as equals in the same order, multiplying by 31, counting null as 0 and
     * letting Int overflow wrap; for itemType 2, showShortCutDefault false and the rest null, it
     * gives 2*31+1237 = 1299, then multiplies by 31 thirteen more times. Every field is a var, so
     * changing one after the item is in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var result = itemType
        result = 31 * result + (showShortCutDefault?.hashCode() ?: 0)
        result = 31 * result + (headBtn?.hashCode() ?: 0)
        result = 31 * result + (completeInfo?.hashCode() ?: 0)
        result = 31 * result + (accountBookUrl?.hashCode() ?: 0)
        result = 31 * result + (zhiPaiPublicityMap?.hashCode() ?: 0)
        result = 31 * result + (zhiPaiPublicity?.hashCode() ?: 0)
        result = 31 * result + (todoTask?.hashCode() ?: 0)
        result = 31 * result + (accountCalendar?.hashCode() ?: 0)
        result = 31 * result + (calendarMap?.hashCode() ?: 0)
        result = 31 * result + (todayAccount?.hashCode() ?: 0)
        result = 31 * result + (bannerList?.hashCode() ?: 0)
        result = 31 * result + (rank?.hashCode() ?: 0)
        result = 31 * result + (teamScheduleDTO?.hashCode() ?: 0)
        result = 31 * result + (findMore?.hashCode() ?: 0)
        return result
    }

    override fun compareTo(other: HomeItemViewModel): Int {
        return this.itemType.compareTo(other.itemType)
    }
}
