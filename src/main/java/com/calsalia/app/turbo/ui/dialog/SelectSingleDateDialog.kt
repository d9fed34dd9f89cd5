/*
 * A bottom-animated dialog for picking one date from a scrollable month calendar. The Builder
 * inflates the layout and sends every button click to its own onClick. The string setters parse
 * dates into today, startDate and endDate, and setEndDate also sets the default selection.
 * create() sets up the calendar range, scrolls to the end month and installs a day binder whose
 * cells change selectDate only within the bounds. A month scroll listener keeps
 * currentSelectYearMonth current for the arrow buttons, and confirm passes selectDate to the
 * OnSelectedListener. Setters should run before create(), which reads endDate once to choose the
 * first month shown.
 */
package com.calsalia.app.turbo.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import ui.adapter.BaseDialog
import app.ui.base.AnimStyles
import app.ui.toast.IconToastUtils
import com.calsalia.app.turbo.R
import com.calsalia.library.widget.calendar.CalendarView
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.DayBinder
import com.calsalia.library.widget.calendar.ui.ViewContainer
import com.calsalia.library.widget.calendar.utils.getDrawableCompat
import com.calsalia.library.widget.calendar.utils.makeInVisible
import com.calsalia.library.widget.calendar.utils.makeVisible
import com.calsalia.library.widget.calendar.utils.setTextColorRes
import com.calsalia.library.widget.calendar.utils.yearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

