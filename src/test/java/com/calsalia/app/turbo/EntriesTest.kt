/*
 * Starts each entry activity under Robolectric and checks where it routes. Deep links and push
 * taps go through the splash unless the app is ready and signed in. WeChat results finish their
 * activity after a toast or a jump to the main screen. The old home and test screens show their
 * lists, dialogs and flipper items. Routing is read from the intents each activity starts, and
 * AppConfig's isReady flag tells the entries whether the app is already up.
 */
package com.calsalia.app.turbo

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import app.common.AppConfig
import app.ui.dialog.StrongDialog
import app.ui.dialog.WeakDialog
import com.calsalia.app.maia.webkit.MaiaWebActivity
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.EmptyActivity
import com.calsalia.app.turbo.ui.activity.HomeActivity
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.ParseDeepLinkActivity
import com.calsalia.app.turbo.ui.activity.SplashActivity
import com.calsalia.app.turbo.ui.activity.TestActivity
import com.calsalia.app.turbo.wxapi.WXEntryActivity
import com.calsalia.stub.server.ApiStandIn
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import org.junit.Assert.assertEquals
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

/** The app's entry points (deep link, push tap, WeChat callback) and the old screens (old home, test page). */
@RunWith(RobolectricTestRunner::class)
class EntriesTest : ApiStandInTest() {
    /**
     * Every test starts as a cold launch; tests that need a ready app set isReady to true
     * themselves.
     */
    @Before
    fun reset() {
        AppConfig.getInstance().isReady = false
    }

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Logging out first empties the store. Then a refresh token named after the access token is
     * seeded in ApiStandIn before the login is saved; for example, "at-link" gets "rt-at-link".
     */
    private fun login(token: String, mobile: String, userId: Int, role: String) {
        LoginBlock.loginOut() // a fresh sign-in: nothing left from an earlier user
        ApiStandIn.seedRefreshToken("rt-$token", mobile, role)
        saveLogin(token, mobile, userId, role)
    }

    /**
     * Each call removes the intent it returns, so calling it again reads the next started activity
     * or null.
     */
    private fun nextStarted(from: android.app.Activity): Intent? = shadowOf(from).nextStartedActivity

