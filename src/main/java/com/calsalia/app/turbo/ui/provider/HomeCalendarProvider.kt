/*
 * Binds the home-screen account-calendar list item. It shows a one-month CalendarView whose day
 * cells carry dots for days with work or amount records, a summary area for the selected day, and
 * click targets that open H5 pages and send analytics events. onCreateViewHolder sets the calendar
 * up for the current month and measures its row count after layout. convert parses the item's
 * current date, fills the summary through setTabView, and installs a DayBinder that looks up
 * calendarMap for each cell. DayViewContainer receives this provider, so it can reach the internal
 * members selectedDate, workDetailPath and setTabView. extendCalendar animates the calendar height
 * between one row and `row` rows; it flips monthToWeek only when the animation ends, and
 * isAnimatorEnd blocks a second toggle until then.
 */
package com.calsalia.app.turbo.ui.provider

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.utils.assemblyCalendarStr
import com.calsalia.app.turbo.utils.getRoleCode
import com.calsalia.app.turbo.utils.getRowCount
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.common.utils.logE
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calsalia.library.widget.calendar.CalendarView
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.DayBinder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import vendor.analytics.sdk.core.event.StatisticsAgent

/**
 * Calendar state is kept in provider fields rather than in the holder, so calendarView and
 * llWeekLayout always point at the views of the most recently created holder.
 */
class HomeCalendarProvider(mActivity: AppCompatActivity) : BaseItemProvider<HomeItemViewModel>() {

    /**
     * The adapter sends items of this type constant to this provider.
     */
    override val itemViewType = HomeFragmentViewModel.TYPE_ACCOUNT_CALENDAR
    override val layoutId = R.layout.adapter_item_home_account_calendar

    var mActivity: AppCompatActivity
    /**
     * Assigned in onCreateViewHolder and read by convert and extendCalendar, so a holder must be
     * created before either of them runs.
     */
    internal lateinit var calendarView: CalendarView
    private var llWeekLayout: LinearLayout? = null
    /**
     * False means the next toggle expands from one row to the full month. True means it collapses
     * back to one row.
     */
    private var monthToWeek = false
    /**
     * Stays null until the first convert, which defaults it to mToday. The DayBinder compares each
     * cell with it to draw the selection ring.
     */
    internal var selectedDate: LocalDate? = null
    /**
     * Replaced on every convert by the item's currentDate, so it can differ from the device date.
     * It drives the today marker, hides the dots on that day, and is the scroll target.
     */
    private var mToday = LocalDate.now()
    /**
     * Only year and month are formatted, followed by a literal suffix; the day is dropped.
     */
    private val selectionFormatter = DateTimeFormatter.ofPattern("yyyy年MM月账本")
    /**
     * Set while binding the selected cell, to that day's redirectUrl or an empty string. It stays
     * null until such a cell is bound. clCalendarAction opens it.
     */
    internal var workDetailPath: String? = null

    /**
     * Fixed from the device clock when the provider is built. The calendar only ever shows this
     * month, whatever date mToday holds.
     */
    private val currentMonth = YearMonth.now()
    private var isAnimatorEnd = true//动画是否执行结束
    /**
     * Keeps the default of 6 until the posted runnable in onCreateViewHolder measures the real
     * count.
     */
    private var row = 6//月历行数

