/*
 * A fixed white title bar built entirely in code. A back text sits on the left, the title in the
 * middle, and a text button on the right. All three children are 48dp tall and are placed by
 * FrameLayout gravity. Clicks on the back text, the title and the right container go to the
 * listener, which is read when the click happens. So a listener set later still gets clicks, and
 * clicks before one is set do nothing.
 */
package com.calsalia.library.widget.titlebar

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.widget.titlebar.listener.TitleBarListener
import com.calsalia.app.turbo.R

/*
 * 标题栏: 左边返回, 中间标题, 右边文字按钮
 */
class TitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    /** 左项 (返回) */
    val leftView: TextView

    /** 中间标题 */
    val titleView: TextView

    /** 右项容器 */
    val rightView: LinearLayout

    /** 右项文字 */
    val rightTitleView: TextView

    /**
     * Null until setOnTitleBarListener is called, and clicks stay ignored while it is null.
     */
    private var listener: TitleBarListener? = null

    init {
        // 48dp in pixels, used for the minimum height and for the height of each child.
        val barHeight = dp(48f)
        minimumHeight = barHeight
        setBackgroundColor(Color.WHITE)

        leftView = TextView(context).apply {
            text = context.getString(R.string.base_title_back)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16f), 0, dp(16f), 0)
            setTextColor(ContextCompat.getColor(context, R.color.base_title_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setOnClickListener { listener?.onLeftClick(it) }
        }
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.START or Gravity.CENTER_VERTICAL))

        titleView = TextView(context).apply {
            gravity = Gravity.CENTER
            maxLines = 1
            setTextColor(ContextCompat.getColor(context, R.color.base_title_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
            setOnClickListener { listener?.onTitleClick(it) }
        }
        // The title is centred on the whole bar, not on the space between the left and right
        // items, so its position does not depend on their widths.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER))

        rightTitleView = TextView(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(ContextCompat.getColor(context, R.color.base_title_text))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        // The click listener is on this container, not on rightTitleView, so its padding is
        // clickable too.
        rightView = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(dp(16f), 0, dp(16f), 0)
            // Hidden until a caller makes it visible.
            visibility = View.GONE
            addView(rightTitleView)
            setOnClickListener { listener?.onRightClick(it) }
        }
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END or Gravity.CENTER_VERTICAL))
    }

    /** 中间标题 (同 [titleView]) */
    val centerTextView: TextView
        get() = titleView

    fun setOnTitleBarListener(listener: TitleBarListener?): TitleBar {
        this.listener = listener
        return this
    }

    /** 同 [setOnTitleBarListener] */
    fun setTitleBarListener(listener: TitleBarListener?): TitleBar = setOnTitleBarListener(listener)

    /**
     * Converts dp to pixels using the screen density, truncated. For example, 16dp at density
     * 2.625 gives 42 px.
     */
    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()
}
