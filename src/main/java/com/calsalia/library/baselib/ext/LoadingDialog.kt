/*
 * Centered loading dialog built from the dialog_loading layout. When initView runs, it copies any
 * assigned message into the layout's message text view, and otherwise leaves the layout's text as
 * it is.
 */
package com.calsalia.library.baselib.ext

import android.view.Gravity
import com.calsalia.app.turbo.R
import com.calsalia.library.baselib.base.BaseVMDialog
import com.calsalia.library.baselib.databinding.DialogLoadingBinding

class LoadingDialog : BaseVMDialog<DialogLoadingBinding>(R.layout.dialog_loading) {
    override fun setGravity(): Int {
        return Gravity.CENTER
    }

    /** The caller's text; null keeps the layout's default message. */
    var message: String? = null

    override fun initView() {
        message?.let { mBinding.tvLoadingMessage.text = it }
    }
}
