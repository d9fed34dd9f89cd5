/*
 * Builds and binds one vertical page per month for the CalendarView that owns it. Each page holds
 * an optional header, then rows of seven day cells that are created on first need and kept for
 * reuse. On bind, rows and cells the month does not use are hidden, and every visible cell and the
 * header go through the binders set on the CalendarView. Each bound view caches its container in
 * its tag, and the cached container is rebuilt only when the binder instance changes. Cell sizes
 * come from the view's daySize, either on bind or through applyDaySizeToAttached for pages already
 * on screen.
 */
package com.calsalia.library.widget.calendar.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.library.widget.calendar.CalendarView
import com.calsalia.library.widget.calendar.model.CalendarDay
import com.calsalia.library.widget.calendar.model.CalendarMonth

/**
 * One item per month page: an optional header, then the week rows of day cells.
 */
internal class CalendarAdapter(private val calView: CalendarView) :
    RecyclerView.Adapter<CalendarAdapter.MonthViewHolder>() {

    /** The binder and container a cell or header view was last created with. */
    private class Holder(val binder: Any?, val container: ViewContainer?)

    /**
     * weekRows only grows, through ensureRows, so a page recycled from a six-week month keeps its
     * sixth row, and onBindViewHolder hides it.
     */
    inner class MonthViewHolder(val root: LinearLayout, val header: View?) : RecyclerView.ViewHolder(root) {
        val weekRows = mutableListOf<LinearLayout>()
    }

    override fun getItemCount(): Int = calView.months.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthViewHolder {
        val context = parent.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val horizontal = calView.orientation == RecyclerView.HORIZONTAL
        root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (!horizontal) root.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        var header: View? = null
        // A resource of 0 means no header, so header stays null and headerHeight reports 0.
        if (calView.monthHeaderResource != 0) {
            header = LayoutInflater.from(context).inflate(calView.monthHeaderResource, root, false)
            root.addView(header)
        }
        return MonthViewHolder(root, header)
    }

    override fun onBindViewHolder(holder: MonthViewHolder, position: Int) {
        val month = calView.months[position]
        bindHeader(holder, month)
        // When dayViewResource is 0, ensureRows adds nothing, weekRows stays empty and the loop
        // below binds no days.
        ensureRows(holder, month.weekDays.size)
        holder.weekRows.forEachIndexed { rowIndex, row ->
            val week = month.weekDays.getOrNull(rowIndex)
            // Example: a holder with six rows showing a five-week month gets row 5 set to GONE, so
            // the page shrinks to five rows.
            if (week == null) {
                row.visibility = View.GONE
                return@forEachIndexed
            }
            row.visibility = View.VISIBLE
            for (cellIndex in 0 until row.childCount) {
                val cell = row.getChildAt(cellIndex)
                val day = week.getOrNull(cellIndex)
                // A short last week, as with OutDateStyle.NONE, leaves the trailing cells
                // INVISIBLE rather than GONE, so they keep their width and the columns stay
                // aligned.
                if (day == null) {
                    cell.visibility = View.INVISIBLE
                } else {
                    cell.visibility = View.VISIBLE
                    bindDay(cell, day)
                }
            }
        }
        // Runs on every bind, so a page recycled from before a daySize change picks up the new
        // size.
        applyDaySize(holder)
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindHeader(holder: MonthViewHolder, month: CalendarMonth) {
        val header = holder.header ?: return
        // A null binder, or a header that is missing, leaves the header unbound. The cast is
        // unchecked: a binder whose container type does not match fails only inside bind.
        val binder = calView.monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>? ?: return
        var tag = header.tag as? Holder
        // The binder is compared by identity. Setting a new binder object makes create run again
        // for every view, even if it is equal to the old one.
        if (tag == null || tag.binder !== binder) {
            tag = Holder(binder, binder.create(header))
            header.tag = tag
        }
        tag.container?.let { binder.bind(it, month) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun bindDay(cell: View, day: CalendarDay) {
        // With no day binder set, the cells are shown but keep their inflated content.
        val binder = calView.dayBinder as DayBinder<ViewContainer>? ?: return
        var tag = cell.tag as? Holder
        if (tag == null || tag.binder !== binder) {
            tag = Holder(binder, binder.create(cell))
            cell.tag = tag
        }
        tag.container?.let { binder.bind(it, day) }
    }

    /**
     * Appends rows of exactly seven inflated cells until there are count rows. It never removes
     * rows.
     */
    private fun ensureRows(holder: MonthViewHolder, count: Int) {
        if (calView.dayViewResource == 0) return
        val inflater = LayoutInflater.from(holder.root.context)
        while (holder.weekRows.size < count) {
            val row = LinearLayout(holder.root.context)
            row.orientation = LinearLayout.HORIZONTAL
            row.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            repeat(7) {
                val cell = inflater.inflate(calView.dayViewResource, row, false)
                row.addView(cell)
            }
            holder.root.addView(row)
            holder.weekRows.add(row)
        }
    }

    private fun applyDaySize(holder: MonthViewHolder) {
        val size = calView.daySize
        // Both sides must be positive. For example, Size(0, 0) or Size(40, 0) counts as unknown.
        val known = size.width > 0 && size.height > 0
        holder.weekRows.forEach { row ->
            for (i in 0 until row.childCount) {
                val cell = row.getChildAt(i)
                // The cast holds because each cell was inflated with its row as root, which gives
                // it LinearLayout.LayoutParams.
                val params = cell.layoutParams as LinearLayout.LayoutParams
                val width = if (known) size.width else 0
                val height = if (known) size.height else ViewGroup.LayoutParams.WRAP_CONTENT
                // With an unknown size, width 0 plus weight 1 splits the row width equally among
                // the seven cells, and the height wraps the content.
                val weight = if (known) 0f else 1f
                // Assigning layoutParams requests a new layout, so it is done only when a value
                // actually differs.
                if (params.width != width || params.height != height || params.weight != weight) {
                    params.width = width
                    params.height = height
                    params.weight = weight
                    cell.layoutParams = params
                }
            }
        }
    }

    /** Resizes the cells of the pages on screen after the day size changed. */
    fun applyDaySizeToAttached() {
        // Only pages currently attached are visited. Detached and recycled pages get the new size
        // from applyDaySize when they are next bound.
        for (i in 0 until calView.childCount) {
            val holder = calView.getChildViewHolder(calView.getChildAt(i)) as? MonthViewHolder ?: continue
            applyDaySize(holder)
        }
    }

    /** Height of a page's header (0 without one). */
    fun headerHeight(pageView: View): Int {
        val holder = calView.getChildViewHolder(pageView) as? MonthViewHolder ?: return 0
        // This is the measured height, so it is 0 before the first layout pass as well as when
        // there is no header.
        return holder.header?.height ?: 0
    }
}
