// Stand-in for the analytics SDK (vendor.analytics.sdk): events are written to the local event log, nothing is sent.
package vendor.analytics.sdk.core.event

import android.content.Context
import com.calsalia.app.maia.sharp.util.SharpUtils
import com.calsalia.library.baselib.ext.jumpH5Page

/*
 * 埋点统计: 事件写入 Maia 的事件日志 (SharpUtils)
 */
object StatisticsAgent {

    private const val TAG = "Statistics"

    /** 记录一个事件 */
    @JvmStatic
    fun trackEvent(eventName: String, properties: Map<String, Any?>?) {
        SharpUtils.writeEvent(null, eventName, properties)
    }

    /** 同 [trackEvent] */
    @JvmStatic
    fun track(eventName: String, properties: Map<String, Any?>?) = trackEvent(eventName, properties)

    /** 同 [trackEvent] */
    @JvmStatic
    fun onEvent(eventName: String, properties: Map<String, Any?>?) = trackEvent(eventName, properties)

    /** 同 [trackEvent] */
    @JvmStatic
    fun uploadEvent(eventName: String, properties: Map<String, Any?>?) = trackEvent(eventName, properties)

    /**
     * 打开推送带来的页面并记录
     */
    @JvmStatic
    fun openPushPage(context: Context?, pushAction: String?) {
        if (pushAction.isNullOrEmpty()) return
        SharpUtils.writeEventWithTag(null, TAG, "Open_Push_Page", pushAction)
        context.jumpH5Page(pushAction, true)
    }
}
