/*
 * Builds the home screen's list of section items from a HomeBean, showing a locally cached copy
 * first and then the network result. getHomeData reads the cached JSON from MMKV and assembles it
 * if the list is still empty. It then requests fresh data, writes that data over the cache and
 * assembles again; when a cache exists, a failed request falls back to the cached bean.
 * assemblyHomeData walks the bean's compose keys in order, fills a map holding one
 * HomeItemViewModel per view type, and publishes the map's values plus a footer to homeList. When
 * kept, the header row comes first, because its key is put at the front of compose; the footer
 * always comes last.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData

import com.calsalia.library.baselib.util.GsonUtils
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.CalendarData
import com.calsalia.app.turbo.data.response.CalendarDetail
import com.calsalia.app.turbo.data.response.HomeBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.ext.getMmkv
import com.calsalia.library.baselib.ext.rxHttpRequest

import rxhttp.onErrorReturn

/**
 * 首页
 */
class HomeFragmentViewModel : BaseViewModel() {

    /**
     * Holds the rows of the current assembly pass, keyed by TYPE_ constant. Insertion order is row
     * order, and re-putting a key that is already present keeps its place. Because it is cleared
     * at the start of each pass, it only ever holds items built from one HomeBean.
     */
    private val homeMap: MutableMap<Int, HomeItemViewModel> = LinkedHashMap()
    /**
     * 首页数据
     */
    var homeList = MutableLiveData<List<HomeItemViewModel>>()

    /**
     * A call may emit twice: first the cached rows (only if nothing is shown yet), then the rows
     * built from the request result or its cached fallback.
     */
    fun getHomeData() {
        // The cache is read again on every call, so it reflects whatever the previous successful
        // call or fallback saved.
        val homeCacheBean = GsonUtils.fromJson(
            getMmkv().decodeString("home_fragment_data_cache_new"),
            HomeBean::class.java
        )
        // 列表为空时先展示缓存数据
        if (CollectionUtils.isEmpty(homeList.value) && homeCacheBean != null) {
            // Only reached when a cache exists and the list is empty, so a refresh while rows are
            // on screen does not flash the old cached content before the request finishes.
            assemblyHomeData(homeCacheBean)
        }
        rxHttpRequest {
            // The response is saved before assemblyHomeData runs; only a cached bean returned as
            // the fallback carries the header key that assemblyHomeData inserts at index 0.
            onRequest = {
                val homeBean = if (homeCacheBean == null) {
                    // With no cache there is nothing to fall back on, so a request failure
                    // propagates and ends in onError.
                    UserRepository.getHomeData().await()
                } else {
                    // 有缓存时请求失败则回退到缓存数据
                    UserRepository.getHomeData().onErrorReturn {
                        // The cached bean replaces the error, so the code below still runs and
                        // saves and re-assembles the same cached content.
                        homeCacheBean
                    }.await()
                }
                getMmkv().encode("home_fragment_data_cache_new", GsonUtils.toJson(homeBean))
                assemblyHomeData(homeBean)
            }
            // When a cache exists, request errors are already turned into the cached bean above,
            // so only the no-cache case clears the list here.
            onError = {
                if (homeCacheBean == null) {
                    // Leaves whatever rows are shown only when a cache existed; without one,
                    // observers receive null.
                    homeList.value = null
                }
            }
        }
    }

