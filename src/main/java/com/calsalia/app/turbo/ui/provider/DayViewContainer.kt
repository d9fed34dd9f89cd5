/*
 * One container per cell of the home ledger calendar. The binder sets day; only clicks on days of
 * the current month do anything. A click writes the selected date and detail path into the shared
 * provider, looks up that day's CalendarDetail, and fills the panel below through
 * provider.setTabView. It then redraws the whole calendar, so every cell rebinds against the new
 * selectedDate.
 */
package com.calsalia.app.turbo.ui.provider

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.CalendarDetail
import com.calsalia.app.turbo.utils.assemblyCalendarStr
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.ViewContainer

/**
 * 首页账本日历的日期格子：点选本月日期后，刷新选中圈并把当天的记工/记量展示到下方面板。
 */
class DayViewContainer(
    private val provider: HomeCalendarProvider,
    private val calendarMap: MutableMap<String, CalendarDetail>?,
    private val tvWork: TextView,
    private val tvAmount: TextView,
    private val tvWorkValue: TextView,
    private val tvAmountValue: TextView,
    private val tvTitleCenter: TextView,
    private val tvValueCenter: TextView,
    private val tvEmpty: TextView,
    private val ivRightArrow: ImageView,
    view: View
) : ViewContainer(view) {
    var day: CalendarDay? = null // 绑定时赋值
    val tvOneDay: TextView = view.findViewById(R.id.tv_one_day)
    val ivYellowDot: ImageView = view.findViewById(R.id.iv_orange_dot)
    val ivBlueDot: ImageView = view.findViewById(R.id.iv_blue_dot)
    val tvToday: TextView = view.findViewById(R.id.tv_today)

    init {
        view.setOnClickListener {
            // 未绑定或非本月日期不处理
            day?.let { calendarDay ->
                if (calendarDay.owner == DayOwner.THIS_MONTH) {
                    val date = calendarDay.date
                    provider.selectedDate = date
                    // The map is keyed by date.toString(). A missing key or a null map gives a
                    // null detail, so the panel gets empty statistics and the path becomes empty.
                    val calendarDetail = calendarMap?.get(date.toString())
                    // 详情跳转地址跟随选中日期
                    provider.workDetailPath = calendarDetail?.redirectUrl ?: ""
                    provider.setTabView(
                        assemblyCalendarStr(calendarDetail?.workPointStatistics),
                        assemblyCalendarStr(calendarDetail?.amountStatistics),
                        tvWork, tvAmount, tvWorkValue, tvAmountValue, tvTitleCenter, tvValueCenter, tvEmpty
                    )
                    // INVISIBLE rather than GONE keeps the arrow's space, so the panel layout does
                    // not shift between days with and without a link.
                    ivRightArrow.visibility =
                        if ((calendarDetail?.redirectUrl ?: "").isEmpty()) View.INVISIBLE else View.VISIBLE
                    // 重新绑定所有格子，旧的选中圈去掉，新的加上
                    provider.calendarView.notifyCalendarChanged()
                }
            }
        }
    }
}
