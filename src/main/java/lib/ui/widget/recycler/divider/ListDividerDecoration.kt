/*
 * Draws a line of fixed colour and thickness under every item of a vertical RecyclerView except
 * the last. getItemOffsets reserves the line's height below each such item and onDraw paints into
 * that space. Both use the same position test, so they must stay in step. The Builder holds the
 * colour, pixel size and optional side margins that both read.
 */
package lib.ui.widget.recycler.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/*
 * 竖向列表的分割线: 颜色, 粗细, 左右边距 (最后一项下面不画)
 */
class ListDividerDecoration(private val builder: Builder) : RecyclerView.ItemDecoration() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = builder.colorValue
        style = Paint.Style.FILL
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // The last adapter position and views without a position get no space. For example, with 5
        // items, positions 0 to 3 get sizeValue pixels below and position 4 gets none. A missing
        // adapter gives count 0, so nothing gets space.
        if (position != RecyclerView.NO_POSITION && position < count - 1) {
            outRect.set(0, 0, 0, builder.sizeValue)
        } else {
            outRect.setEmpty()
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val count = parent.adapter?.itemCount ?: 0
        val left = parent.paddingLeft
        // Spans the list's width inside its horizontal padding, narrowed further by any margin
        // provider.
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= count - 1) continue
            // Starts just below the child's bottom margin, where the offset from getItemOffsets
            // lies.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
            val margin = builder.marginProvider
            val l = left + (margin?.left ?: 0)
            val r = right - (margin?.right ?: 0)
            c.drawRect(l.toFloat(), top.toFloat(), r.toFloat(), (top + builder.sizeValue).toFloat(), paint)
        }
    }

    class Builder(context: Context?) {
        /**
         * A null context falls back to the application context so resources can still be resolved.
         */
        val context: Context = context ?: com.calsalia.library.baselib.core.appContext

        /**
         * These defaults hold until color() or size() resolve a resource.
         */
        internal var colorValue: Int = 0xFFEEEEEE.toInt()
        internal var sizeValue: Int = 1

        /** 左右边距 */
        var marginProvider: MarginProvider? = null

        fun color(@ColorRes colorRes: Int): Builder {
            colorValue = ContextCompat.getColor(context, colorRes)
            return this
        }

        fun size(@DimenRes sizeRes: Int): Builder {
            sizeValue = context.resources.getDimensionPixelSize(sizeRes)
            return this
        }

        /** 同 [color] */
        fun colorResId(@ColorRes colorRes: Int): Builder = color(colorRes)

        /** 同 [size] */
        fun sizeResId(@DimenRes sizeRes: Int): Builder = size(sizeRes)
    }
}
