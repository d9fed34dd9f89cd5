/*
 * Shows a one-month account-book screen: a calendar that marks days with records, a summary panel
 * for the selected day, and a list of entries that each have a send button. onResume asks the view
 * model for calendar data and account books for mViewModel.yearMonth. initObserver takes the
 * results, writes the month fields back into the view model, sets today and the first selection,
 * and redraws the calendar. The day binder and the summary both read mViewModel.calendarMap, so
 * dots and totals appear only after calendar data has loaded. Picking a month in the dialog
 * rewrites yearMonth, reloads both data sets and sets the calendar up again on that month.
 */
package com.calsalia.app.turbo.ui.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView

import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.adapter.CAccountListAdapter
import com.calsalia.app.turbo.ui.dialog.DateConstants
import com.calsalia.app.turbo.utils.assemblyCalendarStr
import com.calsalia.app.turbo.viewmodel.CAccountViewModel
import com.calsalia.common.utils.LogUtils
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.initVertical
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.DayBinder
import com.calsalia.library.widget.calendar.ui.ViewContainer
import com.calsalia.library.widget.calendar.utils.yearMonth
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

import kotlinx.android.synthetic.main.fragment_account_c.*
import app.common.picker.DateDialog
import app.common.picker.PickerListener
import ui.adapter.BaseDialog
import lib.ui.widget.recycler.divider.ListDividerDecoration
import lib.ui.widget.recycler.divider.MarginProvider

/**
 * The layout id is a constructor parameter that getLayoutId returns. Any other layout passed in
 * must still contain every view id that the synthetic accessors below use.
 */
