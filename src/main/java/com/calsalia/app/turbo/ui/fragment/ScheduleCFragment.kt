/*
 * Attendance schedule screen: a CalendarView that switches between a one-row week and a six-row
 * month, with a list of worker schedules for the selected day below it. onResume, month scrolling
 * and the empty-view tap request the month's calendar data for scrollMonth. The calendarData
 * observer redraws the calendar and then requests the selected day's list, which the
 * calendarDetailListData observer shows in the adapter or replaces with an empty layout. The
 * binder installed in showCalendarView colours each cell from mViewModel.calendarMap, and
 * DayViewContainer writes taps back into selectedDate. setEmptyView hides all content for
 * visitors, unverified users, or until calendar data has arrived.
 */
package com.calsalia.app.turbo.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.response.ScheduleCalendarBean
import com.calsalia.app.turbo.data.response.WorkerScheduleBean
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.ScheduleCAdapter
import com.calsalia.app.turbo.utils.isVerifyUser
import com.calsalia.app.turbo.utils.isVisitorRole
import com.calsalia.app.turbo.utils.jumpVerifyPage
import com.calsalia.app.turbo.utils.startRolePage
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.viewmodel.ScheduleViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.widget.calendar.CalendarView
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.DayBinder
import com.calsalia.library.widget.calendar.utils.next
import com.calsalia.library.widget.calendar.utils.previous
import com.calsalia.library.widget.calendar.utils.setTextColorRes
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/**
 * desc   : 考勤工作台页面
 */
class ScheduleCFragment(private val layoutId:Int = R.layout.fragment_schedule_c) : BaseVmFragment<ScheduleViewModel>() {

    /**
     * Built on first use; it starts with no data and is filled by the calendarDetailListData
     * observer.
     */
    private val mAdapter by lazy { ScheduleCAdapter(R.layout.adapter_item_c_schedule, null) }
    /**
     * Direction of the next extendCalendarView toggle: true collapses to one row, false expands to
     * six. initData sets it to false together with maxRowCount = 1, so the first tap expands.
     */
    private var monthToWeek = false//true时月视图转周视图，false则是周视图转月视图
    /**
     * Last calendarData value, including null. It is used to skip redundant redraws, and while it
     * is null setEmptyView keeps the content hidden.
     */
    private var scheduleCalendarBean : ScheduleCalendarBean? = null
    /**
     * Last non-empty list passed to the adapter; an equal list is not set again.
     */
    private var calendarList: List<WorkerScheduleBean>? = null
    /**
     * Starts as the device date and is replaced once by the server's currentDate from the first
     * calendar result. The binder compares against it to mark today.
     */
    var mToday: LocalDate = LocalDate.now()
    var selectedDate: LocalDate = mToday//默认选中当天
    /**
     * Lets only the first non-null calendar result override mToday and selectedDate.
     */
    private var isFirst = true
    /**
     * Fixed when the fragment is created, and used as the anchor for the scroll range and for
     * collapsing back to today's week.
     */
    private val currentMonth = YearMonth.now()
    /**
     * Month currently shown. It is updated by the scroll listener and the arrow buttons, and it is
     * the month sent in every calendar request.
     */
    private var scrollMonth: YearMonth = currentMonth

    /**
     * 120 months on each side of currentMonth, so the calendar spans 241 months.
     */
    private val startMonth = currentMonth.minusMonths(120)
    private val endMonth = currentMonth.plusMonths(120)
    /**
     * Public because DayViewContainer writes the date title with it.
     */
    val mdFormatter = DateTimeFormatter.ofPattern("MM月dd日")
    /**
     * Formats scrollMonth into the month key passed to getWorkerScheduleCalendar.
     */
    private val ymFormatter = DateTimeFormatter.ofPattern("yyyy-MM")
    private val ymTitleFormatter = DateTimeFormatter.ofPattern("yyyy年MM月")
    /**
     * Parses the server's currentDate; a value in any other shape makes LocalDate.parse throw.
     */
    private val ymdFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")


