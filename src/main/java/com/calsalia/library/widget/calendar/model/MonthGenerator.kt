/*
 * Builds the calendar's pages for a month range. With boundaries, each month gets its own week
 * rows, cut into pages of at most the clamped row count. Each page records its index and the
 * month's page total. Without boundaries, one continuous run of weeks covers the whole range, and
 * each page takes the month of its first in-range day.
 */
package com.calsalia.library.widget.calendar.model

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth

/**
 * Splits the months from start to end into pages of at most maxRowCount week rows.
 */
internal object MonthGenerator {

    fun generate(
        startMonth: YearMonth,
        endMonth: YearMonth,
        firstDayOfWeek: DayOfWeek,
        maxRowCount: Int,
        inDateStyle: InDateStyle,
        outDateStyle: OutDateStyle,
        hasBoundaries: Boolean
    ): List<CalendarMonth> {
        if (endMonth < startMonth) return emptyList()
        // Clamped to 1..6 because chunked throws for sizes below 1, and no month needs more than
        // six rows.
        val rows = maxRowCount.coerceIn(1, 6)
        return if (hasBoundaries) {
            val pages = mutableListOf<CalendarMonth>()
            var month = startMonth
            while (month <= endMonth) {
                val withInDates = when (inDateStyle) {
                    InDateStyle.ALL_MONTHS -> true
                    InDateStyle.FIRST_MONTH -> month == startMonth
                    InDateStyle.NONE -> false
                }
                val weeks = weeksOfMonth(month, firstDayOfWeek, withInDates, outDateStyle)
                // Example: rows = 3 on a six-row month gives two pages, indices 0 and 1, each with
                // numberOfSameMonth 2.
                val chunks = weeks.chunked(rows)
                chunks.forEachIndexed { index, chunk ->
                    pages.add(CalendarMonth(month, chunk, index, chunks.size))
                }
                month = month.plusMonths(1)
            }
            pages
        } else {
            boundlessPages(startMonth, endMonth, firstDayOfWeek, rows, inDateStyle != InDateStyle.NONE, outDateStyle)
        }
    }

    /** Week rows of one month, each at most seven days. */
    private fun weeksOfMonth(
        month: YearMonth,
        firstDayOfWeek: DayOfWeek,
        withInDates: Boolean,
        outDateStyle: OutDateStyle
    ): List<List<CalendarDay>> {
        val first = month.atDay(1)
        // Days between the week start and the 1st, 0..6; a Wednesday start with Monday weeks gives
        // 2.
        val offset = daysFromWeekStart(first, firstDayOfWeek)
        val weeks = mutableListOf<MutableList<CalendarDay>>()
        var current = mutableListOf<CalendarDay>()
        if (withInDates) {
            for (i in offset downTo 1) {
                current.add(CalendarDay(first.minusDays(i.toLong()), DayOwner.PREVIOUS_MONTH))
            }
        }
        // Slots count from the week start even without in-dates, so that first row holds 7 -
        // offset days and rows still break on the same weekday.
        var slot = offset
        for (dayOfMonth in 1..month.lengthOfMonth()) {
            current.add(CalendarDay(month.atDay(dayOfMonth), DayOwner.THIS_MONTH))
            slot++
            if (slot % 7 == 0) {
                weeks.add(current)
                current = mutableListOf()
            }
        }
        if (current.isNotEmpty()) weeks.add(current)

        if (outDateStyle != OutDateStyle.NONE) {
            var next = month.atEndOfMonth().plusDays(1)
            val last = weeks.last()
            while (last.size < 7) {
                last.add(CalendarDay(next, DayOwner.NEXT_MONTH))
                next = next.plusDays(1)
            }
            if (outDateStyle == OutDateStyle.END_OF_GRID) {
                // END_OF_GRID continues from where the last row's padding stopped, adding whole
                // next-month rows until there are six.
                while (weeks.size < 6) {
                    val week = mutableListOf<CalendarDay>()
                    repeat(7) {
                        week.add(CalendarDay(next, DayOwner.NEXT_MONTH))
                        next = next.plusDays(1)
                    }
                    weeks.add(week)
                }
            }
        }
        return weeks
    }

    /** Weeks run on across month ends; a page takes the month of its first day in range. */
    private fun boundlessPages(
        startMonth: YearMonth,
        endMonth: YearMonth,
        firstDayOfWeek: DayOfWeek,
        rows: Int,
        withInDates: Boolean,
        outDateStyle: OutDateStyle
    ): List<CalendarMonth> {
        val rangeStart = startMonth.atDay(1)
        val rangeEnd = endMonth.atEndOfMonth()
        val offset = daysFromWeekStart(rangeStart, firstDayOfWeek)
        // Only the range's first week can get in-dates here, so FIRST_MONTH and ALL_MONTHS act
        // alike.
        var date = if (withInDates) rangeStart.minusDays(offset.toLong()) else rangeStart
        val weeks = mutableListOf<List<CalendarDay>>()
        var current = mutableListOf<CalendarDay>()
        var slot = if (withInDates) 0 else offset
        while (!date.isAfter(rangeEnd) || (outDateStyle != OutDateStyle.NONE && slot % 7 != 0)) {
            // Every day inside the range is THIS_MONTH, even in a row spanning two months.
            val owner = when {
                date.isBefore(rangeStart) -> DayOwner.PREVIOUS_MONTH
                date.isAfter(rangeEnd) -> DayOwner.NEXT_MONTH
                else -> DayOwner.THIS_MONTH
            }
            current.add(CalendarDay(date, owner))
            slot++
            if (slot % 7 == 0) {
                weeks.add(current)
                current = mutableListOf()
            }
            date = date.plusDays(1)
        }
        if (current.isNotEmpty()) weeks.add(current)
        val chunks = weeks.chunked(rows)
        val pages = mutableListOf<CalendarMonth>()
        var previousMonth: YearMonth? = null
        var indexInMonth = 0
        val monthOfChunk = chunks.map { chunk ->
            val firstInRange = chunk.flatten().firstOrNull { it.owner == DayOwner.THIS_MONTH }
                ?: chunk.first().first()
            YearMonth.from(firstInRange.date)
        }
        chunks.forEachIndexed { index, chunk ->
            val month = monthOfChunk[index]
            // Consecutive pages of one month count up; months [Jan, Jan, Feb] give Jan 0/2, Jan
            // 1/2, Feb 0/1.
            indexInMonth = if (month == previousMonth) indexInMonth + 1 else 0
            previousMonth = month
            pages.add(CalendarMonth(month, chunk, indexInMonth, monthOfChunk.count { it == month }))
        }
        return pages
    }

    /**
     * Adding 7 keeps the result in 0..6: Sunday (7) with Monday (1) weeks gives 6.
     */
    private fun daysFromWeekStart(date: LocalDate, firstDayOfWeek: DayOfWeek): Int =
        (date.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
}