    /**
     * Rebuilds every row from scratch and publishes them. Sections appear in compose order, header
     * first and footer last. A section whose data is absent or empty is left out, unless its
     * showDefault flag asks for a default row.
     */
    private fun assemblyHomeData(homeBean: HomeBean?) {
        if (homeBean == null) {
            return
        }
        // Because of this clear, getItemViewModelByType returns an existing item only for a type
        // already added earlier in the same pass. In every other case it returns a new object.
        homeMap.clear()

        // compose decides which sections appear and in what order; sections not named in it are
        // ignored even if their data is present.
        val compose = homeBean.compose

        // Putting the header key first makes TYPE_HEAD the first entry of the map and so the top
        // row. A null compose leaves the map empty and the list empty, with no footer.
        // A cached bean shown before may hold the key already (and is saved again as the fallback
        // of a failed request), so it is taken out first and the list keeps one.
        compose?.remove(HEADER_BG_KEY)
        compose?.add(0, HEADER_BG_KEY)
        // Keys that match no constant fall through the when without effect. If a key appears
        // twice, the second occurrence updates the same item in place, keeping the position of the
        // first.
        compose?.forEach {
            when (it) {
                TODO_TASK_KEY -> {
                    val todo = homeBean.todo
                    todo?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_TODO_TASK)
                        itemViewModel.todoTask = todo.data
                        val showDefault = todo.showDefault ?: false
                        if (todo.data == null && !showDefault) {
                            //没有待办任务，否则如果显示默认数据，下面则显示的是默认数据
                            homeMap.remove(TYPE_TODO_TASK)
                        } else {
                            homeMap[TYPE_TODO_TASK] = itemViewModel
                        }
                    }
                }
                // The banner is shown only when its list is non-empty; there is no showDefault
                // case for it.
                BANNER_KEY -> {
                    val banner = homeBean.banner
                    banner?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_BANNER)
                        if (!CollectionUtils.isEmpty(banner.data)) {
                            itemViewModel.bannerList = banner.data
                            homeMap[TYPE_BANNER] = itemViewModel
                        } else {
                            homeMap.remove(TYPE_BANNER)
                        }
                    } ?: run { homeMap.remove(TYPE_BANNER) }
                }
                ACCOUNT_BOOK_TODAY_KEY -> {
                    val accountBookToday = homeBean.accountBookToday
                    accountBookToday?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_TODAY_ACCOUNT)
                        itemViewModel.todayAccount = accountBookToday.data
                        val showDefault = accountBookToday.showDefault ?: false
                        if (accountBookToday.data == null && !showDefault) {
                            homeMap.remove(TYPE_TODAY_ACCOUNT)
                        } else {
                            homeMap[TYPE_TODAY_ACCOUNT] = itemViewModel
                        }
                    }
                }
                // calendarMap is rebuilt from the same data so the view can look up a day's detail
                // by its date string.
                ACCOUNT_BOOK_CALENDAR_KEY -> {
                    val accountBookCalendar = homeBean.accountBookCalendar
                    accountBookCalendar?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_ACCOUNT_CALENDAR)
                        itemViewModel.accountCalendar = accountBookCalendar.data
                        itemViewModel.calendarMap =
                            getAssemblyCalendarMap(accountBookCalendar.data)
                        val showDefault = accountBookCalendar.showDefault ?: false
                        if (accountBookCalendar.data == null && !showDefault) {
                            homeMap.remove(TYPE_ACCOUNT_CALENDAR)
                        } else {
                            homeMap[TYPE_ACCOUNT_CALENDAR] = itemViewModel
                        }
                    }
                }
                // With null data and showDefault, both publicity fields are explicitly nulled so
                // the row shows its default content.
                ZHI_PAI_KEY -> {
                    val zhiPai = homeBean.zhiPai
                    zhiPai?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_ZHI_PAI)
                        val showDefault = zhiPai.showDefault ?: false
                        if (zhiPai.data == null) {
                            if (showDefault) {
                                itemViewModel.zhiPaiPublicity = null
                                itemViewModel.zhiPaiPublicityMap = null
                                homeMap[TYPE_ZHI_PAI] = itemViewModel
                            } else {
                                homeMap.remove(TYPE_ZHI_PAI)
                            }
                        } else {
                            itemViewModel.zhiPaiPublicity = zhiPai.data!!.zhiPaiPublicity
                            itemViewModel.zhiPaiPublicityMap = zhiPai.data!!.zhiPaiPublicityMap
                            homeMap[TYPE_ZHI_PAI] = itemViewModel
                        }
                    }
                }
                ACCOUNT_BOOK_DEFAULT_KEY -> {
                    val accountBookDefault = homeBean.accountBookDefault
                    accountBookDefault?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_ACCOUNT_BOOK)
                        itemViewModel.accountBookUrl = accountBookDefault.data
                        val showDefault = accountBookDefault.showDefault ?: false
                        if (accountBookDefault.data == null && !showDefault) {
                            homeMap.remove(TYPE_ACCOUNT_BOOK)
                        } else {
                            homeMap[TYPE_ACCOUNT_BOOK] = itemViewModel
                        }
                    }
                }
                // Both the ranking wrapper and its data must be present; otherwise the row is
                // dropped.
                RANKING_LIST_KEY -> {
                    val rankingList = homeBean.rankingList
                    rankingList?.let { it ->
                        val rankData = rankingList.data
                        rankData?.let {
                            val itemViewModel = getItemViewModelByType(TYPE_RANK_LIST)
                            // The row is hidden unless at least one list has more than two
                            // entries, with a null list counted as 0. For example, sizes 2 and 2
                            // hide it, while sizes 3 and null show it.
                            if ((rankData.attendanceRate?.size ?: 0) <= 2 && (rankData.workTime?.size ?: 0) <= 2) {
                                homeMap.remove(TYPE_RANK_LIST)
                            } else {
                                itemViewModel.rank = rankData
                                homeMap[TYPE_RANK_LIST] = itemViewModel
                            }
                        } ?: run { homeMap.remove(TYPE_RANK_LIST) }
                    } ?: run { homeMap.remove(TYPE_RANK_LIST) }
                }
                // This branch reads the same fields as the HEADER_BG_KEY branch, so it reaches the
                // same case. It finds the TYPE_HEAD item already in the map and updates it in
                // place.
                VERIFY_KEY -> {
                    val itemViewModel = getItemViewModelByType(TYPE_HEAD)
                    // A missing headerBg counts as true, so the header row is kept with default
                    // content unless the server sends false.
                    val headerBg = homeBean.headerBg ?: true
                    val showDefault = homeBean.shortcutEntrance?.showDefault ?: false
                    itemViewModel.showShortCutDefault = showDefault
                    val data = homeBean.shortcutEntrance?.data
                    val completeInfoData = homeBean.completeInformation?.data
                    val needsCompleting = completeInfoData != null &&
                            (completeInfoData.needCompleteInformation == true || completeInfoData.needCertification == true)

                    // needsCompleting alone is enough to keep the header, so headBtn may be set to
                    // a null or empty shortcut list in this case.
                    if ((data != null && data.size > 0) || needsCompleting) {
                        itemViewModel.headBtn = homeBean.shortcutEntrance?.data
                        itemViewModel.completeInfo = homeBean.completeInformation
                        homeMap[TYPE_HEAD] = itemViewModel
                    } else if (headerBg || showDefault) {
                        //没有要补充信息和默认底部入口,展示默认底部入口
                        itemViewModel.headBtn = null
                        itemViewModel.completeInfo = null
                        homeMap[TYPE_HEAD] = itemViewModel
                    } else {
                        homeMap.remove(TYPE_HEAD)
                    }
                }
                // Evaluates exactly like the HEADER_BG_KEY branch and updates the same TYPE_HEAD
                // item.
                HEAD_KEY -> {
                    val itemViewModel = getItemViewModelByType(TYPE_HEAD)
                    val headerBg = homeBean.headerBg ?: true

                    val showDefault = homeBean.shortcutEntrance?.showDefault ?: false
                    itemViewModel.showShortCutDefault = showDefault
                    val data = homeBean.shortcutEntrance?.data
                    val completeInfoData = homeBean.completeInformation?.data
                    val needsCompleting = completeInfoData != null &&
                            (completeInfoData.needCompleteInformation == true || completeInfoData.needCertification == true)

                    if ((data != null && data.size > 0) || needsCompleting) {
                        itemViewModel.headBtn = homeBean.shortcutEntrance?.data
                        itemViewModel.completeInfo = homeBean.completeInformation
                        homeMap[TYPE_HEAD] = itemViewModel
                    } else if (headerBg || showDefault) {
                        //没有要补充信息和默认底部入口,展示默认底部入口
                        itemViewModel.headBtn = null
                        itemViewModel.completeInfo = null
                        homeMap[TYPE_HEAD] = itemViewModel
                    } else {
                        homeMap.remove(TYPE_HEAD)
                    }
                }
                // Runs first in every pass, because this key is inserted at index 0, so TYPE_HEAD
                // takes the first position in the map.
                HEADER_BG_KEY -> {
                    val itemViewModel = getItemViewModelByType(TYPE_HEAD)
                    val headerBg = homeBean.headerBg ?: true
                //region 快捷入口和补充信息在一个 接口上，这样处理
                    val showDefault = homeBean.shortcutEntrance?.showDefault ?: false
                    itemViewModel.showShortCutDefault = showDefault
                    val data = homeBean.shortcutEntrance?.data
                    val completeInfoData = homeBean.completeInformation?.data
                    val needsCompleting = completeInfoData != null &&
                            (completeInfoData.needCompleteInformation == true || completeInfoData.needCertification == true)

                    // Case order: real shortcuts or required completion win; otherwise a default
                    // header is kept if headerBg or showDefault is true; otherwise the header is
                    // dropped. Example: headerBg false, showDefault false, an empty shortcut list
                    // and no completion needed gives no header.
                    if ((data != null && data.size > 0) || needsCompleting) {
                        itemViewModel.headBtn = homeBean.shortcutEntrance?.data
                        itemViewModel.completeInfo = homeBean.completeInformation
                        homeMap[TYPE_HEAD] = itemViewModel
                    } else if (headerBg || showDefault) {
                        //没有要补充信息和默认底部入口,展示默认底部入口
                        itemViewModel.headBtn = null
                        itemViewModel.completeInfo = null
                        homeMap[TYPE_HEAD] = itemViewModel
                    } else {
                        homeMap.remove(TYPE_HEAD)
                    }
 //endregion 快捷入口和补充信息在一个 接口上，这样处理
                }
                // Shown only when the schedule list is non-empty.
                PROCESS_SCHEDULE_KEY -> {
                    val processSchedule = homeBean.processSchedule
                    processSchedule?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_SCHEDULE)

                        if (!CollectionUtils.isEmpty(processSchedule.data)) {
                            itemViewModel.teamScheduleDTO = processSchedule.data
                            homeMap[TYPE_SCHEDULE] = itemViewModel
                        } else {
                            homeMap.remove(TYPE_SCHEDULE)
                        }
                    } ?: run { homeMap.remove(TYPE_SCHEDULE) }
                }
                // Hidden when CollectionUtils reports both the course list and the hot-spot list
                // empty; one non-empty list is enough to show the whole findMore data.
                FIND_MORE_KEY -> {
                    val findMore = homeBean.findMore
                    findMore?.let {
                        val itemViewModel = getItemViewModelByType(TYPE_FIND_MORE)

                        val findMoreBean = findMore.data

                        if (CollectionUtils.isEmpty(findMoreBean?.courseList) &&
                            CollectionUtils.isEmpty(findMoreBean?.hotSpotList)
                        ) {
                            homeMap.remove(TYPE_FIND_MORE)
                        } else {
                            itemViewModel.findMore = findMoreBean
                            homeMap[TYPE_FIND_MORE] = itemViewModel
                        }
                    } ?: run { homeMap.remove(TYPE_FIND_MORE) }
                }
            }
        }

        //上面无论怎样判断，都要将结果数据放进homeList中
        val items = arrayListOf<HomeItemViewModel>()

        // Copies the rows in map order, which is compose order with the header first.
        for ((_, value) in homeMap) {
            items.add(value)
        }
        // A footer is added only when some section survived. Because it is put after all other
        // rows, it is always last.
        if (homeMap.isNotEmpty()) {
            val itemViewModel = getItemViewModelByType(TYPE_FOOTER)
            homeMap[TYPE_FOOTER] = itemViewModel
            items.add(itemViewModel)
        }
        // Each call publishes a new list holding newly built items.
        homeList.value = items
    }

    /**
     * Indexes the calendar entries by their date string. A null calendar or list gives an empty
     * map. For a repeated date, the later entry replaces the earlier one, and entries with no date
     * all share one key.
     */
    private fun getAssemblyCalendarMap(calendarData: CalendarData?): MutableMap<String, CalendarDetail> {
        val calendarMap = mutableMapOf<String, CalendarDetail>()
        calendarData?.list?.let {
            for (calendarDetail in it) {
                calendarMap[calendarDetail.date ?: ""] = calendarDetail
            }
        }

        return calendarMap
    }

    /**
     * A newly created item is not put into homeMap here; the caller adds it only if the section is
     * kept.
     */
    private fun getItemViewModelByType(viewType: Int): HomeItemViewModel {
        return if (homeMap.containsKey(viewType)) {
            homeMap[viewType]!!
        } else {
            val itemViewModel = HomeItemViewModel()
            itemViewModel.itemType = viewType
            itemViewModel
        }
    }

    /**
     * The _KEY values are the strings matched against compose; the TYPE_ values are homeMap keys
     * and each item's itemType.
     */
    companion object {
        /**
         * 默认背景
         */
        const val HEADER_BG_KEY = "headerBg"

        /**
         * 快捷入口
         */
        const val HEAD_KEY = "shortcutEntrance"

        /**
         * Verify information 是否需要补充信息
         */
        const val VERIFY_KEY = "completeInformation"

        /**
         * 快捷入口 type
         */
        const val TYPE_HEAD = 1

        /**
         * 默认账套
         */
        const val ACCOUNT_BOOK_DEFAULT_KEY = "accountBookDefault"

        /**
         * 账套
         */
        const val TYPE_ACCOUNT_BOOK = 3

        /**
         * 首页Banner
         */
        const val BANNER_KEY = "banner"

        /**
         * Banner
         */
        const val TYPE_BANNER = 4

        /**
         * 流程进度
         */
        const val PROCESS_SCHEDULE_KEY = "processSchedule"

        /**
         * 流程进度
         */
        const val TYPE_SCHEDULE = 5

        /**
         * 待办任务
         */
        const val TYPE_TODO_TASK = 6
        /**
         * Compose key read by the TYPE_TODO_TASK branch.
         */
        const val TODO_TASK_KEY = "todo"

        /**
         * 记账日历
         */
        const val TYPE_ACCOUNT_CALENDAR = 7
        /**
         * Compose key for the calendar section; its entries are indexed by date.
         */
        const val ACCOUNT_BOOK_CALENDAR_KEY = "accountBookCalendar"

        /**
         * 今日账单
         */
        const val TYPE_TODAY_ACCOUNT = 8
        /**
         * Compose key read by the TYPE_TODAY_ACCOUNT branch.
         */
        const val ACCOUNT_BOOK_TODAY_KEY = "accountBookToday"

        /**
         * 置牌数据
         */
        const val TYPE_ZHI_PAI = 9
        /**
         * Compose key read by the TYPE_ZHI_PAI branch.
         */
        const val ZHI_PAI_KEY = "zhiPai"

        /**
         * 排行榜
         */
        const val TYPE_RANK_LIST = 10
        /**
         * Compose key read by the TYPE_RANK_LIST branch.
         */
        const val RANKING_LIST_KEY = "rankingList"

        /**
         * 发现更多
         */
        const val TYPE_FIND_MORE = 11
        /**
         * Compose key read by the TYPE_FIND_MORE branch.
         */
        const val FIND_MORE_KEY = "findMore"

        /**
         * 底部内容
         */
        const val TYPE_FOOTER = 12
    }
}
