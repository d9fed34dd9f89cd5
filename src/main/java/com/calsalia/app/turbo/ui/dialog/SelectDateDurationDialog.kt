/*
 * Builds a bottom dialog where the user picks a date range on a scrolling calendar and hands the
 * range to a listener. The builder keeps startDate and endDate as shared state. DayViewContainer
 * taps change these fields and call notifyCalendarChanged, after which the day binder set up in
 * create redraws every cell from the same fields. The string setters should run before create,
 * because create reads startDate once to pick the first month shown. Confirm and cancel both end
 * by dismissing.
 */
package com.calsalia.app.turbo.ui.dialog

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import app.common.aspect.ClickThrottle
import ui.adapter.BaseDialog
import app.ui.base.AnimStyles
import app.ui.toast.IconToastUtils

import com.calsalia.app.turbo.R
import com.calsalia.library.widget.calendar.CalendarView
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.CalendarMonth
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.DayBinder
import com.calsalia.library.widget.calendar.ui.MonthHeaderFooterBinder
import com.calsalia.library.widget.calendar.utils.getDrawableCompat
import com.calsalia.library.widget.calendar.utils.yearMonth
import com.calsalia.library.widget.calendar.utils.makeInVisible
import com.calsalia.library.widget.calendar.utils.makeVisible
import com.calsalia.library.widget.calendar.utils.setTextColorRes

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

class SelectDateDurationDialog {

  /**
   * Callbacks for a finished or abandoned selection; onCancel has an empty default, so
   * implementers may skip it.
   */
  interface OnSelectedListener {

    /**
     * 日期选择后完成
     */
    fun onSelected(dialog: BaseDialog?, startDate: LocalDate?, endDate: LocalDate?)

    /**
     * 日期选择取消
     */
    fun onCancel(dialog: BaseDialog?) {}
  }

