/*
 * Holds the views of one calendar day cell. It turns taps on the cell into changes of the
 * builder's start and end dates, which the dialog's day binder reads back when the calendar
 * redraws.
 */
package com.calsalia.app.turbo.ui.dialog

import android.view.View
import android.widget.TextView

import app.ui.toast.IconToastUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.dialog.SelectDateDurationDialog.Builder
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.ViewContainer

//Kotlin的主构造函数不能包含代码，初始化代码可以放到以 init 关键字作为前缀的初始化块 (initializer blocks) 中
class DayViewContainer(val builder: Builder, view: View) : ViewContainer(view) {
  val bgView = view.findViewById<View>(R.id.bgView)
  val tvDayText = view.findViewById<TextView>(R.id.tvDayText)
  val tvStart = view.findViewById<TextView>(R.id.tvStart)
  /**
   * Set by the day binder on every bind because cells are reused; until then taps do nothing.
   */
  var day: CalendarDay? = null

  init {
    view.setOnClickListener {

      day?.let {
        // Taps on days of the previous or next month are ignored.
        if (it.owner == DayOwner.THIS_MONTH) {
          day?.date?.let {clickDate ->
            builder.run {
              when {
                startDate != null -> {

                  // A later day closes the open range; tapping the start again changes nothing.
                  if (clickDate >= startDate && endDate==null){
                    if (clickDate!= startDate){
                      if (isValidateDuration(startDate, clickDate)){
                        endDate = clickDate
                      }else{
                        IconToastUtils.showPlainToast("起止日期不能超过6个月")
                      }
                    }

                  }else {
                    // A day before the start, or any tap once both ends exist, begins a new range.
                    startDate = clickDate
                    endDate = null
                  }

                }
                else -> startDate = clickDate
              }
              mCalendar.notifyCalendarChanged()
            }

          }
        }
      }

    }
  }
}
