package com.calsalia.library.widget.calendar.model

/**
 * Which month a day cell belongs to: the month the page shows, or the one before/after it
 * (in-dates and out-dates that fill the first and last week rows).
 */
enum class DayOwner {
    PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH
}
