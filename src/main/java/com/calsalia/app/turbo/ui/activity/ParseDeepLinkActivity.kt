/*
 * Sends an OpenInstall app wake-up to the next screen and then closes this activity. The first
 * intent (initView) and any later intent given to the running instance (onNewIntent) both go to
 * OpenInstall.getWakeUp with the same wakeUpAdapter. Its onWakeUp starts EmptyActivity or
 * SplashActivity and then calls finish. The layout is an empty placeholder.
 */
package com.calsalia.app.turbo.ui.activity

import android.content.Intent
import android.os.Bundle
import com.fm.openinstall.OpenInstall
import com.fm.openinstall.listener.AppWakeUpAdapter
import com.fm.openinstall.model.AppData
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.viewmodel.MainViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.toStartActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.common.AppConfig

@NBSInstrumented
class ParseDeepLinkActivity(private val layoutId: Int = R.layout.activity_empty) : BaseVmActivity<MainViewModel>() {
    override fun getLayoutId() = layoutId

    /**
     * 前台唤起处理 ，appData：被唤醒时传递的数据
     */
    var wakeUpAdapter = object : AppWakeUpAdapter() {
        override fun onWakeUp(appData: AppData?) {
            if (appData != null) {
                // Wake-up data present: only a logged-in user with the app ready goes straight to
                // EmptyActivity; everyone else restarts through SplashActivity.
                if (AppConfig.getInstance().isReady && LoginBlock.isLogin()) {
                    mContext.toStartActivity(EmptyActivity::class.java)
                } else {
                    startActivity(Intent(mContext, SplashActivity::class.java))
                }
                finish()
            } else {
                // With no wake-up data, the readiness and login checks are skipped and
                // EmptyActivity opens directly.
                mContext.toStartActivity(EmptyActivity::class.java)
                finish()
            }

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }

    /**
     * Handles an intent delivered to an existing instance, so it is routed the same way as the
     * first launch.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        OpenInstall.getWakeUp(intent, wakeUpAdapter)
    }
}
