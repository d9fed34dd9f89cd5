/*
 * Drives the app's start-up and login paths under Robolectric against ApiStandIn. The splash
 * routes a launcher start to MainActivity or LoginByAuthCodeActivity, the login screen signs in by
 * SMS code or by a carrier one-key token, and SelectRoleActivity stores the chosen role. Each test
 * begins with reset, which clears the carrier number and both MMKV stores, then seeds keys such as
 * is_show_privacy, user_refresh_token or select_role_info before launching. Assertions read back
 * what the screens caused: the next activity, ApiStandIn's recorded requests and push
 * registrations, toasts and the values written to mmkv.
 */
package com.calsalia.app.turbo

import android.app.Activity
import android.content.Intent
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.WeakDialog
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.response.LoginUserInfo
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.LoginByAuthCodeActivity
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.SelectRoleActivity
import com.calsalia.app.turbo.ui.activity.SplashActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.mmkvSave
import com.calsalia.stub.server.ApiStandIn
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Start-up routing, the login screen, role choice; from the launcher, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginFlowTest : ApiStandInTest() {
    companion object {
        /**
         * Path suffixes the splash requests once consent is stored. With a stored login all four
         * must appear; on a fresh install none may appear. Each is checked through asked.
         */
        private val START_UP_CALLS = listOf(
            "getAppControlConfig", "devices/actions/signIn", "getCurrentUser", "refreshAccessToken"
        )
    }

    @Before
    fun reset() {
        // Clears any carrier number an earlier test set. The one-key and carrier-page tests set
        // their own before they open the login screen.
        PhoneNumberAuthHelper.setStandInNumber(null, null)
        // the MMKV stand-in keeps its stores for the whole class: start each test as a fresh install
        mmkv.clearAll()
        // The second MMKV store is cleared too, so nothing saved through it carries over between
        // tests.
        mmkvSave.clearAll()
    }

    /**
     * Builds the intent a launcher tap would send, from the package manager's launch entry. The !!
     * fails the test at once if no launcher activity is declared.
     */
    private fun launcherIntent(): Intent {
        val app = RuntimeEnvironment.getApplication()
        // getLaunchIntentForPackage returns null when nothing is found, so the !! turns a missing
        // launcher entry into an immediate failure.
        return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    }

    /** Taps the launcher icon and returns the screen the splash opens. */
    private fun launch(): Activity =
        Screens.follow(Robolectric.buildActivity(SplashActivity::class.java, launcherIntent()).setup().get(), hops = 1)

    /**
     * Reads ApiStandIn's record once and does not wait, so callers wrap it in Screens.await when
     * the request is made asynchronously.
     */
    private fun asked(suffix: String) = ApiStandIn.requests(suffix).isNotEmpty()

    /**
     * Waits until some push registration carries loginStatus "2". A registration without that key
     * gives null and never matches.
     */
    private fun pushLoggedOut() =
        Screens.await { ApiStandIn.pushRegistrations().any { it.get("loginStatus")?.asString == "2" } }

    /**
     * setText goes through the widget, so text watchers on the field run as they would for typed
     * input.
     */
    private fun type(activity: Activity, id: Int, text: String) = activity.findViewById<EditText>(id).setText(text)

    private fun tap(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    @Test
    fun storedLoginOpensHomeAfterTheStartUpCalls() {
        // Consent is already stored, so the splash makes the start-up calls instead of showing the
        // privacy dialog.
        mmkv.encode("is_show_privacy", true)
        // ApiStandIn has to know rt-1 for this mobile and role C. Otherwise the refresh is
        // refused, as in the second case of the next test.
        ApiStandIn.seedRefreshToken("rt-1", "13912345678", "C")
        val role = RoleItemBean("C", 3, "工友", needCompleteInfo = false)
        LoginBlock.saveUserInfo(
            LoginUserInfo(accessToken = "at-old", mobile = "13912345678", refreshToken = "rt-1", userId = 10002)
        )
        // A single-role list plus a stored selected role leaves nothing to choose, so the splash
        // can go straight to home.
        LoginBlock.saveRoleListInfo(listOf(role))
        mmkv.encode("select_role_info", role)

        assertTrue(launch() is MainActivity)
        // Each call is awaited separately, and its name is the assertion message, so a failure
        // names the request that never arrived.
        START_UP_CALLS.forEach { assertTrue(it, Screens.await { asked(it) }) }
    }

    @Test
    fun everyOtherStartGoesToLoginAfterPushLogoutAndARelaunchCopyCloses() {
        // fresh install: no privacy consent yet, so none of the start-up calls
        assertTrue(launch() is LoginByAuthCodeActivity)
        // Every case below ends the same way: the logged-out start registers push with status "2".
        assertTrue(pushLoggedOut())
        // No wait here, because pushLoggedOut has already returned after the start-up work ran.
        START_UP_CALLS.forEach { assertFalse(it, asked(it)) }

        // consent given, the stand-in refuses the stored refresh token
        ApiStandIn.reset()
        // mmkv is not cleared between the cases in this test. Each case sets only the keys it
        // changes, and consent stays true into the next case.
        mmkv.encode("is_show_privacy", true)
        // A refresh token ApiStandIn has no record of, so the refresh request is made and refused.
        mmkv.encode("user_refresh_token", "rt-unknown")
        assertTrue(launch() is LoginByAuthCodeActivity)
        // The refresh was attempted before the splash fell back to the login screen.
        assertTrue(asked("refreshAccessToken"))
        assertTrue(pushLoggedOut())

        // consent given, no refresh token stored
        ApiStandIn.reset()
        // The stored refresh token is overwritten, and the splash is expected to skip
        // refreshAccessToken altogether.
        mmkv.encode("user_refresh_token", "")
        assertTrue(launch() is LoginByAuthCodeActivity)
        assertFalse(asked("refreshAccessToken"))
        assertTrue(pushLoggedOut())

        // a second launcher copy above a running task closes and starts nothing
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Drains the started-activity queue left by the three launches, so the final check cannot
        // pick up one of their starts.
        while (app.nextStartedActivity != null) Unit
        val controller = Robolectric.buildActivity(SplashActivity::class.java, launcherIntent())
        // Set before setup, so onCreate already sees a launcher copy that is not the root of its
        // task.
        shadowOf(controller.get()).setIsTaskRoot(false)
        val copy = controller.setup().get()
        // A condition that is never true just lets 300 ms of posted work run.
        Screens.await(300) { false }
        assertTrue(copy.isFinishing)
        // The message reports the task-root flag and the launcher intent's categories, to explain
        // a failure.
        assertNull("root=${copy.isTaskRoot} ${launcherIntent().categories}", shadowOf(copy).nextStartedActivity)
    }

    @Test
    fun firstStartConsentThenSmsLoginOpensRoleChoiceForSeveralRoles() {
        // On a fresh install the splash opens the login screen, and the privacy dialog is the
        // latest dialog.
        val login = launch() as LoginByAuthCodeActivity
        (ShadowDialog.getLatestDialog() as WeakDialog).positiveButton.performClick()
        // Accepting the dialog is what stores consent under is_show_privacy.
        assertTrue(mmkv.decodeBool("is_show_privacy", false))

        type(login, R.id.et_mobile, "13800138000")
        tap(login, R.id.tv_get_code)
        // Waits until an SMS has been issued and the view model holds the same id, so the login
        // tap that follows sends that id.
        assertTrue(Screens.await { ApiStandIn.lastSmsId() != null && login.mViewModel.smsId.get() == ApiStandIn.lastSmsId() })
        // Types the code ApiStandIn issued for that SMS.
        type(login, R.id.et_code, ApiStandIn.lastSmsCode())
        tap(login, R.id.tv_login)

        val next = Screens.follow(login, hops = 1)
        // On failure the message lists the class reached, the last toast, the stored mobile and
        // every request path, to show where the flow stopped.
        assertTrue("${next.javaClass.simpleName} toast=${toast()} user=${mmkv.decodeString("user_mobile")} " +
            ApiStandIn.requests().map { it.path }, next is SelectRoleActivity)
        assertEquals("13800138000", mmkv.decodeString("user_mobile"))
        // 10001 is the user id ApiStandIn returns for 13800138000.
        assertEquals(10001, mmkv.decodeInt("user_id"))
    }

    @Test
    fun badNumberSendsNothingAndAWrongCodeShowsTheServersMessage() {
        mmkv.encode("is_show_privacy", true)
        // Opened directly instead of through the splash, with consent preset so no dialog covers
        // the form.
        val login = Robolectric.buildActivity(LoginByAuthCodeActivity::class.java).setup().get()
        // A number starting with 2 fails the mobile check before any request is made.
        type(login, R.id.et_mobile, "23800138000")
        tap(login, R.id.tv_get_code)
        // Read without waiting: the hint toast is shown synchronously on the tap.
        assertEquals("请输入正确的手机号码～", toast())
        Screens.await(1100) { false } // past the tap guard of the code button
        assertFalse(asked("sendAuthCode"))

        // Fixes the issued code, so 654321 below is certainly wrong.
        ApiStandIn.setSmsCode("123456")
        type(login, R.id.et_mobile, "13800138000")
        tap(login, R.id.tv_get_code)
        assertTrue(Screens.await { login.mViewModel.smsId.get().isNotEmpty() })
        type(login, R.id.et_code, "654321")
        tap(login, R.id.tv_login)
        // The message is the latest toast, showing what appeared instead.
        assertTrue(toast(), Screens.await { toast() == "验证码错误" })
        // A wrong code keeps the user on the login screen.
        assertFalse(login.isFinishing)
    }

    @Test
    fun oneKeyLoginWithTheCarrierTokenOpensHomeForASingleRole() {
        mmkv.encode("is_show_privacy", true)
        // The token is "onekey." followed by the URL-safe, unwrapped Base64 of the mobile. The
        // next lines give the helper the number and register this token with ApiStandIn for it.
        val token = "onekey." + Base64.encodeToString("13912345678".toByteArray(), Base64.URL_SAFE or Base64.NO_WRAP)
        PhoneNumberAuthHelper.setStandInNumber("13912345678", "CMCC")
        ApiStandIn.setOneKeyNumber(token, "13912345678")

        val login = Robolectric.buildActivity(LoginByAuthCodeActivity::class.java).setup().get()
        // No taps are needed: the carrier number leads straight from the login screen to home.
        assertTrue(Screens.follow(login, hops = 1) is MainActivity)
        assertTrue(asked("oneClickLogin"))
        assertEquals("13912345678", mmkv.decodeString("user_mobile"))
        // With one role, C is stored as the selected role without a role screen.
        assertEquals("C", mmkv.decodeParcelable("select_role_info", RoleItemBean::class.java, null)?.roleCode)
    }

    @Test
    fun carrierPageSwitchOrRefusedTokenLeavesSmsLogin() {
        mmkv.encode("is_show_privacy", true)
        PhoneNumberAuthHelper.setStandInNumber("13700001111", "CUCC") // a token the API stand-in does not know
        val login = Robolectric.buildActivity(LoginByAuthCodeActivity::class.java).setup().get()
        // Builds the carrier login page by hand: inflates the helper's configured layout and hands
        // the view to its delegate, as the helper does when showing the page.
        val helper = PhoneNumberAuthHelper.getInstance(login, null)
        val page = helper.authRegisterXmlConfig
        val pageView = LayoutInflater.from(login).inflate(page.layoutId, null)
        page.viewDelegate.setRootView(pageView)
        page.viewDelegate.onViewCreated(pageView)
        pageView.findViewById<View>(R.id.tv_switch).performClick()
        // The switch link hides the carrier page.
        assertFalse(helper.isLoginPageShown)

        // ApiStandIn refuses the carrier token, and the login screen shows the expected failure
        // toast.
        assertTrue(Screens.await { toast() == "提交失败" })
        assertFalse(login.isFinishing)
        assertNull(shadowOf(login).nextStartedActivity)
        // The SMS form is still on screen for a manual login.
        assertTrue(login.findViewById<View>(R.id.et_mobile).isShown)
    }

    @Test
    fun roleChoiceStoresTheChosenRoleAndOpensHome() {
        // ApiStandIn has to know this access token, so the role request made with it is accepted.
        ApiStandIn.seedAccessToken("at-r", "13800138000", "C")
        LoginBlock.saveUserInfo(
            LoginUserInfo(accessToken = "at-r", refreshToken = "rt-r", mobile = "13800138000", userId = 10001)
        )
        val roles = Robolectric.buildActivity(SelectRoleActivity::class.java).setup().get()
        val list = roles.findViewById<RecyclerView>(R.id.rv_select_role)
        // ApiStandIn returns two roles for this user. The wait covers the asynchronous load.
        assertTrue(Screens.await { list.adapter!!.itemCount == 2 })
        // Settling lays out the rows, so both the text search and childCount below see them.
        Screens.settle(roles)
        val texts = Screens.visibleTexts(roles).joinToString()
        assertTrue(texts, texts.contains("工友") && texts.contains("班组长"))

        // confirming with none selected: the hint, no request
        roles.mViewModel.selectRole(null, emptyList(), 0)
        // A confirm with no selection only shows the hint.
        assertEquals("请选择用户角色", toast())
        assertFalse(asked("generateTokenForRole"))

        // The row is found by its shown name instead of by position, so the test does not depend
        // on the order of the roles.
        val row = (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_role_name).text == "班组长" }
        row.performClick()
        tap(roles, R.id.tv_select_confirm)
        var next: Intent? = null
        // The lambda stores the intent it finds in next, because the assertion after the wait
        // needs it.
        assertTrue(Screens.await { next = shadowOf(roles).nextStartedActivity; next != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // ApiStandIn recorded CP as this mobile's role, and the same code was saved locally.
        assertEquals("CP", ApiStandIn.chosenRole("13800138000"))
        assertEquals("CP", mmkv.decodeParcelable("select_role_info", RoleItemBean::class.java, null)?.roleCode)
    }
}
