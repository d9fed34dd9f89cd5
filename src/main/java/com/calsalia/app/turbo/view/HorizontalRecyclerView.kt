/*
 * A paging RecyclerView placed inside a vertical list. dispatchTouchEvent stores the down point
 * and, on each move, decides whether the parent may intercept. It keeps the gesture only while the
 * drag is mostly horizontal and a page exists in the drag direction. That check uses the
 * PagerSnapHelper given through setPagerSnapHelper, or falls back to canScrollHorizontally.
 */
package com.calsalia.app.turbo.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Describe: 嵌在纵向列表里的横向分页 RecyclerView。
 * 横向拖动时不让外层列表拦截事件；纵向拖动、或已在首/末页还往外拖时交还给外层。
 */
class HorizontalRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var pagerSnapHelper: PagerSnapHelper? = null
    private var downX = 0f
    private var downY = 0f

    /**
     * 设置分页吸附器，用来判断当前停在哪一页
     */
    fun setPagerSnapHelper(snapHelper: PagerSnapHelper) {
        pagerSnapHelper = snapHelper
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // Claims the gesture from the start, so the parent cannot take it before the
                // direction is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // dx < 0 是向左拖，即翻到下一页
                val keep = abs(dx) > abs(dy) && hasPageTowards(if (dx < 0) 1 else -1)
                parent?.requestDisallowInterceptTouchEvent(keep)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                parent?.requestDisallowInterceptTouchEvent(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * direction 1：后面还有页；-1：前面还有页
     */
    private fun hasPageTowards(direction: Int): Boolean {
        val manager = layoutManager
        val snapView = manager?.let { pagerSnapHelper?.findSnapView(it) }
        // Without a snap helper or a snapped view, for example before layout, scrollability
        // decides instead.
        if (manager == null || snapView == null) {
            return canScrollHorizontally(direction)
        }
        val page = manager.getPosition(snapView)
        val count = adapter?.itemCount ?: 0
        // With no adapter the count is 0, so neither direction has a page.
        return if (direction > 0) page < count - 1 else page > 0
    }
}
