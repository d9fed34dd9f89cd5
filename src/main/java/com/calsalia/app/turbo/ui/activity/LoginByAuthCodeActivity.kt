/*
 * Login screen. On first launch it asks for privacy consent, stores it in MMKV, starts the SDKs
 * and then tries carrier one-tap login, with the SMS code form as the fallback. Both login paths
 * end in onLoginSuccess, which registers push, forwards an H5 callback if one was passed, and
 * requests the role list. The roleList observer then opens role selection, selects the single
 * role, or goes home. isLogined stops role lists that arrive before login from navigating.
 * isOneKeyLogging marks a one-tap token awaiting the server, so that a failed login closes the
 * carrier page.
 */
package com.calsalia.app.turbo.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.common.aspect.ClickThrottle
import app.common.login.CarrierLoginConfig
import app.ui.dialog.WeakDialog
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.sdkInit
import com.calsalia.app.turbo.viewmodel.LoginViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.toStartActivity
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.TokenRet

/**
 * 登录：首次启动先同意隐私政策；运营商一键登录，失败或点击切换后使用短信验证码登录；
 * 登录后有多个角色时选择角色，否则进入首页
 */
class LoginByAuthCodeActivity(private val layoutId: Int = R.layout.activity_login_by_auth_code) :
    BaseVmActivity<LoginViewModel>(), View.OnClickListener {

    companion object {
        const val KEY_CALLBACK = "callback"
        /**
         * Stored as true once consent is given. initView reads it with default false, so a fresh
         * install shows the dialog.
         */
        const val KEY_SHOW_PRIVACY = "is_show_privacy"
        const val USER_PROTOCOL_URL = "https://static.portal.example/html/user.html"
        const val USER_PRIVACY_URL = "https://static.portal.example/html/privacy.html"

        /** 号码认证服务密钥 */
        const val AUTH_SECRET = "AUTH_SDK_SECRET_PLACEHOLDER"
        /**
         * The timeout passed to getLoginToken.
         */
        const val AUTH_TIMEOUT = 5000
        /**
         * The countdown runs this long and ticks every second. The label shows whole seconds left:
         * 45 500 ms left shows 45, because integer division truncates.
         */
        const val COUNT_DOWN_MILLIS = 60_000L
    }

    private lateinit var etMobile: EditText
    private lateinit var etCode: EditText
    private lateinit var tvGetCode: TextView
    private lateinit var tvLogin: TextView

    /**
     * Kept so that the failure paths and onDestroy can close the carrier page and detach the
     * listener.
     */
    private var authHelper: PhoneNumberAuthHelper? = null
    private var countDownTimer: CountDownTimer? = null

    /** 登录成功后才处理角色列表 */
    private var isLogined = false

    /** 一键登录的token已提交，等待登录结果 */
    private var isOneKeyLogging = false

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        etMobile = findViewById(R.id.et_mobile)
        etCode = findViewById(R.id.et_code)
        tvGetCode = findViewById(R.id.tv_get_code)
        tvLogin = findViewById(R.id.tv_login)
        tvGetCode.setOnClickListener(this)
        tvLogin.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_protocol).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_user_privacy).setOnClickListener(this)

        if (mmkv.decodeBool(KEY_SHOW_PRIVACY, false)) {
            oneKeyLogin()
        } else {
            showPrivacyDialog()
        }
    }

    override fun initObserver() {
        // true means the code was sent, so the countdown starts and disables the button. false
        // re-enables the button so the user can retry.
        mViewModel.authStatus.observe(this, Observer {
            if (it) {
                startCountDown()
            } else {
                tvGetCode.isEnabled = true
            }
        })
        // A failed login closes the carrier page only while a one-tap token is in flight; an SMS
        // failure leaves the form as it is.
        mViewModel.loginStatus.observe(this, Observer {
            if (it) {
                onLoginSuccess()
            } else if (isOneKeyLogging) {
                // 一键登录失败时回到短信验证码登录
                isOneKeyLogging = false
                authHelper?.quitLoginPage()
            }
        })
        // For example, 3 roles open SelectRoleActivity and close this screen. 1 role is selected
        // directly, and selectStatus then goes home. 0 roles go home at once.
        mViewModel.roleList.observe(this, Observer { list ->
            if (!isLogined) {
                return@Observer
            }
            when {
                list.size > 1 -> {
                    toStartActivity(SelectRoleActivity::class.java)
                    finish()
                }
                list.size == 1 -> mViewModel.selectRole(list[0], list, 1)
                else -> jumpToHomePage()
            }
        })
        mViewModel.selectStatus.observe(this, Observer {
            if (it) {
                jumpToHomePage()
            }
        })
    }

    /**
     * 隐私政策弹窗：同意后保存并初始化SDK，不同意则退出
     */
    private fun showPrivacyDialog() {
        val content = SpannableStringBuilder(getString(R.string.privacy_dialog_content))
        content.append(linkText(getString(R.string.user_protocol_link), USER_PROTOCOL_URL))
        content.append(getString(R.string.and))
        content.append(linkText(getString(R.string.user_privacy_link), USER_PRIVACY_URL))
        content.append(getString(R.string.privacy_dialog_end))
        // Neither a touch outside nor back dismisses the dialog, so the user must agree or
        // disagree, and disagreeing closes the screen.
        val dialog = WeakDialog(WeakDialog.Builder(this).apply {
            this.content = content
            canceledOnTouchOutside = false
            cancelable = false
            negativeText = getString(R.string.disagree)
            negativeListener = WeakDialog.OnInputClickListener { _, _, _ ->
                finish()
            }
            positiveText = getString(R.string.agree)
            positiveListener = WeakDialog.OnInputClickListener { _, _, _ ->
                agreePrivacy()
            }
        })
        dialog.show()
    }

    /**
     * Makes the whole text one clickable span in main_red without underline, which opens the URL
     * as an H5 page.
     */
    private fun linkText(text: String, url: String): CharSequence {
        val span = SpannableStringBuilder(text)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                jumpH5Page(mContext, url, false)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.main_red)
                ds.isUnderlineText = false
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /**
     * Consent is stored first, so later launches skip the dialog. SDK start, app config and device
     * sign run only after consent, and one-tap login follows them.
     */
    private fun agreePrivacy() {
        mmkv.encode(KEY_SHOW_PRIVACY, true)
        sdkInit()
        eventViewModel.getAppConfigInfo()
        eventViewModel.deviceSign()
        oneKeyLogin()
    }

    /**
     * 运营商一键登录；环境不支持、用户取消或点击切换时留在短信验证码登录
     */
    private fun oneKeyLogin() {
        val helper = PhoneNumberAuthHelper.getInstance(applicationContext, object : TokenResultListener {
            override fun onTokenSuccess(ret: String?) {
                val tokenRet = TokenRet.fromJson(ret)
                // 600001 为授权页已拉起，600000 才是取到了登录token
                if (tokenRet != null && ResultCode.CODE_SUCCESS == tokenRet.code) {
                    isOneKeyLogging = true
                    // On success this clears the in-flight flag, closes the carrier page and
                    // continues like any login.
                    mViewModel.oneKeyLogin(tokenRet.token) {
                        isOneKeyLogging = false
                        authHelper?.quitLoginPage()
                        onLoginSuccess()
                    }
                }
            }

            override fun onTokenFailed(ret: String?) {
                // Failure leaves the user on the SMS form once the carrier page is closed.
                authHelper?.quitLoginPage()
            }
        })
        authHelper = helper
        // The secret is set before the page is configured and the token is requested.
        helper.setAuthSDKInfo(AUTH_SECRET)
        CarrierLoginConfig(this, helper).configure()
        helper.getLoginToken(this, AUTH_TIMEOUT)
    }

    @ClickThrottle
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_get_code -> {
                // Inputs are trimmed of surrounding spaces before they go to the view model.
                mViewModel.getAuthCode(etMobile.text.toString().trim())
            }
            R.id.tv_login -> {
                mViewModel.loginByAuthCode(etMobile.text.toString().trim(), etCode.text.toString().trim())
            }
            R.id.tv_user_protocol -> jumpH5Page(mContext, USER_PROTOCOL_URL, false)
            R.id.tv_user_privacy -> jumpH5Page(mContext, USER_PRIVACY_URL, false)
        }
    }

    private fun startCountDown() {
        tvGetCode.isEnabled = false
        // Cancelling any earlier timer stops two timers writing the label at once.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(COUNT_DOWN_MILLIS, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                tvGetCode.text = getString(R.string.resend_after, (millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                tvGetCode.isEnabled = true
                tvGetCode.text = getString(R.string.get_auth_code)
            }
        }.start()
    }

    /**
     * 登录成功：注册推送，回传H5登录回调，再拉取角色列表决定去向
     */
    private fun onLoginSuccess() {
        // Set before getRoleData so the roleList observer accepts the answer.
        isLogined = true
        eventViewModel.jPushRegisterOrLogout(true)
        // The H5 callback is posted only when the screen was opened with one.
        intent.getStringExtra(KEY_CALLBACK)?.let {
            eventViewModel.loginEvent.postValue(it)
        }
        mViewModel.getRoleData()
    }

    private fun jumpToHomePage() {
        MainActivity.start(mContext, MainActivity.INDEX_HOME, true)
        // Finishing after starting home keeps back from returning to login.
        finish()
    }

    override fun onDestroy() {
        // Cancelled so that ticks no longer touch this screen's views after it is destroyed.
        countDownTimer?.cancel()
        authHelper?.quitLoginPage()
        // 授权SDK是单例，页面关闭后不再持有本页的回调
        authHelper?.setAuthListener(null)
        super.onDestroy()
    }
}
