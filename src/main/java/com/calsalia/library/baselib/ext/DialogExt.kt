/*
 * Shows and hides one global loading dialog from activities and fragments. Showing creates the
 * dialog once and displays it on whatever activity the top-activity provider reports, which need
 * not be the caller. Dismissing also clears the shared reference.
 */
package com.calsalia.library.baselib.ext

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calsalia.app.maia.base.common.provider.TopActivityProvider

//加载弹窗
@JvmField
var loadingDialog: LoadingDialog? = null

//扩展Appcompat Activity
fun AppCompatActivity.showLoading(message: String = "请求网络中...") {
    if (!isFinishing) {
        // One dialog is shared by all callers; keyboard is hidden and the message taken only when
        // creating it.
        if (loadingDialog == null) {
            hideOffKeyboard(this)
            loadingDialog = LoadingDialog().also { it.message = message }
        }
        // With no top activity, the dialog is built but not shown, and it stays stored so a later
        // call reuses it with its first message.
        if (TopActivityProvider.getInstance().topActivity != null) {
            loadingDialog?.show(TopActivityProvider.getInstance().topActivity)
        }
    }
}

fun AppCompatActivity.dismissLoading() {
    loadingDialog?.dismiss()
    // Clearing the reference lets the next show create a dialog with a new message.
    loadingDialog = null
}

//扩展fragment
fun Fragment.showLoading(message: String = "请求网络中...") {
    val activity = activity
    // A detached fragment has no activity, so nothing happens.
    if (activity != null && !activity.isFinishing) {
        if (loadingDialog == null) {
            hideOffKeyboard(activity)
            loadingDialog = LoadingDialog().also { it.message = message }
        }
        if (TopActivityProvider.getInstance().topActivity != null) {
            loadingDialog?.show(TopActivityProvider.getInstance().topActivity)
        }
    }
}

fun Fragment.dismissLoading() {
    loadingDialog?.dismiss()
    loadingDialog = null
}
