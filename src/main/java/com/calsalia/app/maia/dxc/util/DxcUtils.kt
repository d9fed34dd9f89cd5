/*
 * Places one round floating entry view in the bottom-right corner of the top activity's content
 * view and removes it again. Only a weak reference to the view is kept. When enabled, show stores
 * the mobile number even if no activity is on top, and it removes any earlier entry before adding
 * a new one. lastTouchTime changes only when some caller forwards touch events to
 * bindDispatchTouchEvent.
 */
package com.calsalia.app.maia.dxc.util

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.calsalia.app.maia.base.common.provider.TopActivityProvider
import java.lang.ref.WeakReference

/*
 * dxc 浮窗入口: show 在当前页面右下角放一个"客服"入口 (带上用户信息), dismiss 移除
 */
object DxcUtils {

    /** Maia.enableDxc 打开后才显示 */
    @JvmStatic
    var enabled: Boolean = false

    /** 当前会话的用户 (show 时给的手机号) */
    @JvmStatic
    var userMobile: String? = null
        private set

    /** 最近一次触摸的时间 */
    @JvmStatic
    var lastTouchTime: Long = 0L
        private set

    /**
     * Weak, so the entry does not keep an activity's views alive; isShowing treats a cleared
     * reference or a detached view as not shown.
     */
    private var entry: WeakReference<TextView>? = null

    @JvmStatic
    fun isShowing(): Boolean = entry?.get()?.parent != null

    @JvmStatic
    fun bindDispatchTouchEvent(ev: MotionEvent?) {
        if (ev != null) lastTouchTime = System.currentTimeMillis()
    }

    @JvmStatic
    fun show(appId: String?, mobile: String?, userName: String?, extra: Map<String, Any?>?, callback: Any?) {
        if (!enabled) return
        userMobile = mobile
        // With no top activity, the method returns after storing the mobile number and adds
        // nothing.
        val activity: Activity = TopActivityProvider.getInstance().topActivity ?: return
        // The previous entry is removed first, so calling show twice leaves one view on screen.
        dismiss()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val density = activity.resources.displayMetrics.density
        val view = TextView(activity).apply {
            text = "客服"
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.parseColor("#2F6BFF"))
            }
        }
        // Sizes are in dp. At density 3.0 the entry is 144 px square, 48 px from the right edge
        // and 288 px from the bottom.
        val size = (48 * density).toInt()
        val params = FrameLayout.LayoutParams(size, size, Gravity.END or Gravity.BOTTOM).apply {
            rightMargin = (16 * density).toInt()
            bottomMargin = (96 * density).toInt()
        }
        content.addView(view, params)
        entry = WeakReference(view)
    }

    @JvmStatic
    fun dismiss() {
        val view = entry?.get() ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        entry = null
    }
}
