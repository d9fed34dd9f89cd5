package com.calsalia.library.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.CalendarMonth
import com.calsalia.library.widget.calendar.model.DayOwner
import com.calsalia.library.widget.calendar.model.InDateStyle
import com.calsalia.library.widget.calendar.model.MonthGenerator
import com.calsalia.library.widget.calendar.model.OutDateStyle
import com.calsalia.library.widget.calendar.ui.CalendarAdapter
import com.calsalia.library.widget.calendar.ui.DayBinder
import com.calsalia.library.widget.calendar.ui.MonthHeaderFooterBinder
import com.calsalia.library.widget.calendar.utils.Size
import com.calsalia.library.widget.calendar.utils.yearMonth
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.YearMonth
import kotlin.math.roundToInt

/**
 * A calendar as a RecyclerView of month pages. Each page shows up to [maxRowCount] week rows of
 * day cells inflated from [dayViewResource] and bound by [dayBinder], under an optional header
 * from [monthHeaderResource] bound by [monthHeaderBinder].
 *
 * XML attributes (app:): cv_dayViewResource, cv_monthHeaderResource, cv_orientation
 * (horizontal|vertical), cv_scrollMode (continuous|paged), cv_inDateStyle, cv_outDateStyle,
 * cv_maxRowCount, cv_hasBoundaries.
 */
