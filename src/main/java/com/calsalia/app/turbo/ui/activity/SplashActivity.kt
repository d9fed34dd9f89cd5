/*
 * Routes app launch to the login or home screen. beforeOnCreate closes a duplicate launcher start
 * when a task already exists. initView checks the stored privacy flag, fires the event view
 * model's startup requests and, if a refresh token is saved, asks SplashViewModel to refresh it.
 * The observer registered in initObserver reads the Boolean response: true with a logged-in
 * LoginBlock opens MainActivity, and any other outcome opens the auth-code login. Every route
 * finishes this activity.
 */
package com.calsalia.app.turbo.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.viewmodel.SplashViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.toStartActivity
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.common.AppConfig

@NBSInstrumented
class SplashActivity(private val layoutId: Int = R.layout.activity_splash) :
    BaseVmActivity<SplashViewModel>() {

    override fun beforeOnCreate() {
        super.beforeOnCreate()
        // Only a non-root instance can be a relaunch on top of an existing task; the root instance
        // always continues.
        if (!isTaskRoot) {
            val mainIntent: Intent = intent
            val action = mainIntent.action
            // 从桌面图标再次启动且已有任务栈时直接关闭
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                action == Intent.ACTION_MAIN
            ) {
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initObserver() {
        mViewModel.response.observe(this, Observer {
            // A false response goes to login even when LoginBlock would report a logged-in state.
            if (it) {
                if (LoginBlock.isLogin()) {
                    jumpToHomePage()
                } else {
                    jumpToLoginPage()
                }
            } else {
                jumpToLoginPage()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        if (isFinishing) return // a relaunch copy closed in beforeOnCreate starts no flow
        if (mmkv.decodeBool("is_show_privacy", false)) {
            eventViewModel.getAppConfigInfo()
            eventViewModel.deviceSign()
            eventViewModel.getVerifyInfo()
            refreshToken()
        } else {
            jumpToLoginPage()
        }

        // Set on both privacy branches, including after jumpToLoginPage has already finished this
        // activity.
        AppConfig.getInstance().isReady = true
    }

    override fun onResume() {
        super.onResume()
        TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_HOME
    }

    private fun refreshToken() {
        val refreshToken = mmkv.decodeString("user_refresh_token", "")
        // An empty or missing stored token skips the network call and opens login at once.
        if (StringUtils.isNotEmpty(refreshToken)) {
            mViewModel.refreshToken(refreshToken)
        } else {
            jumpToLoginPage()
        }
    }

    private fun jumpToLoginPage() {
        eventViewModel.jPushRegisterOrLogout(false)
        toStartActivity(this, LoginByAuthCodeActivity::class.java)
        finish()
    }

    private fun jumpToHomePage() {
        toStartActivity(this, MainActivity::class.java)
        finish()
    }


}
