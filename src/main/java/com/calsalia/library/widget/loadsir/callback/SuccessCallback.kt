/*
 * Wraps the registered content view as the success state.
 */
package com.calsalia.library.widget.loadsir.callback

import android.content.Context
import android.view.View

/*
 * 成功状态: 即注册时的原始内容
 */
class SuccessCallback(view: View, context: Context, listener: OnReloadListener?) : Callback() {

    /**
     * The root is set directly, so obtainRootView returns the content itself. It never inflates,
     * and the 0 from onCreateView is never used.
     */
    init {
        setCallback(context, listener)
        setRootView(view)
    }

    override fun onCreateView(): Int = 0

    fun show() {
        obtainRootView().visibility = View.VISIBLE
    }

    fun hide() {
        // INVISIBLE keeps the content laid out underneath an overlay state.
        obtainRootView().visibility = View.INVISIBLE
    }
}