open class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var dayViewResource = 0
        set(value) {
            if (field != value) {
                field = value
                invalidateViewHolders()
            }
        }

    var monthHeaderResource = 0
        set(value) {
            if (field != value) {
                field = value
                invalidateViewHolders()
            }
        }

    /** Binds the day cells. Setting it redraws every page with new containers. */
    var dayBinder: DayBinder<*>? = null
        set(value) {
            field = value
            invalidateViewHolders()
        }

    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) {
            field = value
            invalidateViewHolders()
        }

    /** Called with the page in view whenever scrolling settles on a different page. */
    var monthScrollListener: ((CalendarMonth) -> Unit)? = null

    /** [RecyclerView.HORIZONTAL] or [RecyclerView.VERTICAL]. */
    var orientation = HORIZONTAL
        set(value) {
            if (field != value) {
                field = value
                (layoutManager as? LinearLayoutManager)?.orientation = value
                invalidateViewHolders()
            }
        }

    /** True: one page at a time (snapping); false: free scrolling. */
    var pagedScroll = true
        set(value) {
            if (field != value) {
                field = value
                applySnap()
            }
        }

    var inDateStyle = InDateStyle.ALL_MONTHS
        private set
    var outDateStyle = OutDateStyle.END_OF_ROW
        private set
    var maxRowCount = 6
        private set
    var hasBoundaries = true
        private set

    /**
     * Size of each day cell in pixels. Unless it is set, cells are square: a seventh of the width
     * (known once the calendar has been measured).
     */
    var daySize: Size
        get() = if (autoSize) autoDaySize else fixedDaySize
        set(value) {
            autoSize = value == SIZE_SQUARE
            fixedDaySize = value
            calendarAdapter.applyDaySizeToAttached()
            requestLayout()
        }

    private var autoSize = true
    private var autoDaySize: Size = SIZE_SQUARE
    private var fixedDaySize: Size = SIZE_SQUARE

    private var startMonth: YearMonth? = null
    private var endMonth: YearMonth? = null
    private var firstDayOfWeek: DayOfWeek = DayOfWeek.MONDAY
    private val snapHelper = PagerSnapHelper()
    private var snapAttached = false

    internal var months: List<CalendarMonth> = emptyList()
    internal val calendarAdapter = CalendarAdapter(this)

    /** Position a scrollTo asked for that the layout has not shown yet. */
    private var pendingPosition = NO_POSITION
    private var lastNotifiedMonth: CalendarMonth? = null

    private val calendarLayoutManager = object : LinearLayoutManager(context, HORIZONTAL, false) {
        override fun onLayoutCompleted(state: State?) {
            super.onLayoutCompleted(state)
            pendingPosition = NO_POSITION
            post { notifyMonthScrollListenerIfNeeded() }
        }
    }

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0)
            dayViewResource = a.getResourceId(R.styleable.CalendarView_cv_dayViewResource, 0)
            monthHeaderResource = a.getResourceId(R.styleable.CalendarView_cv_monthHeaderResource, 0)
            orientation = a.getInt(R.styleable.CalendarView_cv_orientation, HORIZONTAL)
            pagedScroll = a.getInt(R.styleable.CalendarView_cv_scrollMode, 1) == 1
            inDateStyle = InDateStyle.values()[a.getInt(R.styleable.CalendarView_cv_inDateStyle, 0)]
            outDateStyle = OutDateStyle.values()[a.getInt(R.styleable.CalendarView_cv_outDateStyle, 0)]
            maxRowCount = a.getInt(R.styleable.CalendarView_cv_maxRowCount, 6)
            hasBoundaries = a.getBoolean(R.styleable.CalendarView_cv_hasBoundaries, true)
            a.recycle()
        }
        calendarLayoutManager.orientation = orientation
        layoutManager = calendarLayoutManager
        itemAnimator = null
        setHasFixedSize(false)
        adapter = calendarAdapter
        applySnap()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyMonthScrollListenerIfNeeded()
                }
            }
        })
    }

    private fun applySnap() {
        if (pagedScroll && !snapAttached) {
            snapHelper.attachToRecyclerView(this)
            snapAttached = true
        } else if (!pagedScroll && snapAttached) {
            snapHelper.attachToRecyclerView(null)
            snapAttached = false
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        if (autoSize && MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) {
            val width = MeasureSpec.getSize(widthSpec) - paddingLeft - paddingRight
            val square = (width / 7f).roundToInt()
            if (square > 0 && (autoDaySize.width != square || autoDaySize.height != square)) {
                autoDaySize = Size(square, square)
                calendarAdapter.applyDaySizeToAttached()
            }
        }
        super.onMeasure(widthSpec, heightSpec)
    }


    /**
     * Shows the months from [startMonth] to [endMonth] with weeks starting on [firstDayOfWeek].
     */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        this.startMonth = startMonth
        this.endMonth = endMonth
        this.firstDayOfWeek = firstDayOfWeek
        regenerateMonths()
    }

    /**
     * Changes how months are split into pages and redraws. Positions then refer to the new pages,
     * so callers scroll again afterwards.
     */
    fun updateMonthConfiguration(
        inDateStyle: InDateStyle = this.inDateStyle,
        outDateStyle: OutDateStyle = this.outDateStyle,
        maxRowCount: Int = this.maxRowCount,
        hasBoundaries: Boolean = this.hasBoundaries
    ) {
        this.inDateStyle = inDateStyle
        this.outDateStyle = outDateStyle
        this.maxRowCount = maxRowCount
        this.hasBoundaries = hasBoundaries
        regenerateMonths()
    }

    /** The same as [updateMonthConfiguration] with only the number of week rows per page. */
    fun updateMonthConfiguration(row: Int) {
        updateMonthConfiguration(maxRowCount = row)
    }

    private fun regenerateMonths() {
        val start = startMonth ?: return
        val end = endMonth ?: return
        months = MonthGenerator.generate(
            start, end, firstDayOfWeek, maxRowCount, inDateStyle, outDateStyle, hasBoundaries
        )
        lastNotifiedMonth = null
        calendarAdapter.notifyDataSetChanged()
        post { notifyMonthScrollListenerIfNeeded() }
    }

    /** Jumps to the first page of [month]. */
    fun scrollToMonth(month: YearMonth) {
        val position = positionOfMonth(month)
        if (position != NO_POSITION) jumpTo(position)
    }

    /** Scrolls with animation to the first page of [month]. */
    fun smoothScrollToMonth(month: YearMonth) {
        val position = positionOfMonth(month)
        if (position == NO_POSITION) return
        if (!isLaidOut || calendarAdapter.itemCount == 0) {
            jumpTo(position)
        } else {
            smoothScrollToPosition(position)
        }
    }

    /** Jumps to the page holding [date] as a day of [owner]'s month. */
    fun scrollToDate(date: LocalDate, owner: DayOwner = DayOwner.THIS_MONTH) {
        val position = positionOfDay(CalendarDay(date, owner))
        if (position != NO_POSITION) jumpTo(position)
    }

    fun scrollToDay(day: CalendarDay) = scrollToDate(day.date, day.owner)

    private fun jumpTo(position: Int) {
        stopScroll()
        pendingPosition = position
        calendarLayoutManager.scrollToPositionWithOffset(position, 0)
        post { notifyMonthScrollListenerIfNeeded() }
    }

    /** Redraws the cell(s) of [day]. */
    fun notifyDayChanged(day: CalendarDay) {
        months.forEachIndexed { index, month ->
            if (month.weekDays.any { week -> week.contains(day) }) {
                calendarAdapter.notifyItemChanged(index)
            }
        }
    }

    fun notifyDateChanged(date: LocalDate) {
        notifyDayChanged(CalendarDay(date, DayOwner.THIS_MONTH))
    }

    /** Redraws every page (all days and headers are bound again). */
    fun notifyCalendarChanged() {
        calendarAdapter.notifyItemRangeChanged(0, calendarAdapter.itemCount)
    }

    fun findFirstVisibleMonth(): CalendarMonth? = months.getOrNull(visiblePosition(first = true))

    fun findLastVisibleMonth(): CalendarMonth? = months.getOrNull(visiblePosition(first = false))

    fun findFirstVisibleDay(): CalendarDay? = visibleDays(visiblePosition(first = true)).firstOrNull()

    /** The last day whose cell lies inside the calendar's bounds. */
    fun findLastVisibleDay(): CalendarDay? = visibleDays(visiblePosition(first = false)).lastOrNull()

    private fun visiblePosition(first: Boolean): Int {
        if (pendingPosition != NO_POSITION) return pendingPosition
        return if (first) calendarLayoutManager.findFirstVisibleItemPosition()
        else calendarLayoutManager.findLastVisibleItemPosition()
    }

    private fun visibleDays(position: Int): List<CalendarDay> {
        val month = months.getOrNull(position) ?: return emptyList()
        val pageView = calendarLayoutManager.findViewByPosition(position)
        val cellHeight = daySize.height
        if (pageView == null || cellHeight <= 0) return month.weekDays.flatten()
        // Rows whose top lies inside the calendar are taken as visible.
        val headerHeight = calendarAdapter.headerHeight(pageView)
        val visibleRows = month.weekDays.filterIndexed { row, _ ->
            pageView.top + headerHeight + row * cellHeight < height
        }
        return visibleRows.flatten()
    }

    private fun positionOfMonth(month: YearMonth): Int = months.indexOfFirst { it.yearMonth == month }

    private fun positionOfDay(day: CalendarDay): Int {
        val index = months.indexOfFirst { month ->
            month.weekDays.any { week -> week.contains(day) }
        }
        if (index != NO_POSITION) return index
        // A day outside the pages (e.g. an in-date no page shows) falls back to its month.
        return positionOfMonth(day.date.yearMonth)
    }

    internal fun notifyMonthScrollListenerIfNeeded() {
        if (months.isEmpty()) return
        val position = visiblePosition(first = true)
        val month = months.getOrNull(position) ?: return
        if (month != lastNotifiedMonth) {
            lastNotifiedMonth = month
            // Pages may differ in row count: measure again for the page now shown.
            requestLayout()
            monthScrollListener?.invoke(month)
        }
    }

    private fun invalidateViewHolders() {
        if (adapter == null) return
        recycledViewPool.clear()
        calendarAdapter.notifyDataSetChanged()
    }

    companion object {
        /** Marks the automatic size: square cells, a seventh of the calendar's width. */
        val SIZE_SQUARE = Size(Int.MIN_VALUE, Int.MIN_VALUE)
    }
}
