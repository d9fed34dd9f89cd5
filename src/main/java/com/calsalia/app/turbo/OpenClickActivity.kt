/*
 * Handles a tap on a push notification. It reads the payload from the intent's data URI, or else
 * from the JMessageExtra extra, and parses it as a JSON object. The message id, title, content,
 * extras and push channel are shown in tvPushMsg and logged. The extras string then decides
 * navigation: a url opens an H5 page when AppConfig is ready, or is parked in
 * AppManager.pushAction while SplashActivity starts. A missing payload or a caught exception also
 * starts SplashActivity, and each branch ends in finish(), so the screen only passes the user on.
 * The lifecycle overrides wrap their super calls in NBS instrumentation hooks.
 */
package com.calsalia.app.turbo

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.TextView
import cn.jpush.android.api.JPushInterface
import com.calsalia.app.maia.base.util.JsonUtils
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.turbo.data.response.MsgExtraBean
import com.calsalia.app.turbo.ui.activity.SplashActivity
import com.calsalia.library.baselib.core.appContext
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.toStartActivity
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine
import app.common.AppConfig
import lib.app.core.common.AppManager
import org.json.JSONObject

/**
 * @description 点击推送消息后接收参数
 * */
@NBSInstrumented
class OpenClickActivity : Activity() {

    /**
     * Bound in onCreate before handleOpenClick runs; handleOpenClick writes the summary into it,
     * and reading it before binding throws.
     */
    private lateinit var tvPushMsg: TextView


    /**
     * Keys read from the payload JSON, except KEY_MESSAGE_EXTRA, which names the intent extra used
     * when the intent has no data URI.
     */
    companion object {
        const val TAG = "OpenClickActivity"
        const val KEY_MSG_ID = "msg_id"
        const val KEY_WHICH_PUSH_SDK = "rom_type"
        const val KEY_TITLE = "n_title"
        const val KEY_CONTENT = "n_content"
        const val KEY_EXTRAS = "n_extras"
        const val KEY_MESSAGE_EXTRA = "JMessageExtra"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Tracing starts before super.onCreate and ends after handleOpenClick, so the measured
        // create span includes parsing and navigation.
        NBSTraceEngine.startTracing(this.javaClass.name);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_push)
        tvPushMsg = findViewById(R.id.tv_push_msg)
        handleOpenClick()
        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * 处理点击事件
     * */
    private fun handleOpenClick() {
        try {
            LogUtils.e(TAG, "用户点击打开了通知")
            var msgContent: String? = null
            //先从 intent data 中读取推送内容
            if (intent.data != null) {
                // The whole URI string is treated as JSON text; anything that is not a JSON object
                // makes the parse below throw, and the catch sends the user to SplashActivity.
                msgContent = intent.data.toString()
            }
            //没有时再从 extras 中读取
            if (TextUtils.isEmpty(msgContent) && intent.extras != null) {
                msgContent = intent.extras!!.getString(KEY_MESSAGE_EXTRA)
            }
            LogUtils.e(TAG, "msg content is $msgContent")
            if (TextUtils.isEmpty(msgContent)) {
                // Nothing to open: the app is launched, as for a payload without a link.
                toStartActivity(this, SplashActivity::class.java)
                finish()
                return
            }
            val msgJson = JSONObject(msgContent)
            val msgId = msgJson.optString(KEY_MSG_ID)
            // optInt gives 0 when rom_type is missing or not numeric, and getPushSDKName turns 0
            // into "jpush".
            val pushType = msgJson.optInt(KEY_WHICH_PUSH_SDK)
            val title = msgJson.optString(KEY_TITLE)
            val content = msgJson.optString(KEY_CONTENT)
            // optString gives "" when n_extras is missing, and that empty string is passed on to
            // jumpTargetPage.
            val extrasStr = msgJson.optString(KEY_EXTRAS)
            val showMsg = "msgId:$msgId" + "\n" +
                    "title:$title" + "\n" +
                    "content:$content" + "\n" +
                    "extras:$extrasStr" + "\n" +
                    "platform:" + getPushSDKName(pushType)
            tvPushMsg.text = showMsg
            LogUtils.e(TAG,"push=="+showMsg)
            // No finish here, because jumpTargetPage finishes the activity itself on every path.
            jumpTargetPage(this,extrasStr)
        } catch (e: Exception) {
            // Parse failures and anything thrown by jumpTargetPage's fallback end here: the error
            // message is logged and the app opens at SplashActivity.
            LogUtils.e(TAG, "e==" + e.message)
            toStartActivity(this, SplashActivity::class.java)
            finish()
        }
    }

    /**
     * 跳转目标页
     * */
    private fun jumpTargetPage(context: Context, extras: String) {

        try {

            //更新消息状态
            val entity=JsonUtils.fromJson(extras,MsgExtraBean::class.java)
            // The status update runs before any navigation and only for a non-empty messageId. An
            // id of "12" becomes 12, while a non-numeric id makes toInt throw, so the catch starts
            // SplashActivity instead.
            if(!TextUtils.isEmpty(entity.messageId)){
                eventViewModel.updatePushMessageStatus(entity.messageId?.toInt())
            }

            if(StringUtils.isNotEmpty(extras)){
                if(StringUtils.isNotEmpty(entity.url)){
                    // A url opens directly only once AppConfig reports ready; otherwise it waits
                    // in the shared AppManager while SplashActivity starts.
                    if(AppConfig.getInstance().isReady){
                        jumpH5Page(context, entity.url, true)
                    }else{
                        AppManager.getInstance().pushAction=entity.url
                        toStartActivity(context, SplashActivity::class.java)
                    }
                }else{
                    toStartActivity(context, SplashActivity::class.java)
                }
            }else{
                toStartActivity(context, SplashActivity::class.java)
            }

            // The badge is cleared only when navigation finishes without an exception.
            JPushInterface.setBadgeNumber(appContext, 0)
        } catch (ignored: Exception) {
            toStartActivity(context, SplashActivity::class.java)
        }
        // This runs after both the try and the catch, so the activity closes whatever page was
        // started.
        finish()
    }

    /**
     * 获取平台名称
     */
    private fun getPushSDKName(whichPushSDK: Int): String {
        // Maps the numeric rom_type to a label used only in the on-screen text. For example, 2
        // gives "huawei", while 0, 7 or any other unlisted value gives "jpush".
        return when (whichPushSDK) {
            1 -> "xiaomi"
            2 -> "huawei"
            3 -> "meizu"
            4 -> "oppo"
            5 -> "vivo"
            6 -> "asus"
            8 -> "fcm"
            else -> "jpush"
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.javaClass.name);
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns();
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.javaClass.name);
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns();
    }

    override fun onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.javaClass.name);
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns();
    }

    override fun onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.javaClass.name);
        super.onStop()
    }
}
