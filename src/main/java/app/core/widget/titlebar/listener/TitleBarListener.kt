package app.core.widget.titlebar.listener

import android.view.View

/*
 * 标题栏点击监听 (com.calsalia.library.widget.titlebar.TitleBar)
 */
interface TitleBarListener {
    /** 左项被点击 (返回) */
    fun onLeftClick(view: View?)

    /** 标题被点击 */
    fun onTitleClick(view: View?)

    /** 右项被点击 */
    fun onRightClick(view: View?)
}