@NBSInstrumented
class CAccountFragment(@LayoutRes private val layoutId: Int = R.layout.fragment_account_c) :
    BaseVmFragment<CAccountViewModel>(), View.OnClickListener {

    /**
     * Stays null until the first calendar data arrives, which sets it to today; day taps change it
     * after that. bind compares it with each day to draw the gray circle.
     */
    private var selectedDate: LocalDate? = null
    private val mAdapter = CAccountListAdapter(R.layout.adapter_item_c_account_verify_book, null)
    /**
     * Replaced by the currentDate from calendar data once that loads. bind shows the today label
     * on this day and hides its dots.
     */
    private var mToday: LocalDate = LocalDate.now() // 默认当前日期
    /**
     * Sets up the calendar in initView before any data exists. The month picker sets the calendar
     * up from the picked year and month, not from this field.
     */
    private var currentYearMonth: YearMonth = YearMonth.now() // 默认当前年月
    /**
     * Pixel divisor for the header fade. For example, at a density of 3 it is 240 px.
     */
    private val maxScrollDistance = dp2px(80f) // 固定的最大滚动距离

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initData() {
        recycler_view.initVertical(mAdapter)
        recycler_view.addItemDecoration(
            ListDividerDecoration(ListDividerDecoration.Builder(context).apply {
                color(R.color.color_F5F5F5)
                size(R.dimen.dp_1)
                // Both divider ends are inset by 14dp, so row separators don't touch the list
                // edges.
                marginProvider = MarginProvider(this, dp2px(14f), dp2px(14f))
            })
        )

        // 使用 addHeaderView 添加 Header
        val headerView = layoutInflater.inflate(R.layout.adapter_item_c_account_book_header, null)
        // The header is added once, before any data, so setList later only replaces the rows
        // beneath it.
        mAdapter.addHeaderView(headerView)
    }

    override fun initListener() {
        tv_yearMonth.setOnClickListener(this)
        ll_check_work.setOnClickListener(this)
        ll_write_work.setOnClickListener(this)
        cl_work_detail.setOnClickListener(this)
        // 初始化滑动监听器
        nestScrollView.setOnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
            // 计算透明度，0 到 1 之间，滚动距离越大透明度越高
            val alpha = 1f.coerceAtMost(scrollY.coerceAtMost(maxScrollDistance).toFloat() / maxScrollDistance.toFloat())
            ll_header.alpha = alpha

            // 当 ScrollView 滚动距离超过一定值时，显示 tvAccountTitle
            if (alpha > 0.6) {
                // Visibility is compared first, so repeated scroll events don't set the same value
                // again.
                if (tv_Account_title.visibility != View.VISIBLE)
                    tv_Account_title.visibility = View.VISIBLE
            } else {
                if (tv_Account_title.visibility == View.VISIBLE)
                    tv_Account_title.visibility = View.INVISIBLE
            }
        }

        mAdapter.setOnItemChildClickListener { _: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (view.id == R.id.tv_send) {
                // 处理点击事件
                val item = mAdapter.getItem(position)
                // The row's reconciliation number and user id go to the view model. The H5 page
                // opens only when the view model invokes this callback with a result carrying
                // reconcileRedirectUrl.
                mViewModel.accountCheck(item.reconciliationNo, item.userId) {
                    jumpH5Page(
                        context,
                        it.reconcileRedirectUrl,
                        true
                    )
                }
            }
        }


    }

    override fun initObserver() {
        super.initObserver()
        // A null bean or an empty cPlusUserList shows the empty layout and hides the list. The
        // adapter keeps its old rows in that case; they are just not visible.
        mViewModel.accountBookListBean.observe(this) { bean ->
            if (bean != null) {
                if (CollectionUtils.isEmpty(bean.cPlusUserList)) {
                    empty_layout.visibility = View.VISIBLE
                    recycler_view.visibility = View.GONE
                } else {
                    empty_layout.visibility = View.GONE
                    recycler_view.visibility = View.VISIBLE
                    mAdapter.setList(bean.cPlusUserList)
                }
            } else {
                empty_layout.visibility = View.VISIBLE
                recycler_view.visibility = View.GONE
            }
        }
        // Copies the month fields the server returned into the view model. Later reloads, the
        // month picker and the title text all use these values.
        mViewModel.calendarDataBean.observe(this) { bean ->
            mViewModel.yearMonth = bean.yearMonth
            mViewModel.currentDate = bean.currentDate
            mViewModel.year = bean.year
            mViewModel.month = bean.month
            bean.currentDate?.let {
                // LocalDate.parse expects ISO yyyy-MM-dd and throws DateTimeParseException on any
                // other format.
                mToday = LocalDate.parse(it)
                // Only the first load picks today. Later reloads keep the day the user tapped.
                if (selectedDate == null) {
                    selectedDate = mToday
                }
                // Follows today's month, not the month that is being displayed.
                currentYearMonth = mToday.yearMonth // 切换月份
                // Redraws the summary from the freshly loaded calendarMap.
                setSelectDateAccount(selectedDate)
            }
            displayYearMonthDate(bean.yearMonth)
            // Rebinds every day cell so that dots and the today label reflect the new data.
            calendarView.notifyCalendarChanged()
        }

    }

    override fun initView(savedInstanceState: Bundle?) {
        // Turned off so the outer NestedScrollView handles all scrolling.
        calendarView.isNestedScrollingEnabled = false
        // Start and end month are equal, so the calendar holds exactly one month. Month changes go
        // through setup again in the picker.
        calendarView.setup(currentYearMonth, currentYearMonth, DayOfWeek.MONDAY)
        calendarView.scrollToMonth(currentYearMonth)

        calendarView.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View): DayViewContainer {
                return DayViewContainer(view)
            }

            override fun bind(container: DayViewContainer, day: CalendarDay) {
                container.day = day

                val tvOneDay: TextView = container.tvOneDay
                val ivYellowDot: ImageView = container.ivYellowDot
                val ivBlueDot: ImageView = container.ivBlueDot
                val tvToday: TextView = container.tvToday

                // Containers are reused between days, so each bind first clears the background,
                // today label and dots, then applies this day's state.
                tvOneDay.background = null
                tvToday.visibility = View.INVISIBLE
                if (mToday == day.date) {
                    tvToday.visibility = View.VISIBLE
                }

                if (selectedDate == day.date) {
                    tvOneDay.setBackgroundResource(R.drawable.circle_gray_line_bg)
                }

                ivYellowDot.visibility = View.GONE
                ivBlueDot.visibility = View.GONE

                // Ensure it's within the current month
                if (day.owner == DayOwner.THIS_MONTH) {
                    tvOneDay.text = day.date.dayOfMonth.toString()
                    // 获取某一天的相关 workPoint 和 amount 数量来决定显示哪些视图
                    if (mViewModel.calendarMap.containsKey(day.date.toString())) {
                        val dayData = mViewModel.calendarMap[day.date.toString()]

                        // 显示蓝色点
                        if (!CollectionUtils.isEmpty(dayData?.amountStatistics) && mToday != day.date) {
                            ivBlueDot.visibility = View.VISIBLE
                        } else {
                            ivBlueDot.visibility = View.GONE
                        }

                        // 显示橘色点
                        if (!CollectionUtils.isEmpty(dayData?.workPointStatistics) && mToday != day.date) {
                            ivYellowDot.visibility = View.VISIBLE
                        } else {
                            ivYellowDot.visibility = View.GONE
                        }

                    }
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_yearMonth -> {
                DateDialog(context, DateConstants.START_YEAR, DateConstants.END_YEAR).run {
                    // Before calendar data loads, year and month are null, so the picker starts at
                    // 0.
                    setYear(mViewModel.year ?: 0)
                    setMonth(mViewModel.month ?: 0)
                    // The day column is hidden, so only a year and a month can be picked.
                    dayList.visibility = View.GONE
                    listener = object : PickerListener {
                        override fun onSelected(dialog: BaseDialog, year: Int, month: Int, day: Int) {
                            // Pads months to two digits: month 3 gives "-03", and months 10 to 12
                            // go in unchanged.
                            if (month > 9) {
                                mViewModel.yearMonth = "${year}-$month"
                            } else {
                                mViewModel.yearMonth = "${year}-0$month"
                            }
                            mViewModel.year = year
                            mViewModel.month = month
                            displayYearMonthDate(mViewModel.yearMonth)
                            // The calendar and the account list of the picked month reload.
                            refreshData()
                            mViewModel.getCAccountBooks(mViewModel.yearMonth)
                            // YearMonth.of throws if month is outside 1..12.
                            calendarView.setup(YearMonth.of(year, month), YearMonth.of(year, month), DayOfWeek.MONDAY)
                        }

                        override fun onCancel(dialog: BaseDialog) {}
                    }
                    show()
                }
            }
            R.id.cl_work_detail -> {
                val map = mViewModel.calendarMap
                // Nothing happens when the selected day has no entry in calendarMap.
                if (!map.containsKey(selectedDate?.toString())) return

                selectedDate?.let {
                    val currentDay = mViewModel.calendarMap[it.toString()]
                    // The page opens only if that day's data carries a redirectUrl.
                    currentDay?.redirectUrl?.let {
                        jumpH5Page(
                            context,
                            it,
                            true
                        )
                    }
                }
            }
            R.id.ll_check_work -> {
                // Does nothing until the view model holds this URL.
                mViewModel.workerKeepAccountStatisticRedirectUrl?.let {
                    jumpH5Page(
                        context,
                        it,
                        true
                    )
                }
            }
            R.id.ll_write_work -> {
                mViewModel.keepAccountRedirectUrl?.let {
                    jumpH5Page(
                        context,
                        it,
                        true
                    )
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d("CAccountFragment onResume")
        // Each time the screen resumes, including after returning from an H5 page, both data sets
        // are reloaded for the current yearMonth.
        mViewModel.getCCalendarData(mViewModel.yearMonth)
        mViewModel.getCAccountBooks(mViewModel.yearMonth)
    }

    /**
     * Reloads only the calendar data; the account list is not reloaded.
     */
    override fun refreshData() {
        mViewModel.getCCalendarData(mViewModel.yearMonth)
    }

    /**
     * Declared inner so its click handler can reach selectedDate, calendarView and
     * setSelectDateAccount.
     */
    inner class DayViewContainer(view: View) : ViewContainer(view) {
        /**
         * bind sets this field. Taps made before the first bind find null and are ignored.
         */
        var day: CalendarDay? = null // Will be set when this container is bound.
        val tvOneDay: TextView = view.findViewById(R.id.tv_one_day)
        val ivYellowDot: ImageView = view.findViewById(R.id.iv_orange_dot)
        val ivBlueDot: ImageView = view.findViewById(R.id.iv_blue_dot)
        val tvToday: TextView = view.findViewById(R.id.tv_today)

        init {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {

                    NBSActionInstrumentation.onClickEventEnter(v, this)
                    // Taps on days outside the shown month are ignored.
                    day?.let {
                        // Handle day click
                        if (it.owner == DayOwner.THIS_MONTH) {

                            // Update selected date and reload views for backgrounds
                            selectedDate = it.date
                            // 切换月份
                            currentYearMonth = it.date.yearMonth
                            // 重新设置当前月份并刷新所有视图
                            calendarView.notifyCalendarChanged()

                            // Handle date selection, update data
                            if (selectedDate != null) {
                                // Refills the summary panel with the tapped day's data from
                                // calendarMap.
                                setSelectDateAccount(selectedDate)
                            }
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit()
                }
            })
        }

    }

    // 页面顶部的年月显示
    private fun displayYearMonthDate(yearMonth: String?) {
        // Turns "YYYY-MM" into "YYYY年MM月账本". For example, "…-05" becomes "…年05月账本".
        tv_yearMonth.text = "${yearMonth?.replace("-", "年")?.plus("月")}账本"
    }

    /**
     * Puts a blue or yellow dot at the start of tvTitle. mutate() gives this view its own drawable
     * state. If the drawable is null, the !! throws, the message is logged, and the view keeps its
     * old drawable.
     */
    private fun setDot(tvTitle: TextView, isBlue: Boolean? = false) {
        try {
            var dot: Drawable
            if (isBlue == true) {
                dot = ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.ic_blue_dot
                )!!.mutate()
            } else {
                dot = ContextCompat.getDrawable(
                    mActivity,
                    R.drawable.ic_yellow_dot
                )!!.mutate()
            }
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(dot, null, null, null)
        } catch (e: Exception) {
            LogUtils.e(e.message ?: "null point:(drawable)")
        }
    }

    // 设置选中日期对应的显示情况
    private fun setSelectDateAccount(selectedDate: LocalDate?) {
        // A null date takes the run branch below, which hides every summary view and shows only
        // tv_empty.
        selectedDate?.let {
            val selectedDateBean = mViewModel.calendarMap[it.toString()]
            val url = selectedDateBean?.redirectUrl
            // The "more" link shows only when the day has a redirectUrl, matching the guard in
            // onClick for cl_work_detail.
            tv_more.visibility = if (url.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
            // 设置选中日期数据
            val workStr = assemblyCalendarStr(selectedDateBean?.workPointStatistics)
            val amountStr = assemblyCalendarStr(selectedDateBean?.amountStatistics)

            // When a total is missing, it shows as "--元".
            val work = "${selectedDateBean?.workPointTotalAmount ?: "--"}元"
            val amount = "${selectedDateBean?.amountTotalAmount ?: "--"}元"
            // The views are passed by position: tv_work_point_statics becomes tvWorkMoney and
            // tv_amount_statics becomes tvAmountMoney.
            setTabView(workStr, amountStr, work, amount,
                tv_work, tv_amount,
                tv_work_value, tv_amount_value,
                tv_title_center, tv_value_center,
                tv_work_point_statics, tv_amount_statics,
                tv_money_center, tv_empty)
        } ?: run {
            tv_work.visibility = View.GONE
            tv_work_value.visibility = View.GONE
            tv_work_point_statics.visibility = View.GONE
            tv_amount.visibility = View.GONE
            tv_amount_value.visibility = View.GONE
            tv_amount_statics.visibility = View.GONE
            tv_title_center.visibility = View.GONE
            tv_value_center.visibility = View.GONE
            tv_money_center.visibility = View.GONE

            tv_more.visibility = View.INVISIBLE

            tv_empty.visibility = View.VISIBLE
        }
    }

    /**
     * Chooses one of four layouts from the trimmed work and amount strings. Both blank shows
     * tvEmpty. Work only fills the center column with "记工" and a yellow dot. Amount only fills it
     * with "记量" and a blue dot. Both fill the two side columns.
     */
    private fun setTabView(work: String, amount: String,
                           workMoney: String?, amountMoney: String?,
                           tvWork: TextView, tvAmount: TextView, tvWorkValue: TextView,
                           tvAmountValue: TextView, tvTitleCenter: TextView, tvValueCenter: TextView,
                           tvWorkMoney: TextView, tvAmountMoney: TextView, tvMoneyCenter: TextView,
                           tvEmpty: TextView) {
        if ("".equals(work.trim()) && "".equals(amount.trim())) {
            tvWork.visibility = View.GONE
            tvWorkValue.visibility = View.GONE
            tvWorkMoney.visibility = View.GONE

            tvAmount.visibility = View.GONE
            tvAmountValue.visibility = View.GONE
            tvAmountMoney.visibility = View.GONE

            tvTitleCenter.visibility = View.GONE
            tvValueCenter.visibility = View.GONE
            tvMoneyCenter.visibility = View.GONE

            tvEmpty.visibility = View.VISIBLE
        } else if ("" != work.trim() && "".equals(amount.trim())) {
            tvWork.visibility = View.GONE
            tvWorkValue.visibility = View.GONE
            tvWorkMoney.visibility = View.GONE

            tvAmount.visibility = View.GONE
            tvAmountValue.visibility = View.GONE
            tvAmountMoney.visibility = View.GONE

            tvTitleCenter.visibility = View.VISIBLE
            tvValueCenter.visibility = View.VISIBLE
            tvMoneyCenter.visibility = View.VISIBLE

            tvEmpty.visibility = View.GONE

            tvTitleCenter.text = "记工"
            tvValueCenter.text = work
            tvMoneyCenter.text = workMoney

            setDot(tvTitleCenter, false)
        } else if ("" != amount.trim() && "".equals(work.trim())) {
            tvWork.visibility = View.GONE
            tvWorkValue.visibility = View.GONE
            tvWorkMoney.visibility = View.GONE

            tvAmount.visibility = View.GONE
            tvAmountValue.visibility = View.GONE
            tvAmountMoney.visibility = View.GONE

            tvTitleCenter.visibility = View.VISIBLE
            tvValueCenter.visibility = View.VISIBLE
            tvMoneyCenter.visibility = View.VISIBLE

            tvEmpty.visibility = View.GONE

            tvTitleCenter.text = "记量"
            tvValueCenter.text = amount
            tvMoneyCenter.text = amountMoney

            setDot(tvTitleCenter, true)

        } else {
            tvWork.visibility = View.VISIBLE
            tvWorkValue.visibility = View.VISIBLE
            tvWorkMoney.visibility = View.VISIBLE

            tvAmount.visibility = View.VISIBLE
            tvAmountValue.visibility = View.VISIBLE
            tvAmountMoney.visibility = View.VISIBLE

            tvTitleCenter.visibility = View.GONE
            tvValueCenter.visibility = View.GONE
            tvMoneyCenter.visibility = View.GONE

            tvEmpty.visibility = View.GONE

            tvWorkValue.text = work
            tvWorkMoney.text = workMoney
            tvAmountValue.text = amount
            tvAmountMoney.text = amountMoney
        }

    }
}
