package com.calsalia.library.widget.calendar.ui

import android.view.View
import com.calsalia.library.widget.calendar.model.CalendarDay

/**
 * Creates the container for a day cell view (once per cell) and binds a day to it (on every
 * redraw).
 */
interface DayBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, day: CalendarDay)
}