    @Test
    fun aDeepLinkRoutesBySplashUnlessTheAppIsReadyAndLoggedIn() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("turbokey://wake?channelCode=ch1&projectId=501"))
        val cold = Robolectric.buildActivity(ParseDeepLinkActivity::class.java, link).setup().get()
        // When the app is not ready, the link goes to the splash and this activity finishes.
        assertEquals(SplashActivity::class.java.name, nextStarted(cold)!!.component!!.className)
        assertTrue(cold.isFinishing)

        login("at-link", "13800138000", 10001, "C")
        AppConfig.getInstance().isReady = true
        val warm = Robolectric.buildActivity(ParseDeepLinkActivity::class.java, link).setup().get()
        // When the app is ready and signed in, the link skips the splash.
        assertEquals(EmptyActivity::class.java.name, nextStarted(warm)!!.component!!.className)
        assertTrue(warm.isFinishing)
    }

    private fun pushTap(url: String, messageId: String): Intent {
        // extras is itself a JSON string nested inside n_extras, carrying the message id and the
        // url to open. msg_id gets an m prefix; for example, "77" becomes "m77".
        val extras = "{\"messageId\":\"$messageId\",\"url\":\"$url\"}"
        val msg = org.json.JSONObject().put("msg_id", "m$messageId").put("rom_type", 0).put("n_title", "工资发放通知")
            .put("n_content", "您的工资已发放").put("n_extras", extras)
        return Intent(app, OpenClickActivity::class.java).putExtra(OpenClickActivity.KEY_MESSAGE_EXTRA, msg.toString())
    }

    @Test
    fun aPushTapOpensItsUrlNowOrKeepsItForTheMainScreen() {
        login("at-push", "13800138000", 10001, "C")
        val url = ApiStandIn.rootUrl() + "h5/notice/821"
        AppConfig.getInstance().isReady = true
        val running = Robolectric.buildActivity(OpenClickActivity::class.java, pushTap(url, "77")).setup().get()
        val web = nextStarted(running)!!
        assertEquals(MaiaWebActivity::class.java.name, web.component!!.className)
        assertEquals(url, web.getStringExtra(MaiaWebActivity.EXTRA_URL))
        assertTrue(running.isFinishing)
        // The tap also reports the message as read; the wait ends once a report mentions 77.
        assertTrue(Screens.await { ApiStandIn.pushReadReports().any { it.toString().contains("77") } })

        // the app is not running: the splash starts, the main screen opens the link once it is up
        AppConfig.getInstance().isReady = false
        val closed = Robolectric.buildActivity(OpenClickActivity::class.java, pushTap(url, "78")).setup().get()
        assertEquals(SplashActivity::class.java.name, nextStarted(closed)!!.component!!.className)
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var opened: Intent? = null
        // Started intents are drained until one opens MaiaWebActivity. The await's result is not
        // asserted, so a missing link shows up as a null url in the next check.
        Screens.await { nextStarted(main)?.takeIf { it.component?.className == MaiaWebActivity::class.java.name }?.also { opened = it } != null }
        assertEquals(url, opened?.getStringExtra(MaiaWebActivity.EXTRA_URL))
    }

    @Test
    fun weChatShareResultToastsAndMiniProgramBackGoesToMain() {
        val share = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        share.onResp(SendMessageToWX.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        // Idling the main looper runs pending work so the toast can be read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("分享取消", toast())
        assertTrue(share.isFinishing)

        val mini = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        // A mini-program return with an empty JSON extMsg leads to the main screen.
        mini.onResp(WXLaunchMiniProgram.Resp().apply { extMsg = "{}" })
        assertEquals(MainActivity::class.java.name, nextStarted(mini)!!.component!!.className)
        assertTrue(mini.isFinishing)
    }

    @Test
    fun theOldHomeListsMenuNewsInvitationsAndAsksForRealName() {
        login("at-home", "13700001111", 10003, "CP")
        val invite1 = ApiStandIn.addPendingInvitation("13700001111", "CP")
        val invite2 = ApiStandIn.addPendingInvitation("13700001111", "CP")
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val menu = home.findViewById<RecyclerView>(R.id.recycler_view)
        // The menu list fills asynchronously, so its count is awaited, while the flipper is
        // checked at once.
        assertTrue(Screens.await { menu.adapter?.itemCount == 5 })
        val flipper = home.findViewById<ViewFlipper>(R.id.vf)
        assertEquals(3, flipper.childCount)

        // first invitation accepted: the role is switched and the page reloads (the marquee is not doubled)
        assertTrue(Screens.await { (ShadowDialog.getLatestDialog() as? WeakDialog)?.isShowing == true })
        val first = ShadowDialog.getLatestDialog() as WeakDialog
        first.positiveButton.performClick()
        assertTrue(Screens.await { toast() == "角色切换成功" })
        // The next dialog must be a different instance from the accepted one, so the second
        // invitation really is shown after the reload.
        assertTrue(Screens.await { (ShadowDialog.getLatestDialog() as? WeakDialog)?.let { it !== first && it.isShowing } == true })
        assertEquals(3, flipper.childCount)
        (ShadowDialog.getLatestDialog() as WeakDialog).negativeButton.performClick()
        assertTrue(Screens.await { toast() == "您已经拒绝邀请" })
        val handled = ApiStandIn.requests("acceptInvitation/byApp").map { it.body }
        // Both answers go to the same endpoint in order: the accepted invitation first, then the
        // refused one, each body naming its id. The list is the failure message.
        assertTrue(handled.toString(), handled.size == 2 && handled[0].contains("$invite1") && handled[1].contains("$invite2"))

        // a menu item that needs real-name verification, for an unverified user: cancel opens nothing, the
        // dialog's positive opens the page
        Screens.settle(home)
        menu.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertTrue(Screens.await { (ShadowDialog.getLatestDialog() as? StrongDialog)?.isShowing == true })
        // Drains the intents started so far, so the null check after the negative button sees only
        // what that click started.
        while (nextStarted(home) != null) Unit
        (ShadowDialog.getLatestDialog() as StrongDialog).negativeButton.performClick()
        Screens.settle(home)
        assertNull(nextStarted(home))
        Screens.await(1100) { false }                                    // past the double-tap guard
        menu.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertTrue(Screens.await { (ShadowDialog.getLatestDialog() as? StrongDialog)?.isShowing == true })
        (ShadowDialog.getLatestDialog() as StrongDialog).positiveButton.performClick()
        val web = nextStarted(home)!!
        assertEquals(MaiaWebActivity::class.java.name, web.component!!.className)
        // The positive button opens the real-name page in the web activity.
        assertTrue(web.getStringExtra(MaiaWebActivity.EXTRA_URL)!!.endsWith("fe-workers/identity"))
    }

    @Test
    fun theOldHomeStartsAsANewTaskFromAnyContext() {
        HomeActivity.start(app)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
        // Masking with the two flags checks only them, so any other flags the intent carries don't
        // fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            next.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    @Test
    fun theTestScreenFlipsTheToDoItemsItIsGiven() {
        val screen = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val flipper = screen.findViewById<ViewFlipper>(R.id.vf_todo_task)
        assertEquals(3, flipper.childCount)
        // The titles carry the suffixes 1 to 3 in child order.
        assertEquals((1..3).map { "您有一个项目的档期等待您处理$it" },
            (0 until 3).map { flipper.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() })
        // The flipper is already running after setup.
        assertTrue(flipper.isFlipping)
    }
}
