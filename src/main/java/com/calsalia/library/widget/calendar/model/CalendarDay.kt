package com.calsalia.library.widget.calendar.model

import java.io.Serializable
import java.time.LocalDate

/**
 * One day cell: its date and which month the cell belongs to.
 */
data class CalendarDay(val date: LocalDate, val owner: DayOwner) : Serializable {

    /** The day of the month, 1..31. */
    val day: Int
        get() = date.dayOfMonth
}
