/*
 * Drives the Mine tab, the settings screen, account cancellation and team registration under
 * Robolectric, checking views, started intents, toasts, dialogs and the mmkv stores. Every test
 * but the account-cancel one signs in first. A test may then store config or set request failures
 * in ApiStandIn, build the activity, and wait for its async loading through Screens. It then taps
 * views and reads the next started intent with awaitStarted. Both mmkv stores are emptied before
 * each test. Repeated taps on one view are spaced by more than a second, because a click throttle
 * drops faster repeats.
 */
package com.calsalia.app.turbo

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.ui.dialog.WeakDialog
import cn.jpush.android.api.JPushInterface
import com.calsalia.app.maia.scancode.service.ScanCodeServiceImpl
import com.calsalia.app.maia.webkit.MaiaWebActivity
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.response.AppConfigBean
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.AccountCancelActivity
import com.calsalia.app.turbo.ui.activity.InfoCommitActivity
import com.calsalia.app.turbo.ui.activity.LoginByAuthCodeActivity
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.SelectRoleActivity
import com.calsalia.app.turbo.ui.activity.SettingActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.mmkvSave
import com.calsalia.stub.server.ApiStandIn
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Mine tab, settings, account cancel, CP team registration. */
@RunWith(RobolectricTestRunner::class)
class MineTest : ApiStandInTest() {
    /**
     * The registration endpoint that two tests first make ApiStandIn refuse and then let succeed
     * by clearing the failure.
     */
    companion object {
        const val TEAM_REGISTER = "v1/register/action/cPlusAuth"
    }

    /**
     * Clears both stores before each test, so no stored login, app config or privacy flag from an
     * earlier test can change what a screen shows.
     */
    @Before
    fun reset() {
        mmkv.clearAll()
        mmkvSave.clearAll()
    }

    /**
     * Signs in as role CP with roleId 4. The Mine tab assertions are built on this real name: the
     * name view shows it whole, and the logo shows its last two characters.
     */
    private fun login() = signIn(role = "CP", roleId = 4, realName = "王建国")

