package com.calsalia.library.widget.calendar.model

/**
 * How the days after a month's last day are filled in.
 */
enum class OutDateStyle {
    /** The last week row is filled up to seven days. */
    END_OF_ROW,

    /** Like END_OF_ROW, then whole rows of the next month are added up to six rows. */
    END_OF_GRID,

    /** No out-dates: the last week row may hold fewer than seven days. */
    NONE
}
