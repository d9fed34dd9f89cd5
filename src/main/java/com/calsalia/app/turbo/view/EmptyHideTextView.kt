/*
 * Hides itself (GONE) on empty text and shows itself otherwise, checked on every setText call.
 */
package com.calsalia.app.turbo.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

/**
 * Describe: 当不显示数据时自动隐藏，通过重写setText赋值之后判断显示隐藏逻辑
 *
 */
class EmptyHideTextView : AppCompatTextView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        // During superclass construction emptyHide still reads false, so setText from there leaves
        // the view visible; re-applying the text here runs the empty check.
        setText(text)
    }

    // 为空数据是否隐藏
    private var emptyHide = true

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        visibility = if(emptyHide && TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        super.setText(text, type)
    }

}