  class Builder(context: Context?) : BaseDialog.BaseDialogBuilder<Builder>(context),
      View.OnClickListener {

    private val mCancelView: TextView
    private val mConfirmView: TextView
    /**
     * Public because DayViewContainer calls notifyCalendarChanged on it after each tap.
     */
    val mCalendar: CalendarView

    var mListener: OnSelectedListener? = null
    // 开始日期
    var startDate: LocalDate? = null
    // 结束日期
    var endDate: LocalDate? = null
    /**
     * Decides which cell shows the today label; setCurrentDate can replace the device date.
     */
    var today:LocalDate = LocalDate.now()

    private val startBackground: GradientDrawable by lazy {
      getContext().getDrawableCompat(R.drawable.selected_bg_start) as GradientDrawable
    }

    private val endBackground: GradientDrawable by lazy {
      getContext().getDrawableCompat(R.drawable.selected_bg_start) as GradientDrawable
    }

    init {
      setContentView(R.layout.date_duration_dialog)
      setAnimStyle(AnimStyles.bottomAnimStyle)
      val height = resources.displayMetrics.heightPixels
      // Three quarters of the screen height, e.g. 2400 pixels gives 1800.
      setHeight(height * 3 / 4)
      mCancelView = findViewById<TextView>(R.id.tv_cancel)
      mConfirmView = findViewById<TextView>(R.id.tv_confirm)
      mCalendar = findViewById<CalendarView>(R.id.calendar_view)
      mCancelView.setOnClickListener(this)
      mConfirmView.setOnClickListener(this)
    }

    @ClickThrottle
    override fun onClick(view: View) {
      val viewId = view.id
      if (viewId == R.id.tv_confirm) {
        mListener?.let {
          // With a listener set, a missing end keeps the dialog open and shows a toast; without a
          // listener, confirm just dismisses.
          if (startDate == null || endDate == null) {
            IconToastUtils.showPlainToast("请选择一个区间～")
            return
          }
          it.onSelected(dialog, startDate, endDate)
        }

      } else if (viewId == R.id.tv_cancel) {
        mListener?.let {
          it.onCancel(dialog)
        }
      }
      dismiss()

    }

    //验证合法长度
    fun isValidateDuration(start: LocalDate?, end: LocalDate):Boolean{
      // Counts only calendar months between the two dates and ignores days. January to June of one
      // year gives 6 - 1 = 5 and passes, January to July gives 6 and fails, and November to April
      // of the next year gives 4 - 11 + 12 = 5. A null start counts as month 0 of year 0.
      return (end.monthValue-(start?.monthValue?:0) +(end.year-(start?.year?:0))*12) <=5
    }


    override fun create(): BaseDialog {
      val dialog: BaseDialog = super.create()

      val currentMonth = YearMonth.now()
      val firstMonth = YearMonth.of(DateConstants.START_YEAR, 1)
      // The calendar runs from January of DateConstants.START_YEAR to ten years after the current
      // month, with weeks starting on Monday.
      val lastMonth = currentMonth.plusMonths(120)
      mCalendar.setup(firstMonth, lastMonth, DayOfWeek.MONDAY)
      startDate?.yearMonth
          .let {
            // Opens on the preset start month, or on the current month when none is set.
            mCalendar.scrollToMonth(it ?: currentMonth)
          }
      // 自定义Day
      mCalendar.dayBinder = object : DayBinder<DayViewContainer> {
        override fun create(view: View) = DayViewContainer(this@Builder,view)
        override fun bind(container: DayViewContainer, day: CalendarDay) {
          container.day = day
          val textView = container.tvDayText
          val bgView = container.bgView
          val startTextView = container.tvStart
          // Cells are reused, so text, background, label and colors are reset before each bind.
          textView.text = null
          textView.background = null
          bgView.makeInVisible()
          startTextView.makeInVisible()
          startTextView.setTextColorRes(R.color.white)
          val start = startDate
          val end = endDate
          // Days outside the shown month stay blank.
          if (day.owner == DayOwner.THIS_MONTH) {
            textView.text = day.day.toString()
            // Branches are tried in order. A lone start and the start of a full range both get the
            // start label. Days strictly between the ends get the middle background and can still
            // show the today label. Today gets its own label only when it is neither an end nor
            // inside the range.
            when {
              start == day.date && end == null -> {
                textView.setTextColorRes(R.color.white)
                startTextView.makeVisible()
                startTextView.text = "开始"
                textView.background = startBackground
              }
              day.date == start -> {
                startTextView.text = "开始"
                startTextView.makeVisible()
                textView.setTextColorRes(R.color.white)
                textView.background = startBackground
              }
              start != null && end != null && day.date>start && day.date<end -> {
                textView.setTextColorRes(R.color.color_323232)
                textView.setBackgroundResource(R.drawable.bg_selected_middle)
                if (day.date == today){
                  startTextView.makeVisible()
                  startTextView.text = "今"
                  startTextView.setTextColorRes(R.color.color_323232)
                }
              }
              day.date == end -> {
                startTextView.makeVisible()
                startTextView.text = "结束"
                textView.setTextColorRes(R.color.white)
                textView.background = endBackground
              }
              day.date == today -> {
                startTextView.makeVisible()
                startTextView.text = "今"
                startTextView.setTextColorRes(R.color.color_323232)
                textView.setTextColorRes(R.color.color_323232)
              }
              else -> textView.setTextColorRes(R.color.color_323232)
            }
          }
        }
      }

      mCalendar.monthHeaderBinder = object : MonthHeaderFooterBinder<MonthViewContainer> {
        override fun create(view: View) = MonthViewContainer(view)
        override fun bind(container: MonthViewContainer, month: CalendarMonth) {
          container.textView.text = "${month.year}年${month.month}月"
        }
      }

      return dialog
    }

    fun setListener(listener: OnSelectedListener?): Builder {
      mListener = listener
      return this
    }

    fun setCurrentDate(currentDateStr: String?): Builder {
      currentDateStr?.let {
        // Expects ISO text such as yyyy-MM-dd; LocalDate.parse throws on anything else, and null
        // leaves the value unchanged.
        today = LocalDate.parse(currentDateStr)
      }
      return this
    }

    fun setStartDate(startDateStr: String?): Builder {
      startDateStr?.let {
        startDate = LocalDate.parse(startDateStr)
      }
      return this
    }

    fun setEndDate(endDateStr: String?): Builder {
      endDateStr?.let {
        endDate = LocalDate.parse(endDateStr)
      }
      return this
    }

  }
}