    init {
        this.mActivity = mActivity
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder: BaseViewHolder = super.onCreateViewHolder(parent, viewType)

        calendarView = holder.getView(R.id.calendar_view)
        llWeekLayout = holder.getView(R.id.ll_week_layout)

        // Start and end are the same month, so the calendar cannot scroll to another month. Weeks
        // start on Monday.
        calendarView.setup(currentMonth, currentMonth, DayOfWeek.MONDAY)
        calendarView.scrollToMonth(currentMonth)

        // post defers the work until after layout, so getRowCount can use measured sizes. mToday
        // is read when the runnable runs, not when it is posted.
        calendarView.post {
            row = getRowCount(currentMonth, calendarView)
            calendarView.scrollToDate(mToday)
        }
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: HomeItemViewModel) {

        val clCalendarAction = holder.getView<ConstraintLayout>(R.id.cl_calendar_action) //日历点击
        val tvWork = holder.getView<TextView>(R.id.tv_work)//当天记工标题
        val tvAmount = holder.getView<TextView>(R.id.tv_amount)//当天记量标题
        val tvWorkValue = holder.getView<TextView>(R.id.tv_work_value)//当天记工值
        val tvAmountValue = holder.getView<TextView>(R.id.tv_amount_value)//当天记量值
        val tvTitleCenter = holder.getView<TextView>(R.id.tv_title_center)//当天"记工"||"记量"标题
        val tvValueCenter = holder.getView<TextView>(R.id.tv_value_center)//当天"记工"||"记量"值

        val tvEmpty = holder.getView<TextView>(R.id.tv_empty)//无记工||记量
        val ivRightArrow = holder.getView<ImageView>(R.id.iv_right_arrow) //右对齐箭头

        //当天的记工，记量
        val accountCalendar = item.accountCalendar
        //日历月的Map
        val calendarMap = item.calendarMap

        val tvDate = holder.getView<TextView>(R.id.tv_date)
        //当前日期
        val today: LocalDate = try {
            if (accountCalendar?.currentDate != null) {
                LocalDate.parse(accountCalendar.currentDate)
            }else LocalDate.now()
        } catch (ex: Exception) {
            ex.message?.logE()
            LocalDate.now()
        }

        mToday = today

        tvDate.text = selectionFormatter.format(today)

        // Set only once, so later converts keep the user's selection even if today's date changes.
        if (selectedDate == null) selectedDate = mToday
        // Map keys are ISO date strings, because LocalDate.toString produces yyyy-MM-dd.
        var calendarDetail = calendarMap?.get(selectedDate.toString())
        setTabView(
            assemblyCalendarStr(calendarDetail?.workPointStatistics),
            assemblyCalendarStr(calendarDetail?.amountStatistics),
            tvWork, tvAmount, tvWorkValue, tvAmountValue, tvTitleCenter, tvValueCenter,tvEmpty
        )
        // The arrow is hidden when the selected day's redirectUrl is null or empty, and shown
        // otherwise.
        if ((calendarDetail?.redirectUrl ?: "").isEmpty()) {
            ivRightArrow.visibility = View.INVISIBLE
        } else {
            ivRightArrow.visibility = View.VISIBLE
        }


        //日历日期视图渲染
        calendarView.dayBinder = object : DayBinder<DayViewContainer> {
            override fun create(view: View): DayViewContainer =
                DayViewContainer(
                    this@HomeCalendarProvider, calendarMap,
                    tvWork, tvAmount, tvWorkValue, tvAmountValue,
                    tvTitleCenter, tvValueCenter, tvEmpty, ivRightArrow, view
                )

            override fun bind(container: DayViewContainer, day: CalendarDay) {

                val tvOneDay = container.tvOneDay
                val ivYellowDot = container.ivYellowDot
                val ivBlueDot = container.ivBlueDot
                val tvToday = container.tvToday

                container.day = day

                // Only days of the shown month are drawn. Leading and trailing days from adjacent
                // months have all four views hidden.
                if (day.owner == DayOwner.THIS_MONTH) {

                    tvOneDay.visibility = View.VISIBLE
                    val dayDetail = calendarMap?.get(day.date.toString())
                    tvOneDay.text = day.date.dayOfMonth.toString()//日期填充

                    if (mToday == day.date) {//当天日期特殊处理
                        tvToday.visibility = View.VISIBLE
                    } else {
                        tvToday.visibility = View.GONE
                    }

                    // Binding the selected cell also sets workDetailPath as a side effect, so the
                    // path follows whichever selected cell was bound last.
                    if (selectedDate == day.date) {
                        //选中状态
                        workDetailPath = dayDetail?.redirectUrl ?: ""
                        tvOneDay.setBackgroundResource(R.drawable.circle_gray_line_bg)
                    } else {
                        tvOneDay.setBackgroundResource(0)
                    }

                    // The today cell never gets a dot, even when it has records; tvToday marks it
                    // instead. The blue dot below follows the same rule.
                    if ((dayDetail?.workPointStatistics?.size ?: 0) > 0 && mToday != day.date) {
                        //记工
                        ivYellowDot.visibility = View.VISIBLE
                    } else {
                        ivYellowDot.visibility = View.GONE
                    }

                    if ((dayDetail?.amountStatistics?.size ?: 0) > 0 && mToday != day.date) {
                        //记量
                        ivBlueDot.visibility = View.VISIBLE
                    } else {
                        ivBlueDot.visibility = View.GONE
                    }
                } else {//非同月日期隐藏
                    tvOneDay.visibility = View.GONE
                    tvToday.visibility = View.GONE
                    ivYellowDot.visibility = View.GONE
                    ivBlueDot.visibility = View.GONE
                }
            }
        }

        val tvAccountMore = holder.getView<TextView>(R.id.tv_account_more)
        val llExtend = holder.getView<LinearLayout>(R.id.ll_extend)//展开行事历
        val ivArrow = holder.getView<ImageView>(R.id.iv_arrow)//展开箭头

        //账本查看全部 点击
        tvAccountMore.setOnClickListener {
            MainActivity.start(context, MainActivity.INDEX_ACCOUNT, false)
            val roleCode = getRoleCode()
            if (roleCode == "CP") {
                StatisticsAgent.track("Click_Account_Book_CP_More_20211217", null)
            } else if (roleCode == "C") {
                StatisticsAgent.track("Click_Account_Book_C_More_20211217", null)
            }
        }
        //展开/关闭 月历，周，点击 ---------------------------------------------begin
        llExtend.setOnClickListener {
            extendCalendar(calendarView, ivArrow)
        }
        //展开/关闭 月历，周，点击 ---------------------------------------------end

        //点选日历对应日期详情 ---------------------------------------------begin
        clCalendarAction.setOnClickListener {
            // workDetailPath may be null or empty here if no selected cell has been bound, or if
            // the day has no URL.
            jumpH5Page(context, workDetailPath, true)
        }
        //点选日历对应日期详情 ---------------------------------------------end

        //记工 --------------------------------------------begin
        holder.getView<LinearLayout>(R.id.ll_write_work).setOnClickListener {
            // Uses the item captured by this convert call, so a later rebind with a new item
            // installs a new listener.
            jumpH5Page(context, item.accountCalendar?.keepAccountRedirectUrl, true)
            StatisticsAgent.track("Click_Account_Book_Record_20211217", null)
        }
        //记工 --------------------------------------------end

        //核对 --------------------------------------------begin
        holder.getView<LinearLayout>(R.id.ll_check_work).setOnClickListener {
            jumpH5Page(
                context,
                item.accountCalendar?.batchReconcileRedirectUrl,
                true
            )
            StatisticsAgent.track("Click_Account_Book_Verify_20211217", null)
        }
        //核对 --------------------------------------------end
    }

