package com.calsalia.library.baselib.state

import com.calsalia.app.turbo.R
import com.calsalia.library.widget.loadsir.callback.Callback

/*
 * Loading 状态页
 */
class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_state_loading

    // The loading page is not tapped to reload.
    override fun onReloadEvent(context: android.content.Context?, view: android.view.View?): Boolean = true
}
