/*
 * Drives the user-center tab: initData reads cached user data (user id, real name, mobile, role,
 * app config), fills the header, role label, verification and team rows, and asks the view models
 * for role data, the long-coin URL, verification info and team status. LiveData observers end the
 * pull-to-refresh and redraw rows from the answers, and one onClick routes every tapped row.
 * initData runs again on pull-to-refresh, on MainActivity's refresh signal and on each resume
 * after the first. Card, team and verification clicks depend on the cached role and on verifyFlag.
 */
package com.calsalia.app.turbo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat

import app.common.aspect.ClickThrottle
import vendor.analytics.sdk.core.event.StatisticsAgent
import app.ui.dialog.ToastDialog
import app.ui.dialog.WeakDialog

import com.calsalia.app.maia.base.biz.service.ScanCodeService
import com.calsalia.app.maia.base.common.scancode.MaiaResult
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.maia.scancode.service.ScanCodeServiceImpl
import com.calsalia.app.maia.webkit.util.BridgeUtil
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.data.response.AppConfigBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.SettingActivity
import com.calsalia.app.turbo.utils.getConfigBean
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.app.turbo.utils.getUserName
import com.calsalia.app.turbo.utils.isVisitorRole
import com.calsalia.app.turbo.utils.startRolePage
import com.calsalia.app.turbo.viewmodel.MineViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.getColorExt
import com.calsalia.library.baselib.ext.getMmkv
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.jumpLongH5Page
import com.calsalia.library.baselib.ext.refresh
import com.calsalia.library.net.interception.logging.util.LogUtils

