package com.calsalia.app.turbo.ui.activity

import android.content.Intent
import android.os.Bundle
import com.fm.openinstall.model.AppData
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.viewmodel.MainViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.toStartActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.common.AppConfig
import modules.deeplink.wakeup.OpenInstallHelper
import modules.deeplink.wakeup.listener.WakeUpCallback

@NBSInstrumented
class ParseDeepLinkActivity(override val layoutId: Int = R.layout.activity_empty) : BaseVmActivity<MainViewModel>() {
    /**
     * 前台唤起处理 ，appData：被唤醒时传递的数据
     */
    var wakeUpAdapter = object : WakeUpCallback {
        override fun onWakeUp(appData: AppData?) {
            if (appData != null) {
                // Wake-up data present: only a logged-in user with config enabled goes straight to
                // EmptyActivity; everyone else restarts through SplashActivity.
                if (AppConfig.get().enabled && LoginBlock.isLogin()) {
                    mContext.toStartActivity(EmptyActivity::class.java)
                } else {
                    startActivity(Intent(mContext, SplashActivity::class.java))
                }
                finish()
            } else {
                mContext.toStartActivity(EmptyActivity::class.java)
                finish()
            }

        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        OpenInstallHelper.checkWakeUp(intent, wakeUpAdapter)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A later deep link delivered to this running instance is checked the same way.
        OpenInstallHelper.checkWakeUp(intent, wakeUpAdapter)
    }
}