    /**
     * 展开行历
     * */
    private fun extendCalendar(calendarView: CalendarView, ivArrow: ImageView) {
        // Ignores taps while an animation is running; isAnimatorEnd is reset only in
        // onAnimationEnd.
        if (!isAnimatorEnd) return
        val daySizeHeight = calendarView.daySize.height
        // For example, a day height of 120 px and row = 5 gives 600 px for the full month.
        val monthDayHeight = daySizeHeight * row

        //月历/周
        var start = if (monthToWeek) monthDayHeight else daySizeHeight
        var end = if (!monthToWeek) monthDayHeight else daySizeHeight
        //月历/周 ---------------------------------------------begin
        val animator = ValueAnimator.ofInt(start, end).apply {
            // Every animation frame writes the interpolated value into the calendar's layout
            // height.
            addUpdateListener { animation ->
                calendarView.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = animation.animatedValue as Int //设置日历视图高度
                }
            }
            //添加动画监听
            addListener(object : Animator.AnimatorListener {
                // Before expanding, the calendar is switched to show all rows, so content is
                // already there while the height grows.
                override fun onAnimationStart(animation: Animator) {
                    isAnimatorEnd = false
                    if (!monthToWeek) {
                        //周切换月历
                        calendarView.updateMonthConfiguration(row = row)
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

            })
            //添加动画监听结束
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                // After collapsing, the calendar shows one row scrolled to mToday's week; after
                // expanding, it scrolls back to currentMonth. Only then is the mode flipped and
                // the toggle unlocked.
                override fun onAnimationEnd(animation: Animator) {
                    if (monthToWeek) {
                        //月历切换周
                        calendarView.updateMonthConfiguration(row = 1)
                        calendarView.scrollToDate(mToday)
                        //箭头向下
                        ivArrow.setImageResource(R.drawable.ic_down_arrow)
                    } else {
                        calendarView.scrollToMonth(currentMonth)
                        //箭头向上
                        ivArrow.setImageResource(R.drawable.ic_up_arrow)
                    }
                    //由 {月历/周}切换 {周/月历} 状态
                    monthToWeek = !monthToWeek
                    isAnimatorEnd = true
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })
            //添加动画监听结束
            duration = 250
        }

        // Runs for 250 ms; both listeners fire for the same run.
        animator.start()
    }
    //月历/周 ---------------------------------------------end


