/*
 * Binds the loading layout by id. bind is JvmStatic, so it is a true static method, which
 * BaseVMDialog's reflective getMethod and invoke with a null receiver require.
 */
package com.calsalia.library.baselib.databinding

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.calsalia.app.turbo.R

/*
 * dialog_loading 布局的视图绑定
 */
class DialogLoadingBinding private constructor(
    val root: View,
    val pbLoading: ProgressBar,
    val tvLoadingMessage: TextView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View): DialogLoadingBinding =
            DialogLoadingBinding(view, view.findViewById(R.id.pb_loading), view.findViewById(R.id.tv_loading_message))
    }
}
