/*
 * Builds the settings screen, which shows the app version and offers the user agreement and
 * privacy pages, account closing, cache clearing and logout. Local data (user id, role, config,
 * privacy links) is read in initData, both when the screen is first built and again on each later
 * onResume. A role request to the view model updates roleCount, and the observer then re-reads the
 * role from local storage. Click handling is routed through onClick, and the logout and cache
 * actions go through confirmation dialogs.
 */
package com.calsalia.app.turbo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.annotation.LayoutRes
import androidx.annotation.RequiresApi

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.AppConfigBean
import com.calsalia.app.turbo.data.response.ConfigBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.utils.cleanInternalCache
import com.calsalia.app.turbo.utils.getConfigBean
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.app.turbo.viewmodel.SettingViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.getAppVersion
import com.calsalia.library.baselib.ext.getMmkv
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.toStartActivity
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

import vendor.analytics.sdk.core.event.StatisticsAgent
import app.common.aspect.ClickThrottle
import app.ui.dialog.WeakDialog
import app.ui.toast.IconToastUtils
import app.core.widget.titlebar.listener.TitleBarListener
import kotlinx.android.synthetic.main.activity_setting.*

/**
 * 设置
 */
@NBSInstrumented
class SettingActivity(@LayoutRes private val layoutRes: Int = R.layout.activity_setting) :
    BaseVmActivity<SettingViewModel>(), View.OnClickListener {
    // Stays true until the first onResume, so that the initial resume does not repeat the initData
    // call already made in initView.
    private var isFirst = true
    private var userId = 0
    private var roleItemBean: RoleItemBean? = null
    private var configBean: AppConfigBean? = null
    // Assigned only in initData; onClick reads it by index, expecting the user agreement at 0 and
    // the privacy page at 1.
    private lateinit var privacyList: List<ConfigBean>

    override fun getLayoutId(): Int {
        return layoutRes
    }

    // Order matters: initData fills privacyList and the fields before initAction makes the views
    // clickable.
    override fun initView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initAction()
    }

    override fun initObserver() {
        // The emitted value is ignored; each change just reloads the role from local storage via
        // getRoleInfo.
        mViewModel.roleCount.observe(this) {
            roleItemBean = getRoleInfo()
        }
    }

    override fun doStatics() {
        StatisticsAgent.uploadEvent("Enter_Setting_Page_20211217", null)
    }

    private fun initAction() {
        ll_user_privacy_id.setOnClickListener(this)
        ll_secret_privacy_id.setOnClickListener(this)
        tv_logout_id.setOnClickListener(this)
        ll_clear_cache.setOnClickListener(this)
        ll_cancel_account.setOnClickListener(this)
        // Only the left (back) button does anything; it closes the screen.
        mTitleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(view: View?) {
                finish()
            }

            override fun onRightClick(view: View?) {

            }

            override fun onTitleClick(view: View?) {
            }
        })
    }

    private fun initData() {
        // Falls back to 0 when no user id has been stored.
        userId = getMmkv().decodeInt("user_id", 0)
        roleItemBean = getRoleInfo()
        configBean = getConfigBean()
        privacyList = getLocalPrivacy()
        // Starts the role request whose result arrives through the roleCount observer set up in
        // initObserver.
        mViewModel.getRoleData()
        tv_app_version.text = "V" + mContext.getAppVersion()
    }

    // Returns exactly two entries in a fixed order, user agreement first and privacy second,
    // matching the indexes used in onClick.
    private fun getLocalPrivacy(): MutableList<ConfigBean> {
        val listPrivacy: MutableList<ConfigBean> = mutableListOf()
        ConfigBean().apply {
            desc = resources.getString(R.string.user_protocol)
            value = "https://static.portal.example/html/user.html"
            listPrivacy.add(this)
        }
        ConfigBean().apply {
            desc = resources.getString(R.string.user_privacy)
            value = "https://static.portal.example/html/privacy.html"
            listPrivacy.add(this)
        }
        return listPrivacy
    }

    @ClickThrottle
    @RequiresApi(26)
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_user_privacy_id -> {
                jumpH5Page(mContext, privacyList[0].value, false)
                StatisticsAgent.uploadEvent("Click_UserCenter_Enter_UserAgreement", null)
            }
            R.id.ll_secret_privacy_id -> {
                jumpH5Page(mContext, privacyList[1].value, false)
                StatisticsAgent.uploadEvent("Click_UserCenter_Enter_Privacy", null)
            }
            R.id.tv_logout_id -> {
                StatisticsAgent.uploadEvent("Click_Logout", null)
                logout()
            }
            R.id.ll_cancel_account -> {
                // Uses the configured close page only when a config exists and its closePage is
                // non-empty; otherwise it opens the built-in fallback page.
                if (configBean != null && !TextUtils.isEmpty(configBean?.closePage)) {
                    jumpH5Page(mContext, configBean!!.closePage, false)
                } else {
                    jumpH5Page(mContext, "https://static.portal.example/html/close.html", false)
                }
            }
            R.id.ll_clear_cache -> {
                showClearCacheDialog()
            }
        }
    }

    @ClickThrottle
    private fun logout() {
        // Showing a dialog on a finishing or destroyed activity can fail with a bad window token,
        // so it returns early; any other failure while building or showing is caught and logged
        // below.
        if (this.isFinishing || this.isDestroyed) {
            return
        }
        try {
            WeakDialog.Builder(this@SettingActivity)
                .setContent("您确认要退出登录吗？")
                .setCanceledOnTouchOutside(true)
                .setNegativeText("取消")
                .setNegativeListener { dialog, view, input ->
                    StatisticsAgent.uploadEvent("Click_Cancel_Logout", null)
                }
                .setPositiveText("确认")
                .setPositiveListener { dialog, view, input ->
                    StatisticsAgent.uploadEvent("Click_Confirm_Logout", null)
                    // Logs the device out first, then opens the login screen as the root of a
                    // fresh task.
                    eventViewModel.deviceLogOut()
                    val intent = Intent(this@SettingActivity, LoginByAuthCodeActivity::class.java)
                    // CLEAR_TASK takes effect only together with NEW_TASK; the pair removes every
                    // earlier activity, so Back cannot return to logged-in screens.
                    intent.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                }.build()
                .show()
        } catch (e: Exception) {
            LogUtils.e("e=" + e.message)
        }
    }

    @ClickThrottle
    private fun showClearCacheDialog() {
        // Same lifecycle guard as in logout, so the dialog is never shown on a dying window.
        if (this.isFinishing || this.isDestroyed) {
            return
        }
        try {
            WeakDialog.Builder(this@SettingActivity)
                .setContent("您确认清除缓存吗？")
                .setCanceledOnTouchOutside(true)
                .setNegativeText("取消")
                .setNegativeListener { dialog, view, input -> }
                .setPositiveText("确认")
                .setPositiveListener { dialog, view, input ->
                    cleanInternalCache(mContext)
                    // The toast is shown right after cleanInternalCache returns, without checking
                    // any result.
                    IconToastUtils.showSuccessToast("缓存已清除")
                }.build()
                .show()
        } catch (e: Exception) {
            LogUtils.e("e=" + e.message)
        }
    }

    private fun initView() {
        mTitleBar.titleView.text = resources.getString(R.string.setting)
    }

    override fun showTitleBar(): Boolean {
        return true
    }

    // On every resume after the first one, for example when returning from an H5 page, local data
    // is reloaded and the role request is sent again.
    override fun onResume() {
        super.onResume()
        if (!isFirst) {
            initData()
        }
        isFirst = false
    }

    companion object {
        /**
         * Entry point for other screens; it needs only a Context to launch this activity.
         */
        fun start(context: Context) {
            context.toStartActivity(SettingActivity::class.java)
        }
    }
}