    /**
     * 当天记工/记量 tab数据设置
     * */
    internal fun setTabView(
        work: String, amount: String, tvWork: TextView,
        tvAmount: TextView, tvWorkValue: TextView, tvAmountValue: TextView,
        tvTitleCenter: TextView, tvValueCenter: TextView,tvEmpty:TextView
    ) {
        // rightString comes from work and leftString from amount. The trimmed copies only test for
        // blankness; the untrimmed text is what gets displayed.
        val rightString = work.trim()
        val leftString = amount.trim()

        // There are four cases. Both blank shows only tvEmpty. Only work centres the title 记工 with
        // a yellow dot. Only amount centres 记量 with a blue dot. Both filled shows the two
        // side-by-side columns.
        if ("" == rightString && "" == leftString) {
            tvWork.visibility = View.GONE
            tvAmount.visibility = View.GONE
            tvWorkValue.visibility = View.GONE
            tvAmountValue.visibility = View.GONE
            tvTitleCenter.visibility = View.GONE
            tvValueCenter.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
        } else {
            if ("" != rightString && "" == leftString) {
                tvWork.visibility = View.GONE
                tvAmount.visibility = View.GONE
                tvWorkValue.visibility = View.GONE
                tvAmountValue.visibility = View.GONE
                tvTitleCenter.visibility = View.VISIBLE
                tvValueCenter.visibility = View.VISIBLE
                tvTitleCenter.text = "记工"
                tvValueCenter.text = work
                tvEmpty.visibility = View.GONE
                setDot(tvTitleCenter, false)
            } else if ("" != leftString && "" == rightString) {
                tvWork.visibility = View.GONE
                tvAmount.visibility = View.GONE
                tvWorkValue.visibility = View.GONE
                tvAmountValue.visibility = View.GONE
                tvTitleCenter.visibility = View.VISIBLE
                tvValueCenter.visibility = View.VISIBLE
                tvEmpty.visibility = View.GONE
                tvTitleCenter.text = "记量"
                tvValueCenter.text = amount
                setDot(tvTitleCenter, true)
            } else {
                tvWork.visibility = View.VISIBLE
                tvAmount.visibility = View.VISIBLE
                tvWorkValue.visibility = View.VISIBLE
                tvAmountValue.visibility = View.VISIBLE
                tvWorkValue.text = work
                tvAmountValue.text = amount
                tvTitleCenter.visibility = View.GONE
                tvValueCenter.visibility = View.GONE
                tvEmpty.visibility = View.GONE
            }
        }
    }

    /**
     * TextView 动态设置圆点
     * @param tvTitle TextView
     * @param isBlue Boolean? true:记量,false:记工
     * */
    private fun setDot(tvTitle: TextView, isBlue: Boolean? = false) {
        // mutate() keeps this drawable's state apart from other users of the same resource, and
        // the dot is placed at the start of the title. A null isBlue is treated as yellow. Any
        // exception, including one from the !! on a missing drawable, is logged, and the title
        // keeps its previous drawable.
        try {
            val drawable = if (isBlue == true) {
                ContextCompat.getDrawable(context, R.drawable.ic_blue_dot)!!.mutate()
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_yellow_dot)!!.mutate()
            }
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } catch (ex: Exception) {
            ex.message?.logE()
        }
    }
}