class SelectSingleDateDialog {
    @SuppressLint("NonConstantResourceId")
    class Builder(context: Context?) : BaseDialog.BaseDialogBuilder<Builder>(context),
        View.OnClickListener {
        /**
         * startDate and endDate are inclusive selection bounds, and a null bound places no limit.
         * The setters assign them from parsed strings.
         */
        var startDate: LocalDate? = null
        var endDate: LocalDate? = null
        /**
         * This is first assigned in create(). The arrow buttons read it, so tapping an arrow
         * before create() has run would throw UninitializedPropertyAccessException.
         */
        private lateinit var currentSelectYearMonth: YearMonth  //最上方选中的月份
        /**
         * This only decides which cell gets the "今" marker. The calendar range in create() still
         * uses the device's current month.
         */
        private var today: LocalDate = LocalDate.now() //今天的日期
        /**
         * This is set by setEndDate as the default and by valid day taps. The binder reads it to
         * highlight a cell, and confirm reads it to report the choice.
         */
        var selectDate: LocalDate? = null // 最后选中的日期

        /**
         * The drawable is loaded lazily on the first bind of a selected cell. That single instance
         * is then shared by whichever cell is selected.
         */
        private val startBackground by lazy {
            getContext().getDrawableCompat(R.drawable.selected_bg_start) as GradientDrawable
        }

        /**
         * Formats the month title as a four-digit year, a dot and a two-digit month.
         */
        private val monthTitleFormatter = DateTimeFormatter.ofPattern("yyyy.MM")

        // 取消和确定
        private val mCancelView: TextView
        private val mConfirmView: TextView
        // 日历控件
        private val mCalendar: CalendarView

        private val tvYearMonth: TextView  //展示选中的月份
        private val ivPreviousYear: ImageView
        private val ivPreviousMonth: ImageView
        private val ivNextYear: ImageView
        private val ivNextMonth: ImageView

        private var mListener: OnSelectedListener? = null

        /**
         * Looks up all views once and registers the Builder as the click listener for both action
         * buttons and all four arrows.
         */
        init {
            setContentView(R.layout.date_select_dialog)
            setAnimStyle(AnimStyles.bottomAnimStyle)
            mCancelView = findViewById(R.id.tv_cancel)
            mConfirmView = findViewById(R.id.tv_confirm)
            mCalendar = findViewById(R.id.calendar_view)
            tvYearMonth = findViewById(R.id.tv_year_month)
            ivPreviousYear = findViewById(R.id.iv_previous_year)
            ivPreviousMonth = findViewById(R.id.iv_previous_month)
            ivNextYear = findViewById(R.id.iv_next_year)
            ivNextMonth = findViewById(R.id.iv_next_month)

            // 设置点击监听
            mCancelView.setOnClickListener(this)
            mConfirmView.setOnClickListener(this)
            ivPreviousYear.setOnClickListener(this)
            ivPreviousMonth.setOnClickListener(this)
            ivNextMonth.setOnClickListener(this)
            ivNextYear.setOnClickListener(this)
        }

        override fun create(): BaseDialog {
            val baseDialog = super.create()

            // 当前月
            val currentMonth = YearMonth.now()
            currentSelectYearMonth = currentMonth

            // The range runs from January of DateConstants.START_YEAR to 120 months past the
            // current month, with weeks starting on Monday.
            mCalendar.setup(YearMonth.of(DateConstants.START_YEAR, 1), currentMonth.plusMonths(120), DayOfWeek.MONDAY)
            //翻到最后，显示结束的月份
            mCalendar.scrollToMonth(endDate?.yearMonth ?: currentMonth)

            //自定义单元格
            class DayViewContainer(view: View) : ViewContainer(view) {
                val bgView = view.findViewById<View>(R.id.bgView)
                val tvDayText = view.findViewById<TextView>(R.id.tvDayText)
                val tvStart = view.findViewById<TextView>(R.id.tvStart)

                var day: CalendarDay? = null

                init {
                    view.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // day stays null until the binder first binds this container, so taps
                            // before that are ignored.
                            val calendarDay = day ?: return
                            // Cells that belong to the neighbouring months are not selectable.
                            if (calendarDay.owner != DayOwner.THIS_MONTH) return
                            val date = calendarDay.date
                            // Only dates inside the inclusive range startDate..endDate can be
                            // selected (a missing bound does not limit). Any other tap only shows
                            // a toast naming the bound that was crossed.
                            val start = startDate
                            val end = endDate
                            // With both bounds set, tapping exactly on endDate passes because both
                            // comparisons are inclusive. A tap one day later fails and falls
                            // through to the toast branch.
                            if ((start == null || date >= start) && (end == null || date <= end)) {
                                selectDate = date
                                // Rebinding every cell clears the highlight from the previously
                                // selected cell and draws it on the new one.
                                mCalendar.notifyCalendarChanged()
                            } else {
                                if (start != null && date < start) {
                                    IconToastUtils.showPlainToast("对账截止日期不能小于${startDate}")
                                } else if (end != null && date > end) {
                                    IconToastUtils.showPlainToast("对账截止日期不能大于${endDate}")
                                }
                            }
                        }
                    })
                }
            }

            //给月历设置渲染器
            mCalendar.dayBinder = object : DayBinder<DayViewContainer> {
                override fun create(view: View) = DayViewContainer(view)
                // Records the day so the click handler knows which date the reused cell currently
                // shows.
                override fun bind(container: DayViewContainer, day: CalendarDay) {
                    container.day = day
                    val tvDayText = container.tvDayText
                    val bgView = container.bgView
                    val tvStart = container.tvStart

                    // Containers are recycled between months, so text, background and the "今"
                    // marker are cleared first to stop a previous day's state from showing.
                    tvDayText.text = null
                    tvDayText.background = null
                    bgView.makeInVisible()
                    tvStart.makeInVisible()
                    tvStart.setTextColorRes(R.color.white)

                    // Reads selectDate into a local value so the comparisons below use one
                    // snapshot.
                    val date = selectDate
                    // Cells from the neighbouring months stay blank and keep no marker.
                    if (day.owner == DayOwner.THIS_MONTH) {
                        tvDayText.text = day.day.toString()
                        //选中的日期
                        if (date == day.date) {
                            tvDayText.setTextColorRes(R.color.white)
                            tvDayText.background = startBackground
                            //今天
                            if (date == today) {
                                tvStart.makeVisible()
                                tvStart.text = "今"
                                tvStart.setTextColorRes(R.color.white)
                            }
                        } else if (day.date == today) {
                            //非选中状态的今天
                            tvStart.makeVisible()
                            tvStart.text = "今"
                            tvStart.setTextColorRes(R.color.color_323232)
                            tvDayText.setTextColorRes(R.color.color_323232)
                        } else {
                            tvDayText.setTextColorRes(R.color.color_323232)
                        }

                    }
                }
            }

            //回调月历翻页
            mCalendar.monthScrollListener = {
                currentSelectYearMonth = it.yearMonth
                tvYearMonth.text = monthTitleFormatter.format(it.yearMonth)
            }

            return baseDialog
        }

        /**
         * 设置当前日期 年月日
         */
        @SuppressLint("SimpleDateFormat")
        fun setCurrentDate(currentDateStr: String?): Builder {
            currentDateStr?.let {
                today = LocalDate.parse(it)
            }
            return this
        }

        /**
         * 设置起始时间
         */
        @SuppressLint("SimpleDateFormat")
        fun setStartDate(startDateStr: String?): Builder {
            startDateStr?.let {
                startDate = LocalDate.parse(it)
            }
            return this
        }

        /**
         * 设置结束时间
         */
        @SuppressLint("SimpleDateFormat")
        fun setEndDate(endDateStr: String?): Builder {
            endDateStr?.let {
                endDate = LocalDate.parse(it)
                selectDate = endDate  //设置默认选中
            }
            return this
        }

        fun setListener(listener: OnSelectedListener?): Builder {
            mListener = listener
            return this
        }

        /**
         * The arrows step one month or twelve months from the month currently shown, not from the
         * selected date.
         */
        override fun onClick(v: View) {
            //切换年月
            when (v.id) {
                R.id.iv_next_month -> mCalendar.scrollToMonth(currentSelectYearMonth.plusMonths(1))
                R.id.iv_next_year -> mCalendar.scrollToMonth(currentSelectYearMonth.plusMonths(12))
                R.id.iv_previous_month -> mCalendar.scrollToMonth(currentSelectYearMonth.minusMonths(1))
                R.id.iv_previous_year -> mCalendar.scrollToMonth(currentSelectYearMonth.minusMonths(12))
                // With a listener set, confirming with no selection shows a toast and returns, so
                // the dialog stays open. Without a listener, the dialog simply closes.
                R.id.tv_confirm -> {
                    if (mListener != null) {
                        val selectDateCopy = selectDate
                        if (selectDateCopy == null) {
                            IconToastUtils.showPlainToast("请选择对账截止日期～")
                            return
                        }
                        selectDateCopy?.let {
                            mListener?.onSelected(getDialog(), selectDateCopy)
                        }
                    }
                    dismiss()
                }
                // Notifies the listener, if one is set, before closing.
                R.id.tv_cancel -> {
                    if (mListener != null) {
                        mListener?.onCancel(getDialog())
                    }
                    dismiss()
                }
            }
        }
    }

    /**
     * onCancel has an empty default body, so an implementation needs to supply only onSelected.
     */
    interface OnSelectedListener {
        /**
         * 选择完成
         */
        fun onSelected(dialog: BaseDialog?, date: LocalDate)

        /**
         * 取消选择
         */
        fun onCancel(dialog: BaseDialog?) {}
    }
}
