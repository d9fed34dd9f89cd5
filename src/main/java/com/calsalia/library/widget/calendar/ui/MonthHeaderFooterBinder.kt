package com.calsalia.library.widget.calendar.ui

import android.view.View
import com.calsalia.library.widget.calendar.model.CalendarMonth

/**
 * Creates the container for a month header view and binds a month page to it.
 */
interface MonthHeaderFooterBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, month: CalendarMonth)
}
