/*
 * Per-target handle returned by LoadSir.register, forwarding every call to its LoadLayout.
 */
package com.calsalia.library.widget.loadsir.core

import com.calsalia.library.widget.loadsir.callback.Callback
import com.calsalia.library.widget.loadsir.callback.SuccessCallback

/*
 * 一个注册过的目标的状态管理
 */
class LoadService<T>(val loadLayout: LoadLayout, defaultCallback: Class<out Callback>?) {

    /**
     * The default state is shown right away, posted first when construction happens off the main
     * thread.
     */
    init {
        if (defaultCallback != null) loadLayout.showCallback(defaultCallback)
    }

    fun showSuccess() {
        loadLayout.showCallback(SuccessCallback::class.java)
    }

    fun showCallback(callback: Class<out Callback>) {
        loadLayout.showCallback(callback)
    }

    fun getCurrentCallback(): Class<out Callback>? = loadLayout.currentCallback

    /** Changes the view of one state, e.g. the text of the empty page. */
    fun setCallBack(callback: Class<out Callback>, transport: Transport): LoadService<T> {
        // Returns this so calls can be chained.
        loadLayout.setCallBack(callback, transport)
        return this
    }

    /** Same as [setCallBack]. */
    fun setCallbackView(callback: Class<out Callback>, transport: Transport): LoadService<T> =
        setCallBack(callback, transport)
}
