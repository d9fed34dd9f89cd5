/*
 * A LoadSir state callback whose page is the empty-state layout.
 */
package com.calsalia.library.baselib.state

import com.calsalia.app.turbo.R
import com.calsalia.library.widget.loadsir.callback.Callback

/*
 * Empty 状态页
 */
class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_state_empty
}
