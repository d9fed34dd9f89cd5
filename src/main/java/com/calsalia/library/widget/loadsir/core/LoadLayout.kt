/*
 * A FrameLayout that always holds the success content and shows at most one other state view on
 * top of it. States are registered one instance per class, and views of states other than success
 * are built lazily. Switching states runs onDetach on the old state, swaps the overlay, shows or
 * hides the success content, then runs onAttach on the new state.
 */
package com.calsalia.library.widget.loadsir.core

import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.calsalia.library.widget.loadsir.callback.Callback
import com.calsalia.library.widget.loadsir.callback.SuccessCallback

/*
 * 状态容器: 成功内容一直在里面, 其它状态页盖在上面
 */
class LoadLayout(context: Context, private val onReloadListener: Callback.OnReloadListener?) : FrameLayout(context) {

    /**
     * Keyed by class, so adding a second callback of the same class replaces the first.
     */
    private val callbacks = LinkedHashMap<Class<out Callback>, Callback>()
    private var shownView: View? = null

    /** The state now showing. */
    var currentCallback: Class<out Callback>? = null
        private set

    fun setupSuccessLayout(callback: SuccessCallback) {
        callbacks[SuccessCallback::class.java] = callback
        addView(callback.obtainRootView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        currentCallback = SuccessCallback::class.java
    }

    fun addCallback(callback: Callback) {
        callback.setCallback(context, onReloadListener)
        callbacks[callback.javaClass] = callback
    }

    /** The registered callback of this class, created through its no-argument constructor on first use. */
    fun obtainCallback(callback: Class<out Callback>): Callback {
        // newInstance needs a public no-argument constructor. It throws for classes that lack one.
        return callbacks[callback] ?: callback.newInstance().also { addCallback(it) }
    }

    fun showCallback(callback: Class<out Callback>) {
        // Calls from other threads are posted to the view's queue, so the switch always runs on
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(callback)
        } else {
            post { show(callback) }
        }
    }

    private fun show(callback: Class<out Callback>) {
        val success = callbacks[SuccessCallback::class.java] as? SuccessCallback
        val previous = currentCallback
        // onDetach is skipped when the same state is shown again.
        if (previous != null && previous != callback) {
            callbacks[previous]?.onDetach()
        }
        // Removes the previous overlay. Success needs no removal because it stays in the layout.
        shownView?.let { removeView(it) }
        shownView = null
        if (callback == SuccessCallback::class.java) {
            success?.show()
        } else {
            val target = obtainCallback(callback)
            val view = target.obtainRootView()
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            shownView = view
            // Success content stays VISIBLE under the overlay only when the state asks for it.
            // Otherwise it becomes INVISIBLE.
            if (target.getSuccessVisible()) success?.show() else success?.hide()
            target.onAttach(context, view)
        }
        currentCallback = callback
    }

    /**
     * Builds the state's view if needed and hands it to the transport. This edits the view without
     * showing it.
     */
    fun setCallBack(callback: Class<out Callback>, transport: Transport) {
        val target = obtainCallback(callback)
        transport.order(context, target.obtainRootView())
    }
}
