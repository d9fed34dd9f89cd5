/*
 * Scroll listener that, on each scroll-state change, asks the SnapHelper for the snapped child,
 * forwards raw scroll and state events to the optional callback, and reports onPageSelected once
 * per new snapped position when scrolling comes to rest.
 */
package com.calsalia.app.turbo.view

import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * Describe: RecyclerView 横向滚动改变页码的监听
 *
 */
class HorizontalRecyclerViewPageChangeListener(
    private val snapHelper: SnapHelper,
    private val onPageChangeListener: OnPageChangeListener?
) : RecyclerView.OnScrollListener() {
    /**
     * Starts at -1 so the first settle reports even position 0.
     */
    private var oldPosition: Int = -1

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

        super.onScrollStateChanged(recyclerView, newState)

        // 如果要在居中的位置，就全靠 snapHelper.findSnapView 这个方法了，非常实用！！！

        val layoutManager = recyclerView.layoutManager
        val snapView: View? = snapHelper.findSnapView(layoutManager)
        // With no snap view, e.g. an empty list, position falls back to 0.
        var position: Int = 0
        if (null != snapView) {

            position = layoutManager!!.getPosition(snapView)

        }

        onPageChangeListener?.let {

            it.onScrollStateChanged(recyclerView, newState)

            // Settling twice on the same page reports it once; with a null callback oldPosition is
            // never updated.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE) &&
                (oldPosition != position)
            ) {
                oldPosition = position
                onPageChangeListener.onPageSelected(position)

            }

        }

    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        onPageChangeListener?.onScrolled(recyclerView, dx, dy)

    }

    interface OnPageChangeListener {
        /**
         * 滑动改变监听
         */
        fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int)

        /**
         * 滑动状态改变监听
         */
        fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int)

        /**
         * 页码改变监听
         */
        fun onPageSelected(position: Int)
    }
}
