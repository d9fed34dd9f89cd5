package com.calsalia.library.widget.calendar.model

/**
 * Which months get the days of the previous month in front of their first week row.
 */
enum class InDateStyle {
    /** Every month starts with in-dates up to the first day of the week. */
    ALL_MONTHS,

    /** Only the first month of the range gets in-dates. */
    FIRST_MONTH,

    /** No in-dates: the first week row may hold fewer than seven days. */
    NONE
}