import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment(private val layoutId: Int = R.layout.fragment_mine) : BaseVmFragment<MineViewModel>(), View.OnClickListener {

    private var userMobile: String? = null
    // Read from the cache in initData with 0 as default; decides whether the verification row
    // shows and is sent as cUserId in the card URL.
    private var userId: Int = 0
    // Taken only from the cached role in initData; null makes a card click return at once.
    private var roleCode: String? = null
    // Stays true until the first onResume, so only later resumes re-run initData.
    private var isFirst = true

    private var roleItemBean: RoleItemBean? = null
    private var configBean: AppConfigBean? = null
    // Comes from the config and is false when the config or its flag is missing; it overrides any
    // visibility asked of setLongCoinVisible.
    private var showLongCoin: Boolean = false

    // Role label order: cached role name first, then the visitor label when isVisitorRole, else
    // the same default label used for the nickname.
    private fun currentRoleData() {
        if (roleItemBean?.roleName != null) {
            userCurrentRole.text = roleItemBean?.roleName
        } else if (isVisitorRole()) {
            userCurrentRole.text = "游客"
        } else {
            userCurrentRole.text = "友工"
        }
    }

    // A new service is built on each scan, and the callback is registered before openPage so the
    // result reaches it. Only the two-argument onSuccess acts on the result; the context-taking
    // variants and failures only log.
    private fun processScan() {
        val scanCodeService = ScanCodeServiceImpl()
        var callback = object : ScanCodeService.Callback {
            override fun onCancel() {
                LogUtils.d("scan code cancel")
            }

            override fun onFail(code: Int, error: String?) {
                LogUtils.d("error:$error")
            }

            override fun onSuccess(result: MaiaResult) {
                val text = result.text
                if (text != null) {
                    // A text beginning with https also matches the http prefix and opens as a web
                    // page; any other non-null text is shown as a toast, and both cases are
                    // tracked.
                    if (BridgeUtil.isFastAppEntry(text) || text.startsWith("http")) {
                        jumpH5Page(mActivity, text, true)
                    } else {
                        ToastUtils.show(mActivity, text)
                    }
                    StatisticsAgent.track("Click_CodeScan", null)
                }
            }

            //-----------又一个版本-----------------------------------
            override fun onFail(ctx: Context?, code: Int, message: String?) {
                LogUtils.d("success:$code$message")
            }

            override fun onSuccess(ctx: Context?, result: MaiaResult) {
                LogUtils.d("success:" + result.text)
            }
        }
        scanCodeService.registerCallback(callback)
        scanCodeService.openPage()
    }


    // Example: VISIBLE with showLongCoin false still leaves the row and its divider GONE.
    private fun setLongCoinVisible(visibility: Int) {
        if (showLongCoin) {
            ll_long_coin.visibility = visibility
            ll_long_coin_line.visibility = visibility
        } else {
            ll_long_coin.visibility = View.GONE
            ll_long_coin_line.visibility = View.GONE
        }
    }

    // Reads real_name on each call, so later calls pick up a name stored after verification; a
    // null or empty name shows the default nickname.
    private fun setTopName() {
        val realName = getMmkv().decodeString("real_name")
        //设置LOGO
        tv_user_logo_id.text = getUserName(realName)
        //昵称
        tv_user_name_id.text = if (StringUtils.isEmpty(realName)) "友工" else realName
    }

    // The row and its divider always change together.
    private fun setVerifyVisible(visibility: Int) {
        ll_userVerify.visibility = visibility
        ll_verify_line.visibility = visibility
    }

    override fun doStatics() {
        StatisticsAgent.track("Enter_UserCenter_Page", null)
    }

    override fun initData() {
        userId = getMmkv().decodeInt("user_id", 0)
        roleItemBean = getRoleInfo()
        configBean = getConfigBean()
        showLongCoin = configBean?.showLongCoin ?: false
        //用户姓名
        setTopName()

        //手机号
        val mobilePhone = getMmkv().decodeString("user_mobile")
        userMobile = mobilePhone
        if (mobilePhone != null) {
            // Example: "12345678901" has indices 3 to 6 replaced, giving "123****8901".
            tv_phone.text = "手机号：${mobilePhone.replaceRange(3, 7, "****")}"
        }

        // The long-coin URL is requested with false here and with true from the row click; the
        // longCoinUrl observer branches on longCoinTag to either open the page or only set the
        // row's visibility.
        mViewModel.getRoleData()
        //龙币
        mViewModel.getLongCoinUrl(false)
        //实名认证
        eventViewModel.getVerifyInfo()

        currentRoleData()

        //实名认证
        if (userId > 0) {
            // Only a positive cached user id shows the verification row; the default 0 hides it.
            setVerifyVisible(View.VISIBLE)
        } else {
            setVerifyVisible(View.GONE)
        }
        //添加CP标签
        if (roleItemBean != null) {
            roleCode = roleItemBean?.roleCode
            // CP gets the card arrow, a clickable card and the team row with a status query; C
            // gets the card only; any other role loses the card click.
            when (roleCode) {
                "CP" -> {
                    ivArrow.visibility = View.VISIBLE
                    cl_user_card_id.setOnClickListener(this)
                    ll_teamVerify.visibility = View.VISIBLE
                    ll_teamVerify.setOnClickListener(this)

                    // The answer arrives through the teamStatus observer.
                    mViewModel.queryTeamStatus()
                }
                "C" -> {
                    ivArrow.visibility = View.VISIBLE
                    cl_user_card_id.setOnClickListener(this)
                    ll_teamVerify.visibility = View.GONE
                }
                else -> {
                    ivArrow.visibility = View.GONE
                    // Another role has neither the card's page nor team verification.
                    cl_user_card_id.setOnClickListener(null)
                    ll_teamVerify.visibility = View.GONE
                }
            }
        } else {
            // Clearing roleCode matters because a card listener attached by an earlier run is not
            // removed here; the roleCode guard in onClick stops that click.
            roleCode = null
            ivArrow.visibility = View.GONE
            ll_teamVerify.visibility = View.GONE
        }

    }


    // Pull-to-refresh re-runs initData; card, team and verification listeners are attached
    // elsewhere, depending on role and verification state.
    override fun initListener() {
        //刷新监听
        st_refresh_layout.refresh {
            refreshData()
        }

        iv_scan.setOnClickListener(this)
        iv_setting.setOnClickListener(this)
        ll_userRole.setOnClickListener(this)

        ll_long_coin.setOnClickListener(this)
    }

    // Every observer calls finishRefresh, so whichever answer arrives ends the refresh spinner.
    override fun initObserver() {
        mViewModel.roleCount.observe(this) {
            st_refresh_layout.finishRefresh()
            // Re-reads the cached role once the role request answers instead of using the emitted
            // value.
            roleItemBean = getRoleInfo()

            if (roleItemBean?.roleName != null) {
                userCurrentRole.text = roleItemBean?.roleName
            } else if (isVisitorRole()) {
                userCurrentRole.text = "游客"
            } else {
                userCurrentRole.text = "友工"
            }
        }

        mViewModel.longCoinUrl.observe(this) {
            st_refresh_layout.finishRefresh()
            // When longCoinTag is true, a non-empty URL opens the page and is tracked, and an
            // empty one does nothing; when false, the URL only decides whether the row shows.
            if (mViewModel.longCoinTag.value!!) {
                if (StringUtils.isNotEmpty(it)) {
                    jumpLongH5Page(mActivity, it)
                    StatisticsAgent.track("Click_Enter_LongCoin", null)
                }
            } else {
                if (StringUtils.isNotEmpty(it)) {
                    setLongCoinVisible(View.VISIBLE)
                } else {
                    setLongCoinVisible(View.GONE)
                }
            }
        }

        eventViewModel.verifyFlag.observe(this) { verifyFlag ->
            st_refresh_layout.finishRefresh()

            // The verification click listener is attached only when unverified and never removed;
            // onClick checks verifyFlag again, so a verified user's tap does nothing.
            if (verifyFlag) {
                // 已认证
                verifyStatus.text = "已认证"
                verifyStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.color_323232))
                moreVerify.visibility = View.GONE
            } else {
                // 立即认证
                verifyStatus.text = "立即认证"
                verifyStatus.setTextColor(ContextCompat.getColor(mActivity, R.color.color_E64A4A))
                ll_userVerify.setOnClickListener(this)
                moreVerify.visibility = View.VISIBLE
            }
            // Redraws the name, as verification info may have updated the cached real name.
            setTopName()

        }

        mViewModel.teamStatus.observe(this) {
            st_refresh_layout.finishRefresh()
            showTeamTextColor(it.value)
        }

        // A successful registration shows the under-review state and a toast dialog; otherwise the
        // view model's message is shown.
        mViewModel.teamStatusRegister.observe(this) {
            st_refresh_layout.finishRefresh()
            if (it) {
                showTeamRegisterToast()
            } else {
                ToastUtils.show(mActivity, mViewModel.teamRegisterMessage)
            }
        }

        // Only when hosted by MainActivity does its refresh signal reload this page.
        if (activity is MainActivity) {
            (activity as MainActivity).mViewModel.notifyChildFragmentRefresh.observe(this) {
                refreshData()
            }
        }
    }

    // Sets the row to under review (1) first, then dismisses the dialog 3000 ms later through
    // tv_title's message queue; exceptions are only logged.
    private fun showTeamRegisterToast() {
        try {
            showTeamTextColor(1)
            val toastDialog = ToastDialog(mActivity)
            toastDialog.showToast()
            tv_title.postDelayed({
                toastDialog.dismiss()
            }, 3000)
        } catch (e: Exception) {
            LogUtils.e(TAG, "e=" + e.message)
        }
    }

    /**
     * 0未认证;1审核中 ;2 审核通过
     */
    private fun showTeamTextColor(value: Int) {
        // The row stays enabled only for 0, so a team tap can register only while uncertified;
        // values other than 0, 1 and 2 leave the row unchanged.
        when (value) {
            0 -> {
                tv_team_status.text = "立即认证"
                tv_team_status.setTextColor(getColorExt(R.color.color_E64A4A))
                iv_team_status.visibility = View.VISIBLE
                ll_teamVerify.isEnabled = true
            }
            1 -> {
                tv_team_status.text = "审核中"
                tv_team_status.setTextColor(getColorExt(R.color.color_FA8C16))
                iv_team_status.visibility = View.GONE
                ll_teamVerify.isEnabled = false
            }
            2 -> {
                tv_team_status.text = "已认证"
                tv_team_status.setTextColor(getColorExt(R.color.color_323232))
                iv_team_status.visibility = View.GONE
                ll_teamVerify.isEnabled = false
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_title.text = getText(R.string.user_center)
    }

    @ClickThrottle
    override fun onClick(v: View) {
        when (v.id) {
            //扫码
            R.id.iv_scan -> {
                processScan()
            }
            // 设置
            R.id.iv_setting -> {
                SettingActivity.start(mActivity)
                StatisticsAgent.track("Click_Mine_Set_20211217", null)
            }
            //龙币
            R.id.ll_long_coin -> {
                mViewModel.getLongCoinUrl(true)
            }
            //可信任认证逻辑点击
            R.id.ll_teamVerify -> {
                StatisticsAgent.track("Click_ConfirmTeamCertification__20210907", null)
                mViewModel.queryTeamStatusRegister()
            }
            // 切换角色
            R.id.ll_userRole -> {
                // Marks the mine tab as origin before opening the role page; onResume sets it back
                // to INDEX_HOME.
                TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_MINE
                startRolePage(mActivity)
                StatisticsAgent.track("Click_UserCenter_Enter_UserRoleSelect", null)
            }
            //用户认证
            R.id.ll_userVerify -> {
                //未认证跳转实名认证
                if (!eventViewModel.verifyFlag.value!!) {
                    StatisticsAgent.track("Click_UserCenter_Enter_RealNameAuth", null)
                    // The config's verifyUrl wins when non-empty; otherwise a fixed identity page
                    // opens.
                    if (configBean != null && !TextUtils.isEmpty(configBean!!.verifyUrl)) {
                        jumpH5Page(mActivity, configBean!!.verifyUrl, true)
                    } else {
                        jumpH5Page(mActivity, "https://workers.example/fe-workers/identity", true)
                    }
                }
            }
            //用卡
            R.id.cl_user_card_id -> {
                // The card opens only with a role code and a verified user; unverified users get
                // the dialog instead.
                roleCode ?: return

                if (!eventViewModel.verifyFlag.value!!) {
                    showVerifiedDialog()
                    return
                }

                var cardUrl: String

                // Example: userId 42 and role CP append "?cUserId=42&role=CP" to the config's
                // userCardUrl, or to the fixed homepage when the config or its URL is missing.
                if (configBean != null) {
                    if (!TextUtils.isEmpty(configBean!!.userCardUrl)) {
                        cardUrl = configBean!!.userCardUrl + "?cUserId=${userId}&role=$roleCode"
                    } else {
                        cardUrl = "https://workers.example/fe-workers/homepage?cUserId=${userId}&role=$roleCode"
                    }
                } else {
                    cardUrl = "https://workers.example/fe-workers/homepage?cUserId=${userId}&role=$roleCode"
                }

                jumpH5Page(mActivity, cardUrl, true)
            }
        }
    }

    @ClickThrottle
    private fun showVerifiedDialog() {
        try {
            // Returning here avoids showing a dialog on an activity that is closing or gone.
            if (mActivity.isFinishing ||
                    mActivity.isDestroyed
            ) {
                return
            }
            // The negative listener is empty; the positive one picks the verification page by the
            // same rule as the row click.
            val dialog = WeakDialog.Builder(mActivity)
                    .setContent("您当前还未完成实名认证，请认证后查看个人名片")
                    .setCancelable(true)
                    .setNegativeText("取消")
                    .setNegativeListener(WeakDialog.OnInputClickListener { dialog, which, input -> })
                    .setPositiveText("立即认证")
                    .setPositiveListener(
                            WeakDialog.OnInputClickListener { dialog, which, input ->
                            if (configBean != null && !TextUtils.isEmpty(configBean!!.verifyUrl)) {
                                jumpH5Page(mActivity, configBean!!.verifyUrl, true)
                            } else {
                                jumpH5Page(mActivity, "https://workers.example/fe-workers/identity", true)
                            }
                        }
                    )
                    .build()
            dialog.show()
        } catch (e: Exception) {
            LogUtils.e("e=" + e.message)
        }
    }

    override fun onResume() {
        super.onResume()
        TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_HOME
        //非首次显示时刷新用户信息
        if (!isFirst) {
            // Verification info is requested here and again inside initData on every resume after
            // the first.
            eventViewModel.getVerifyInfo()

            initData()
        }
        isFirst = false
    }

    override fun getLayoutId(): Int {
        // Set by the constructor, which defaults to fragment_mine.
        return layoutId
    }

    override fun refreshData() {
        // Refreshing reloads everything through initData.
        initData()
    }

}