    /**
     * Returns the constructor argument, which defaults to fragment_schedule_c.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Resets the screen to a collapsed week showing today's date. It also runs whenever
     * MainActivity posts notifyChildFragmentRefresh, which re-installs the binder and listeners
     * through showCalendarView.
     */
    override fun initData() {
        monthToWeek = false
        scrollMonth = currentMonth
        selectedDate = mToday
        view!!.findViewById<CalendarView>(R.id.calendar_view).updateMonthConfiguration(maxRowCount = 1)
        view!!.findViewById<TextView>(R.id.tv_date_title).text = mdFormatter.format(selectedDate)
        view!!.findViewById<TextView>(R.id.tv_date).text = ymTitleFormatter.format(scrollMonth)
        // The calendar scrolls to the month first and then to the date, so the single visible row
        // is the week that contains selectedDate.
        view!!.findViewById<CalendarView>(R.id.calendar_view).scrollToMonth(scrollMonth)
        view!!.findViewById<CalendarView>(R.id.calendar_view).scrollToDate(selectedDate)
        view!!.findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.drawable.ic_down_arrow)
        showCalendarView()
    }

    /**
     * tv_action is shown only for visitors and unverified users (see setEmptyView), and each case
     * gets its own destination.
     */
    override fun initListener() {
        view!!.findViewById<TextView>(R.id.tv_action).setOnClickListener {
            //游客先选择身份，否则跳转实名认证
            if (isVisitorRole()){
                // The schedule tab index is recorded in TurboApplication before the role page
                // opens.
                TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_SCHEDULE
                startRolePage(mActivity)
            } else {
                jumpVerifyPage(mActivity)
            }
        }

        // Tapping the empty view asks for the month's calendar data again.
        view!!.findViewById<View>(R.id.ll_empty_view).setOnClickListener {
            refreshData()
        }

        // Both the avatar and the name open the row's member card URL; the action button opens its
        // clock-in URL.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as WorkerScheduleBean
            when(view.id) {
                //查看成员名片
                R.id.iv_person, R.id.tv_manager_name -> {
                    mActivity.jumpH5Page(item.memberCardRedirectUrl,true)
                }
                //待打卡
                R.id.tv_action -> {
                    mActivity.jumpH5Page(item.clockInRedirectUrl,true)
                }
            }
        }

    }
    /**
     * All four observers are bound to the fragment, so they stop with its lifecycle.
     */
    override fun initObserver() {
        super.initObserver()
        //月份考勤日历数据
        mViewModel.calendarData.observe(this) {
            if (it != null){
                // The calendar is redrawn only when the new result is not equal to the previous
                // one; the day list is still requested every time.
                if (scheduleCalendarBean != it){
                    view!!.findViewById<CalendarView>(R.id.calendar_view).notifyCalendarChanged()
                }
                // On the first result, the server's currentDate replaces both today and the
                // selection. isFirst is cleared even when currentDate is null, so the device date
                // then stays.
                if (isFirst){
                    it.currentDate?.let { currentDate ->
                        mToday = LocalDate.parse(currentDate,ymdFormatter)
                        selectedDate = mToday
                        view!!.findViewById<TextView>(R.id.tv_date_title).text = mdFormatter.format(selectedDate)
                    }
                }
                isFirst = false
                // Every non-null month result also refreshes the list for the still-selected date,
                // even when that date is outside the new month.
                mViewModel.getWorkerSchedules4GivenDay(selectedDate.toString())
            }
            // Stored even when null, which makes the setEmptyView call below show the empty view.
            scheduleCalendarBean = it
            setEmptyView()
        }
        //考勤日历详情列表
        mViewModel.calendarDetailListData.observe(this){
            // A null or empty list only swaps visibility; the adapter keeps its old items and
            // calendarList is left unchanged.
            if (it.isNullOrEmpty()){//空
                view!!.findViewById<RecyclerView>(R.id.rv_schedule).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.VISIBLE
            } else {
                view!!.findViewById<RecyclerView>(R.id.rv_schedule).visibility = View.VISIBLE
                view!!.findViewById<LinearLayout>(R.id.ll_schedule_empty).visibility = View.GONE
                if (calendarList != it){
                    mAdapter.setList(it)
                }
                calendarList = it
            }
        }
        (activity as MainActivity).mViewModel.notifyChildFragmentRefresh.observe(this){
            initData()
        }
        // A change in verification status re-evaluates which empty-view variant and which content
        // are shown.
        eventViewModel.verifyFlag.observe(this) {
            setEmptyView()
        }
    }

    /**
     * The calendar range and Monday as first weekday are set here; initData's scrolling relies on
     * this range.
     */
    override fun initView(savedInstanceState: Bundle?) {
        view!!.findViewById<RecyclerView>(R.id.rv_schedule).layoutManager = LinearLayoutManager(mActivity)
        view!!.findViewById<RecyclerView>(R.id.rv_schedule).adapter = mAdapter
        view!!.findViewById<CalendarView>(R.id.calendar_view).setup(startMonth, endMonth, DayOfWeek.MONDAY)
    }

    /**
     * The month is fetched again each time the page becomes visible, and the empty view is
     * recomputed because the user's role or verification may have changed.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
        setEmptyView()
    }

    /**
     * Requests only the month in scrollMonth; the selected day's list follows from the
     * calendarData observer.
     */
    override fun refreshData() {
        val monthString = ymFormatter.format(scrollMonth)
        mViewModel.getWorkerScheduleCalendar(monthString)
    }

    /**
     * Flips the calendar between one row and six rows, based on monthToWeek, and then inverts the
     * flag for the next tap.
     */
    private fun extendCalendarView(){
        if (monthToWeek){//月转周
            view!!.findViewById<CalendarView>(R.id.calendar_view).updateMonthConfiguration(
                maxRowCount = 1)
            // When collapsing in the current month, the row shown is today's week; in any other
            // month it is the week of day 1.
            if (scrollMonth == currentMonth){
                view!!.findViewById<CalendarView>(R.id.calendar_view).scrollToDate(mToday)
            } else {
                val firstDay = scrollMonth.atDay(1)
                view!!.findViewById<CalendarView>(R.id.calendar_view).scrollToDate(firstDay)
            }

            view!!.findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.drawable.ic_down_arrow)
        } else {//周转月
            view!!.findViewById<CalendarView>(R.id.calendar_view).updateMonthConfiguration(
                maxRowCount = 6)
            view!!.findViewById<CalendarView>(R.id.calendar_view).scrollToMonth(scrollMonth)
            view!!.findViewById<ImageView>(R.id.iv_arrow).setImageResource(R.drawable.ic_up_arrow)
        }
        monthToWeek = !monthToWeek
    }

    /**
     * Installs the day binder, the month scroll listener and the header buttons. Calling it again
     * replaces the earlier ones.
     */
    private fun showCalendarView(){
        view!!.findViewById<CalendarView>(R.id.calendar_view).dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View) = DayViewContainer(this@ScheduleCFragment, view)
            override fun bind(container: DayViewContainer, day: CalendarDay) {
                // Cells are reused, so the day is reassigned on every bind for the click handler
                // in DayViewContainer.
                container.day = day
                val textView = container.tvOneDay
                val iv = container.ivOrangeDot
                val todayTv = container.tvToday
                if (day.owner == DayOwner.THIS_MONTH) {
                    textView.visibility = View.VISIBLE
                    textView.text = day.date.dayOfMonth.toString()
                    if (mToday == day.date){
                        todayTv.visibility = View.VISIBLE
                    }else{
                        todayTv.visibility = View.GONE
                    }
                    // calendarMap is keyed by LocalDate.toString(), the ISO yyyy-MM-dd form. A
                    // null map or a missing key falls through to the neutral style below.
                    val detailBean = mViewModel.calendarMap?.get(day.date.toString())
                    if (detailBean != null){
                        //1:绿色背景，2:红色背景，其他无背景色
                        when (detailBean.ifClockIn) {
                            1 -> {
                                if (day.date == selectedDate && day.date == mToday){
                                    textView.setTextColorRes(R.color.color_5AC2A7)
                                    textView.setBackgroundResource(R.drawable.circle_green_line_bg)
                                }else if (day.date == mToday) {
                                    textView.setTextColorRes(R.color.white)//设置文字颜色
                                    textView.setBackgroundResource(R.drawable.circle_green_bg)//设置圆形背景
                                }else if (day.date == selectedDate){
                                    textView.setTextColorRes(R.color.color_5AC2A7)
                                    textView.setBackgroundResource(R.drawable.circle_green_line_bg)
                                }  else {
                                    textView.setTextColorRes(R.color.white)//设置文字颜色
                                    textView.setBackgroundResource(R.drawable.circle_green_bg)//设置圆形背景
                                }
                            }
                            2 -> {
                                if (day.date == selectedDate && day.date == mToday){
                                    textView.setTextColorRes(R.color.color_E55110)
                                    textView.setBackgroundResource(R.drawable.circle_red_line_bg)
                                }else if (day.date == mToday){
                                    textView.setTextColorRes(R.color.white)//设置文字颜色
                                    textView.setBackgroundResource(R.drawable.circle_red_bg)//设置圆形背景
                                } else if (day.date == selectedDate){
                                    textView.setTextColorRes(R.color.color_E55110)
                                    textView.setBackgroundResource(R.drawable.circle_red_line_bg)
                                } else {
                                    textView.setTextColorRes(R.color.white)//设置文字颜色
                                    textView.setBackgroundResource(R.drawable.circle_red_bg)//设置圆形背景
                                }
                            }
                            else -> {
                                // Any other ifClockIn value has no colour: a gray ring marks the
                                // selected date, and other dates have no background.
                                if (day.date == selectedDate){
                                    //选中日期显示灰色边框
                                    textView.setBackgroundResource(R.drawable.circle_gray_line_bg)
                                } else {
                                    textView.setBackgroundResource(0)
                                }
                                textView.setTextColorRes(R.color.color_323232)
                            }
                        }


                        // The dot appears only when ifScheduleDay is true and the date is not
                        // today; a null value hides it.
                        if (detailBean.ifScheduleDay != null){
                            if (detailBean.ifScheduleDay!! && mToday != day.date){
                                iv.visibility = View.VISIBLE
                            } else {
                                iv.visibility = View.GONE
                            }
                        } else {
                            iv.visibility = View.GONE
                        }


                    } else {
                        // A date without calendar data still shows the gray selection ring when
                        // selected, but never a dot.
                        if (selectedDate == day.date){
                            textView.setBackgroundResource(R.drawable.circle_gray_line_bg)
                        } else {
                            textView.setBackgroundResource(0)
                        }
                        textView.setTextColorRes(R.color.color_323232)
                        //没有考勤，所有日期无点
                        iv.visibility = View.GONE
                    }
                } else {
                    // Cells owned by other months are blanked, but they still occupy their grid
                    // slot.
                    textView.visibility = View.GONE
                    todayTv.visibility = View.GONE
                    iv.visibility = View.GONE
                }
            }
        }
        // This listener is the single place where scrolling fetches a month. The arrow buttons
        // only move scrollMonth and scroll, and the fetch follows from here once the new month
        // becomes visible.
        view!!.findViewById<CalendarView>(R.id.calendar_view).monthScrollListener = {
            // 当日历视图滚动到可见月份时，此方法将被调用。
            scrollMonth = it.yearMonth
            view!!.findViewById<TextView>(R.id.tv_date).text = "${ymTitleFormatter.format(it.yearMonth)}"
            //获取对应月考勤日历数据
            val monthString = ymFormatter.format(scrollMonth)
            mViewModel.getWorkerScheduleCalendar(monthString)
        }

        //上个月
        view!!.findViewById<ImageView>(R.id.iv_before_month).setOnClickListener {
            // scrollMonth is moved before scrolling, so it already holds the target month while
            // the smooth scroll runs.
            scrollMonth = scrollMonth.previous
            view!!.findViewById<CalendarView>(R.id.calendar_view).smoothScrollToMonth(scrollMonth)
        }

        //下个月
        view!!.findViewById<ImageView>(R.id.iv_next_month).setOnClickListener {
            scrollMonth = scrollMonth.next
            view!!.findViewById<CalendarView>(R.id.calendar_view).smoothScrollToMonth(scrollMonth)
        }

        // The whole ll_extend row acts as the expand/collapse toggle.
        view!!.findViewById<LinearLayout>(R.id.ll_extend).setOnClickListener {
            //展开收起
            extendCalendarView()
        }

    }

    /**
     * First picks one of three texts for the empty view: visitors and unverified users get a bold
     * 18dp title with a prompt and an action button, and verified users get a plain 16dp title
     * only. Then it decides whether the empty view or the content is shown.
     */
    private fun setEmptyView(){
        if (isVisitorRole()){
            view!!.findViewById<TextView>(R.id.tv_empty_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f)
            view!!.findViewById<TextView>(R.id.tv_empty_title).text = "暂无可查看的档期"
            view!!.findViewById<TextView>(R.id.tv_empty_desc).text = "请先完善您的基本信息"
            view!!.findViewById<TextView>(R.id.tv_action).text = "完善信息"
            view!!.findViewById<TextView>(R.id.tv_empty_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view!!.findViewById<TextView>(R.id.tv_empty_desc).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
        } else if (!isVerifyUser()){
            view!!.findViewById<TextView>(R.id.tv_empty_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP,18f)
            view!!.findViewById<TextView>(R.id.tv_empty_title).text = "暂无可查看的档期"
            view!!.findViewById<TextView>(R.id.tv_empty_desc).text = "请先完成实名认证"
            view!!.findViewById<TextView>(R.id.tv_action).text = "立即认证"
            view!!.findViewById<TextView>(R.id.tv_empty_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            view!!.findViewById<TextView>(R.id.tv_empty_desc).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tv_empty_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
            view!!.findViewById<TextView>(R.id.tv_empty_title).text = "暂无可查看的档期"
            view!!.findViewById<TextView>(R.id.tv_empty_desc).text = ""
            view!!.findViewById<TextView>(R.id.tv_action).text = ""
            view!!.findViewById<TextView>(R.id.tv_empty_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            view!!.findViewById<TextView>(R.id.tv_empty_desc).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.tv_action).visibility = View.GONE
        }

        // Content is shown only to a verified non-visitor once a calendar result has arrived; in
        // every other case the empty view covers it.
        if (!isVisitorRole() && isVerifyUser() && scheduleCalendarBean != null){
            view!!.findViewById<View>(R.id.ll_empty_view).visibility = View.GONE
            view!!.findViewById<NestedScrollView>(R.id.ns_view).visibility = View.VISIBLE
        } else {
            view!!.findViewById<View>(R.id.ll_empty_view).visibility = View.VISIBLE
            view!!.findViewById<NestedScrollView>(R.id.ns_view).visibility = View.GONE
        }
    }



}