    /**
     * Opens MainActivity on the Mine index through the SELECT_INDEX extra, then waits 600 ms for
     * the tab to load. Returns the activity and the root view of the fragment tagged f4. If that
     * fragment is missing, the !! fails the test at once instead of letting later lookups fail.
     */
    private fun mine(): Pair<MainActivity, View> {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.SELECT_INDEX, MainActivity.INDEX_MINE)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The condition never holds, so this call only lets the time pass while pending work runs.
        Screens.await(600) { false }
        return main to main.supportFragmentManager.findFragmentByTag("f4")!!.requireView()
    }

    /**
     * Builds any activity by its reified class with no intent, runs it through setup, then waits
     * 300 ms so its first requests can answer.
     */
    private inline fun <reified A : Activity> open(): A {
        val a = Robolectric.buildActivity(A::class.java).setup().get()
        Screens.await(300) { false }
        return a
    }

    /**
     * Reads a TextView's text as a String. An id missing from the view makes this throw, which
     * fails the test.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun mineTabShowsTheUserAndItsEntriesGoWhereTheCodeSays() {
        login()
        // Stores a config with showLongCoin = true before the tab opens, so the long-coin row is
        // expected to be visible. The next test stores no config and expects the row to be GONE.
        mmkvSave.encode("app_config_info", AppConfigBean(showLongCoin = true, accountBookCalendarMonthDuration = 3))
        val (main, page) = mine()
        // Logo text is the last two characters of the sign-in name, while the name view shows the
        // full name.
        assertEquals("建国", text(page, R.id.tv_user_logo_id))
        assertEquals("王建国", text(page, R.id.tv_user_name_id))
        assertEquals("手机号：138****8000", text(page, R.id.tv_phone))
        assertEquals("班组长", text(page, R.id.userCurrentRole))
        // The verification and team states arrive from requests after the view is built, so they
        // are polled instead of read once.
        assertTrue(Screens.await { text(page, R.id.verifyStatus) == "已认证" && text(page, R.id.tv_team_status) == "已认证" })
        assertTrue(Screens.await { page.findViewById<View>(R.id.ll_long_coin).visibility == View.VISIBLE })

        // A scan result under ApiStandIn's root URL opens MaiaWebActivity with that URL as
        // EXTRA_URL. A plain-text result, given below, is shown as a toast instead.
        ScanCodeServiceImpl.giveCode("${ApiStandIn.rootUrl()}h5/scan")
        page.findViewById<View>(R.id.iv_scan).performClick()
        val web = awaitStarted(main)
        assertEquals(MaiaWebActivity::class.java.name, web.component!!.className)
        assertEquals("${ApiStandIn.rootUrl()}h5/scan", web.getStringExtra(MaiaWebActivity.EXTRA_URL))
        ScanCodeServiceImpl.giveCode("工号 A-17")
        Thread.sleep(1100) // @ClickThrottle drops a repeat within a second
        page.findViewById<View>(R.id.iv_scan).performClick()
        // Settles the main activity so the toast is posted before the latest one is read.
        Screens.settle(main)
        assertEquals("工号 A-17", ShadowToast.getTextOfLatestToast())

        page.findViewById<View>(R.id.iv_setting).performClick()
        assertEquals(SettingActivity::class.java.name, awaitStarted(main).component!!.className)
        // The role row is tapped only once LoginBlock holds both roles, since that list is filled
        // by a request after sign-in.
        assertTrue(Screens.await { LoginBlock.getRoleList()?.size == 2 })
        page.findViewById<View>(R.id.ll_userRole).performClick()
        val role = awaitStarted(main)
        assertEquals(SelectRoleActivity::class.java.name, role.component!!.className)
        // SelectRoleActivity must know it was opened from the Mine tab, carried as the isFromMine
        // extra.
        assertTrue(role.getBooleanExtra("isFromMine", false))
    }

    @Test
    fun longCoinEntryOnlyWhenConfiguredAndTeamRegistrationRefusalToasts() {
        login()
        // The team-status call fails with a server error, and the registration call is refused
        // with code 10020 and a message. The test expects that message as the toast text.
        ApiStandIn.setFailure("v1/register/action/getWorkTeamStatus", "500", "服务异常")
        ApiStandIn.setFailure(TEAM_REGISTER, "10020", "班组信息不完整")
        val (main, page) = mine()
        // Waits for the long-coin URL request, then 500 ms more, so a late visibility change would
        // show. Without a config enabling it, the row stays GONE even though the URL was
        // requested.
        assertTrue(Screens.await { ApiStandIn.requests("getLongCoinUrl").isNotEmpty() })
        Screens.await(500) { false }
        assertEquals(View.GONE, page.findViewById<View>(R.id.ll_long_coin).visibility)

        page.findViewById<View>(R.id.ll_teamVerify).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "班组信息不完整" })
        // Null code and message clear the set failure, so the next registration call succeeds.
        ApiStandIn.setFailure(TEAM_REGISTER, null, null)
        Thread.sleep(1100)
        page.findViewById<View>(R.id.ll_teamVerify).performClick()
        // After a successful registration the status shows the pending text and the row is
        // disabled, so the same team cannot be submitted again.
        assertTrue(Screens.await { text(page, R.id.tv_team_status) == "审核中" })
        assertFalse(page.findViewById<View>(R.id.ll_teamVerify).isEnabled)
        main.finish()
    }

    @Test
    fun settingsShowsVersionAndPagesAndClearsTheCache() {
        login()
        val s = open<SettingActivity>()
        // The version row shows the app version prefixed with V.
        assertEquals("V1.0.0", s.findViewById<TextView>(R.id.tv_app_version).text.toString())
        // Each of the three rows opens a web page with its own EXTRA_URL: user agreement, privacy
        // policy and account closing.
        s.findViewById<View>(R.id.ll_user_privacy_id).performClick()
        assertEquals("https://static.portal.example/html/user.html", awaitStarted(s).getStringExtra(MaiaWebActivity.EXTRA_URL))
        s.findViewById<View>(R.id.ll_secret_privacy_id).performClick()
        assertEquals("https://static.portal.example/html/privacy.html", awaitStarted(s).getStringExtra(MaiaWebActivity.EXTRA_URL))
        s.findViewById<View>(R.id.ll_cancel_account).performClick()
        assertEquals("https://static.portal.example/html/close.html", awaitStarted(s).getStringExtra(MaiaWebActivity.EXTRA_URL))

        // Leaves two entries in the cache dir: a subdirectory holding a file, and a top-level
        // file. The directory itself must survive clearing.
        File(s.cacheDir, "img/a.png").apply { parentFile!!.mkdirs(); writeText("x") }
        File(s.cacheDir, "b.tmp").writeText("y")
        s.findViewById<View>(R.id.ll_clear_cache).performClick()
        val ask = ShadowDialog.getLatestDialog() as WeakDialog
        assertEquals("您确认清除缓存吗？", ask.contentView.text.toString())
        // Nothing is deleted before the dialog is confirmed.
        assertEquals(2, s.cacheDir.list()!!.size)
        ask.positiveButton.performClick()
        assertTrue(s.cacheDir.exists() && s.cacheDir.list()!!.isEmpty())
    }

    @Test
    fun logoutEndsOnLoginWithTheStoreClearedButThePrivacyFlagKept() {
        login()
        // Sets a push alias before logout, so the test can see logout clear it.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, "10001")
        val s = open<SettingActivity>()
        s.findViewById<View>(R.id.tv_logout_id).performClick()
        (ShadowDialog.getLatestDialog() as WeakDialog).positiveButton.performClick()
        // The login screen starts with both NEW_TASK and CLEAR_TASK. Masking the flags with both
        // bits and comparing to both checks that each one is set.
        val login = awaitStarted(s)
        assertEquals(LoginByAuthCodeActivity::class.java.name, login.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            login.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // The stored user id drops to 0 after logout completes, so it is polled. The privacy flag
        // must survive while the token and mobile are gone.
        assertTrue(Screens.await { mmkv.decodeInt("user_id") == 0 })
        assertTrue(ApiStandIn.deviceEvents().any { it.get("action").asString == "signOut" })
        assertNull(mmkv.decodeString("user_mobile"))
        assertTrue(mmkv.decodeString("user_access_token").isNullOrEmpty())
        assertTrue(mmkv.decodeBool("is_show_privacy", false))
        assertTrue(JPushInterface.getAlias().isNullOrEmpty())
    }

    @Test
    fun accountCancelDialsTheServiceNumber() {
        // No sign-in is needed, because the service number shown here is not tied to a user.
        val a = open<AccountCancelActivity>()
        val phone = a.findViewById<TextView>(R.id.tv_phone)
        assertEquals("400-000-0000", phone.text.toString())
        // Tapping the number starts ACTION_DIAL with a tel: URI of the same number.
        phone.performClick()
        val dial = awaitStarted(a)
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-000-0000", dial.data.toString())
    }

    @Test
    fun teamRegistrationSucceedsToTheMainTabOrToastsTheRefusal() {
        login()
        ApiStandIn.setFailure(TEAM_REGISTER, "10020", "班组信息不完整")
        val a = open<InfoCommitActivity>()
        // A full back press, down then up, must not finish the registration screen.
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(a.isFinishing)
        a.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(Screens.await { ShadowToast.getTextOfLatestToast() == "班组信息不完整" })
        assertFalse(a.isFinishing)

        ApiStandIn.setFailure(TEAM_REGISTER, null, null)
        Thread.sleep(1100)
        a.findViewById<View>(R.id.tv_sure).performClick()
        // While the successful request runs, a fragment named LoadingDialog is shown and no
        // activity has started yet.
        assertTrue(Screens.await { a.supportFragmentManager.fragments.any { it.javaClass.simpleName == "LoadingDialog" } })
        assertNull(shadowOf(a).nextStartedActivity)
        val main = awaitStarted(a)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // MainActivity is started with CLEAR_TASK and this screen finishes, so back cannot return
        // to the form.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(a.isFinishing)

        // A new instance shows that cancelling leads to MainActivity as well and finishes the
        // form.
        val b = open<InfoCommitActivity>()
        b.findViewById<View>(R.id.tv_cancel).performClick()
        assertEquals(MainActivity::class.java.name, awaitStarted(b).component!!.className)
        assertTrue(b.isFinishing)
    }
}
