package com.calsalia.library.widget.calendar.model

import java.io.Serializable
import java.time.YearMonth

/**
 * One page of the calendar: the week rows shown for [yearMonth]. When the row count is limited
 * (maxRowCount below the month's rows), one month is split into [numberOfSameMonth] pages and
 * this is page [indexInSameMonth] of them.
 */
data class CalendarMonth(
    val yearMonth: YearMonth,
    val weekDays: List<List<CalendarDay>>,
    val indexInSameMonth: Int,
    val numberOfSameMonth: Int
) : Comparable<CalendarMonth>, Serializable {

    val year: Int
        get() = yearMonth.year

    /** The month, 1..12. */
    val month: Int
        get() = yearMonth.monthValue

    override fun compareTo(other: CalendarMonth): Int {
        val byMonth = yearMonth.compareTo(other.yearMonth)
        return if (byMonth != 0) byMonth else indexInSameMonth.compareTo(other.indexInSameMonth)
    }
}
