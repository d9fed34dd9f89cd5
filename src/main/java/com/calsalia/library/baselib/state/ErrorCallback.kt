/*
 * A LoadSir state callback whose page is the error-state layout.
 */
package com.calsalia.library.baselib.state

import com.calsalia.app.turbo.R
import com.calsalia.library.widget.loadsir.callback.Callback

/*
 * Error 状态页
 */
class ErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_state_error
}
