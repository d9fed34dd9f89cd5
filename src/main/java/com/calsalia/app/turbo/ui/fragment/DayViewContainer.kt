/*
 * Holds the views of one calendar day cell and turns a tap on it into a date selection for
 * ScheduleCFragment. The fragment's day binder sets day on every bind. A tap stores the date as
 * the fragment's selectedDate, redraws the calendar, asks the view model for that day's schedules
 * and rewrites the date title.
 */
package com.calsalia.app.turbo.ui.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.calsalia.app.turbo.R
import com.calsalia.library.widget.calendar.CalendarView
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.ui.ViewContainer

class DayViewContainer(private val fragment: ScheduleCFragment, root: View) : ViewContainer(root) {
    /**
     * Stays null until the first bind, so a tap on a cell that was never bound does nothing.
     */
    var day: CalendarDay? = null // Will be set when this container is bound.
    val tvOneDay: TextView = root.findViewById(R.id.tv_one_day)
    val ivOrangeDot: ImageView = root.findViewById(R.id.iv_orange_dot)
    val tvToday: TextView = root.findViewById(R.id.tv_today)


    init {
        root.setOnClickListener {
            day?.let { calendarDay ->
                if (calendarDay.owner == DayOwner.THIS_MONTH) {
                    val selection = calendarDay.date
                    fragment.selectedDate = selection
                    // The whole calendar is redrawn, not just this cell, so that the previously
                    // selected cell is bound again and loses its selection ring.
                    fragment.view!!.findViewById<CalendarView>(R.id.calendar_view).notifyCalendarChanged()
                    selection?.let { date ->
                        fragment.mViewModel.getWorkerSchedules4GivenDay(selection.toString())
                        fragment.view!!.findViewById<TextView>(R.id.tv_date_title).text = fragment.mdFormatter.format(date)
                    }
                } else {
                    // 非本月日期不处理
                }
            }
        }
    }
}
