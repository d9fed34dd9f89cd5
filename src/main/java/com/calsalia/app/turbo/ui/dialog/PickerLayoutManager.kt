/*
 * A LinearLayoutManager that turns a RecyclerView into a wheel. Attaching stores the RecyclerView
 * and hooks up a LinearSnapHelper; detaching clears the reference, so measuring and the pick
 * callback do nothing while detached. onMeasure sizes the list to maxItem slots and pads it so the
 * ends can reach the centre. Each layout pass and each scroll step rescales the visible children.
 * When scrolling goes idle, the snapped position goes to pickListener.
 */
package com.calsalia.app.turbo.ui.dialog

import android.content.Context
import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * Wheel-style picker list: shows [maxItem] items, snaps the nearest item to the middle, shrinks
 * (and with [isAlpha] fades) items away from the middle down to [scale], and reports the item in
 * the middle when scrolling stops.
 */
class PickerLayoutManager(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val maxItem: Int,
    private val scale: Float,
    private val isAlpha: Boolean,
    @JvmField var pickListener: OnPickListener?
) : LinearLayoutManager(context, orientation, reverseLayout) {

    /** Called with the position that scrolling settled on. */
    interface OnPickListener {
        fun pickCallBack(recyclerView: RecyclerView, index: Int)
    }

    /**
     * Centres the nearest item after a fling. It also answers which view sits in the middle for
     * getPickedPosition.
     */
    private val snapHelper = LinearSnapHelper()
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // Lets items lying in the padding, above and below the middle slot, still be drawn.
        view.clipToPadding = false
        snapHelper.attachToRecyclerView(view)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        recyclerView = null
    }

    /**
     * Turns off auto-measure, so RecyclerView uses the onMeasure below instead of sizing itself
     * from its children.
     */
    override fun isAutoMeasureEnabled(): Boolean = false

    /** The list is exactly [maxItem] items long; padding lets the first and last item reach the middle. */
    override fun onMeasure(recycler: RecyclerView.Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val view = recyclerView
        var width = chooseSize(widthSpec, paddingLeft + paddingRight, view?.let { ViewCompat.getMinimumWidth(it) } ?: 0)
        var height = chooseSize(heightSpec, paddingTop + paddingBottom, view?.let { ViewCompat.getMinimumHeight(it) } ?: 0)
        if (view != null && state.itemCount != 0 && maxItem != 0) {
            // Only item 0 is measured, so every item is taken to be that size. For example, with
            // maxItem 5 and items 40 high, the padding is (5-1)/2*40 = 80 at each end and the
            // height is 200. An even maxItem of 4 gives 3/2 = 1 slot, so the padding is 40 and the
            // height 160.
            val itemView = recycler.getViewForPosition(0)
            measureChildWithMargins(itemView, widthSpec, heightSpec)
            if (orientation == HORIZONTAL) {
                val itemWidth = itemView.measuredWidth
                val padding = (maxItem - 1) / 2 * itemWidth
                view.setPadding(padding, 0, padding, 0)
                width = itemWidth * maxItem
            } else {
                val itemHeight = itemView.measuredHeight
                val padding = (maxItem - 1) / 2 * itemHeight
                view.setPadding(0, padding, 0, padding)
                height = itemHeight * maxItem
            }
            // Hands the measuring view back so the following layout can reuse it.
            recycler.recycleView(itemView)
        }
        setMeasuredDimension(width, height)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        // Pre-layout positions are provisional during animations, so scaling waits for the real
        // pass.
        if (itemCount < 0 || state.isPreLayout) return
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        // The children are moved first, so the scaling reads their new positions.
        scaleChildren()
        return scrolled
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        scaleChildren()
        return scrolled
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val view = recyclerView ?: return
            // The position comes from getPickedPosition, so it is 0 whenever no snap view is
            // found.
            pickListener?.pickCallBack(view, getPickedPosition())
        }
    }

    /** The position of the item in the middle (0 before the list is laid out). */
    fun getPickedPosition(): Int {
        val view: View = snapHelper.findSnapView(this) ?: return 0
        return getPosition(view)
    }

    private fun scaleChildren() {
        val horizontal = orientation == HORIZONTAL
        val mid = (if (horizontal) width else height) / 2f
        // Before the first measure the size is 0. Returning here also avoids dividing by mid
        // below.
        if (mid <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMid = if (horizontal) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            // The factor falls linearly with distance from the centre and is clamped at scale. For
            // example, with mid 100 and scale 0.6, a centred child gets 1, a child 50 away gets
            // 1-0.4*50/100 = 0.8, and one 100 or more away gets 0.6.
            val factor = 1f - (1f - scale) * min(mid, abs(mid - childMid)) / mid
            child.scaleX = factor
            child.scaleY = factor
            if (isAlpha) child.alpha = factor
        }
    }
}
