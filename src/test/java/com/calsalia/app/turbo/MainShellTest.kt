/*
 * Exercises MainActivity's shell and home feed under Robolectric against ApiStandIn. Each test
 * signs in through the base class, then open starts MainActivity the way another screen does:
 * MainActivity.start records an intent, which is built into the activity and given time for its
 * start-up requests. Pager pages are found by the fragment tags f0 to f4, feed cards by
 * HomeMainAdapter item types, and outcomes by ApiStandIn's requests, dialogs, toasts, started
 * intents and mmkv keys. The update test points ApiStandIn at an edited copy of its data through a
 * system property, which restoreDataFile clears after every test.
 */
package com.calsalia.app.turbo

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.WebBridgeHandler
import app.ui.dialog.WeakDialog
import com.calsalia.app.maia.webkit.MaiaWebActivity
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.RegisterSwitchActivity
import com.calsalia.app.turbo.ui.adapter.HomeMainAdapter
import com.calsalia.app.turbo.ui.fragment.AccountContainerFragment
import com.calsalia.app.turbo.ui.fragment.HomeFragment
import com.calsalia.app.turbo.ui.fragment.MessageFragment
import com.calsalia.app.turbo.ui.fragment.MineFragment
import com.calsalia.app.turbo.ui.fragment.ScheduleContainerFragment
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.stub.server.ApiStandIn
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import org.junit.After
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The main shell (tabs, badge, invitation, back, update check) and the home feed. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest : ApiStandInTest() {
    companion object {
        /**
         * The home feed's request path. Every feed load adds one request to it, which the feed
         * tests count, and setFailure on it makes loads fail.
         */
        const val HOME_PATH = "v1/homepage/action/clientSideHomePage"
    }

    @Before
    fun reset() {
        // Clears mmkv, so cached feed data, role and verify flags from an earlier test cannot leak
        // in.
        mmkv.clearAll()
        // Granted before each test, so code that checks storage permissions finds them already
        // held.
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    @After
    fun restoreDataFile() {
        // Clears the data-file property, so a later reset reads the default bundled data again.
        System.clearProperty("turbo.apiStandIn.data")
    }

    /** Opens the shell as the app does, through MainActivity.start from another screen. */
    private fun open(index: Int): MainActivity {
        // a signed-in user's start runs sdkInit (the Maia HTTP service of the update check among them); here the
        // login is stored after the application started
        sdkInit()
        // A plain activity is needed as the context MainActivity.start starts from. The intent it
        // records is then built into MainActivity.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        MainActivity.start(host, index)
        val intent = shadowOf(host).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Lets 600 ms of start-up work run, such as the feed, badge, invitation and update
        // requests.
        Screens.await(600) { false }
        return main
    }

    /**
     * The bottom navigation's first child is its menu view, whose children are the items in menu
     * order, so INDEX_MESSAGE picks the message item.
     */
    private fun messageTab(a: Activity): BottomNavigationItemView =
        ((a.findViewById<ViewGroup>(R.id.bnv_home).getChildAt(0) as BottomNavigationMenuView)
            .getChildAt(MainActivity.INDEX_MESSAGE) as BottomNavigationItemView)

    /**
     * The home page is pager item 0, so ViewPager2 tags its fragment f0.
     */
    private fun homeFeed(a: MainActivity): RecyclerView =
        (a.supportFragmentManager.findFragmentByTag("f0") as HomeFragment).requireView().findViewById(R.id.rv_home)

    private fun types(rv: RecyclerView) = (rv.adapter as HomeMainAdapter).data.map { it.itemType }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Waits for the next started intent, asserts it targets MaiaWebActivity and returns its URL
     * extra, which is null if none was put.
     */
    private fun nextWebUrl(a: Activity): String? {
        val next = awaitStarted(a)
        assertEquals(MaiaWebActivity::class.java.name, next.component?.className)
        return next.getStringExtra(MaiaWebActivity.EXTRA_URL)
    }

    @Test
    fun startOpensOnTheTabAndEachBottomItemShowsItsPage() {
        signIn()
        // Opening on the Mine index shows that the start index chooses the first page.
        val main = open(MainActivity.INDEX_MINE)
        val pager = main.findViewById<ViewPager2>(R.id.vp2_home)
        assertEquals(MainActivity.INDEX_MINE, pager.currentItem)
        val pages = listOf(
            R.id.navigation_home to HomeFragment::class.java,
            R.id.navigation_project to ScheduleContainerFragment::class.java,
            R.id.navigation_team to AccountContainerFragment::class.java,
            R.id.navigation_message to MessageFragment::class.java,
            R.id.navigation_mine to MineFragment::class.java
        )
        // The list order matches the pager indexes 0 to 4. Each tap must move the pager to that
        // index and create the matching fragment under tag f plus the index.
        pages.forEachIndexed { i, (item, page) ->
            main.findViewById<View>(item).performClick()
            Screens.settle(main)
            assertEquals(i, pager.currentItem)
            assertTrue(page.isInstance(main.supportFragmentManager.findFragmentByTag("f$i")))
        }
        // Opening the shell registered the turbo web bridge handler.
        assertTrue(BundleHandlerContainer.getInstance().registerHandler["turbo"] is WebBridgeHandler)
    }

    @Test
    fun unreadMessagesShowTheBadgeUntilTheMessageTabOpens() {
        signIn()
        ApiStandIn.setUnreadCount(3)
        val main = open(MainActivity.INDEX_HOME)
        // The badge view is created on the message item once the unread count of 3 arrives.
        assertTrue(Screens.await { messageTab(main).findViewById<View>(R.id.tv_badge_dot)?.visibility == View.VISIBLE })
        main.findViewById<View>(R.id.navigation_message).performClick()
        Screens.settle(main)
        // Opening the tab removes the badge view instead of hiding it, so the lookup finds
        // nothing.
        assertNull(messageTab(main).findViewById<View>(R.id.tv_badge_dot))
    }

    @Test
    fun invitationDialogRejectsOrAcceptsAndSwitchesTheRole() {
        signIn()
        ApiStandIn.addPendingInvitation("13800138000", "CP")
        val main = open(MainActivity.INDEX_HOME)
        assertTrue(Screens.await { ShadowDialog.getLatestDialog() is WeakDialog })
        (ShadowDialog.getLatestDialog() as WeakDialog).negativeButton.performClick()
        // Rejecting sends acceptInvitation/byApp with false in its body. The role stays C.
        assertTrue(Screens.await { ApiStandIn.requests("acceptInvitation/byApp").isNotEmpty() })
        assertTrue(ApiStandIn.requests("acceptInvitation/byApp")[0].body.contains("false"))
        assertEquals("C", mmkv.decodeParcelable("select_role_info", RoleItemBean::class.java, null)?.roleCode)

        ApiStandIn.addPendingInvitation("13800138000", "CP")
        // Tapping the home tab fetches invitations again, hence at least two getInvitationByMobile
        // requests before the new dialog shows.
        main.findViewById<View>(R.id.navigation_home).performClick()
        assertTrue(Screens.await { ApiStandIn.requests("getInvitationByMobile").size >= 2 && ShadowDialog.getLatestDialog().isShowing })
        (ShadowDialog.getLatestDialog() as WeakDialog).positiveButton.performClick()
        // Accepting switches the stored role to the invited CP, and ApiStandIn records the same
        // role.
        assertTrue(Screens.await {
            mmkv.decodeParcelable("select_role_info", RoleItemBean::class.java, null)?.roleCode == "CP"
        })
        assertEquals("CP", ApiStandIn.chosenRole("13800138000"))
    }

    @Test
    fun backTwiceWithinTheIntervalLeavesOnceShowsTheHint() {
        signIn()
        val main = open(MainActivity.INDEX_HOME)
        // A full first press, down and up, shows the hint and keeps the activity.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        Screens.settle(main)
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // A second press within the interval finishes the activity on the down event alone.
        main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun updateCheckOffersOnlyANewerVersionAndItsDownloadOpensTheInstaller() {
        signIn()
        open(MainActivity.INDEX_HOME)
        // With the bundled data no newer version is reported, so after 500 ms no update dialog
        // exists.
        assertTrue(Screens.await { ApiStandIn.requests("checkVersionUpdate").isNotEmpty() })
        Screens.await(500) { false }
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Copies the bundled data with the update fields changed. Each replace needs the exact
        // text, spacing included; if one does not match, nothing changes and the dialog wait below
        // fails.
        val file = File.createTempFile("api-standin", ".json")
        val text = javaClass.classLoader!!.getResourceAsStream("api-standin.json")!!.readBytes().toString(Charsets.UTF_8)
        // The dollar sign is escaped, so the file keeps the literal ${root} placeholder in the
        // download URL.
        file.writeText(text.replace("\"hasNewVersion\": false", "\"hasNewVersion\": true")
            .replace("\"versionCode\": 1,", "\"versionCode\": 99,")
            .replace("\"versionName\": \"1.0.0\"", "\"versionName\": \"9.9.0\"")
            .replace("\"downloadUrl\": \"\"", "\"downloadUrl\": \"\${root}static/app.apk\""))
        // Points ApiStandIn at the edited copy. The reset below reloads the data from it, and the
        // sign-in is repeated after it.
        System.setProperty("turbo.apiStandIn.data", file.path)
        ApiStandIn.reset()
        signIn()
        val main = open(MainActivity.INDEX_HOME)
        assertTrue(Screens.await { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true })
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // The dialog's message names the newer version, 9.9.0.
        assertTrue(shadowOf(dialog).message.toString().contains("9.9.0"))

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()          // download, then the system installer
        var install: Intent? = null
        assertTrue(Screens.await {
            // Keeps the first ACTION_VIEW intent seen, skipping other started intents. The elvis
            // keeps an earlier match if the queue is empty on a later poll.
            install = shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } ?: install
            install != null
        })
        assertEquals("application/vnd.android.package-archive", install!!.type)
        // The installer gets the package through this FileProvider authority, with the APK mime
        // type.
        assertEquals("com.calsalia.app.turbo.AppUpdaterFileProvider", install!!.data!!.authority)
    }

    /**
     * The 9000dp-tall screen lays out every card at once, so child indexes line up with adapter
     * positions.
     */
    @Test
    @Config(qualifiers = "w400dp-h9000dp")
    fun feedShowsCachedCardsThenFreshDataWithEveryCardRendered() {
        signIn(role = "CP", roleId = 4)
        // A cached feed with a single banner card, shown while the request fails.
        mmkv.encode("home_fragment_data_cache_new",
            """{"compose":["banner"],"headerBg":false,"banner":{"data":[{"title":"缓存","jumpUrl":"http://cached/x","isInnerUrl":true}]}}""")
        ApiStandIn.setFailure(HOME_PATH, "500", "服务异常")
        val main = open(MainActivity.INDEX_HOME)
        val rv = homeFeed(main)
        assertTrue(Screens.await { ApiStandIn.requests(HOME_PATH).isNotEmpty() })
        Screens.await(500) { false }
        // The cache gives item types 4 and 12.
        assertEquals(listOf(4, 12), types(rv))

        ApiStandIn.setFailure(HOME_PATH, null, null)
        (main.supportFragmentManager.findFragmentByTag("f0") as HomeFragment).refreshData()
        // The item types the default fresh feed produces, in order. Types 6 and 5 are the to-do
        // and schedule cards used below.
        val fresh = listOf(1, 6, 5, 4, 8, 7, 9, 10, 11, 12)
        assertTrue(Screens.await { types(rv) == fresh })
        Screens.settle(main)
        // The laid-out view holders' types equal the data's types, so every card was actually
        // rendered.
        val shown = (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)).itemViewType }
        assertEquals(fresh, shown)
        // A successful load rewrites the cache with the fresh data, which includes the to-do card.
        assertTrue(mmkv.decodeString("home_fragment_data_cache_new")!!.contains("todo"))

        // a refresh binds the same to-do pages again, not beside the old ones
        fun todoPages() = rv.getChildAt(fresh.indexOf(6)).findViewById<ViewFlipper>(R.id.vf_todo_task).childCount
        // Counts the to-do flipper's pages before a second refresh.
        val pages = todoPages()
        (main.supportFragmentManager.findFragmentByTag("f0") as HomeFragment).refreshData()
        // Three feed requests by now: the failed one at start and two refreshes.
        assertTrue(Screens.await { ApiStandIn.requests(HOME_PATH).size == 3 })
        Screens.await(500) { false }
        Screens.settle(main)
        // The same number of pages means the rebind replaced the old pages instead of adding to
        // them.
        assertEquals(pages, todoPages())
        // a rebuilt schedule row (the same schedules) still opens the schedule tab
        rv.adapter = rv.adapter
        Screens.settle(main)
        // Drains earlier starts, so the check below reads the tap's own intent.
        while (shadowOf(main).nextStartedActivity != null) Unit
        rv.getChildAt(fresh.indexOf(5)).findViewById<View>(R.id.tv_find_more).performClick()
        // The schedule card's more link restarts MainActivity on the schedule tab through
        // SELECT_INDEX.
        assertEquals(MainActivity.INDEX_SCHEDULE, awaitStarted(main).getIntExtra(MainActivity.SELECT_INDEX, -1))

        // no cache and a failed request: nothing to show
        mmkv.removeValueForKey("home_fragment_data_cache_new")
        ApiStandIn.setFailure(HOME_PATH, "500", "服务异常")
        val second = open(MainActivity.INDEX_HOME)
        // This shell's request is at least the fourth one.
        assertTrue(Screens.await { ApiStandIn.requests(HOME_PATH).size >= 4 })
        Screens.await(500) { false }
        assertTrue(types(homeFeed(second)).isEmpty())
    }

    @Test
    @Config(qualifiers = "w400dp-h9000dp")
    fun feedTapsFollowTheVerifiedAndVisitorGates() {
        // unverified user: a shortcut needing verification asks first, then opens the verify page
        signIn(mobile = "13700001111", role = "CP", roleId = 4, userId = 10003)
        // main and rv are reassigned for each of the three cases below.
        var main = open(MainActivity.INDEX_HOME)
        var rv = homeFeed(main)
        // The default of true means a missing key cannot pass: the flag must actually be stored as
        // false.
        assertTrue(Screens.await { types(rv).firstOrNull() == 1 && !mmkv.decodeBool("current_user_verify_info", true) })
        Screens.settle(main)
        val shortcuts = rv.getChildAt(0).findViewById<RecyclerView>(R.id.recycle_view)
        // The second shortcut needs verification, so a dialog opens instead of a page.
        shortcuts.getChildAt(1).performClick()
        val ask = ShadowDialog.getLatestDialog() as WeakDialog
        assertEquals(main.getString(R.string.home_verified_desc), ask.contentView.text.toString())
        ask.positiveButton.performClick()
        // Confirming opens the identity verification page.
        assertTrue(nextWebUrl(main)!!.contains("identity"))

        // verified user: the shortcut opens its page; the banner opens its page with the token
        ApiStandIn.reset()
        // Clears the cached feed and flags between the cases.
        mmkv.clearAll()
        signIn(role = "CP", roleId = 4)
        main = open(MainActivity.INDEX_HOME)
        rv = homeFeed(main)
        // Here the default is false, so the flag must actually be stored as true.
        assertTrue(Screens.await { types(rv).firstOrNull() == 1 && mmkv.decodeBool("current_user_verify_info", false) })
        Screens.settle(main)
        rv.getChildAt(0).findViewById<RecyclerView>(R.id.recycle_view).getChildAt(1).performClick()
        assertTrue(nextWebUrl(main)!!.endsWith("h5/my-team"))
        (rv.getChildAt(types(rv).indexOf(4)).findViewById<View>(R.id.banner_img).parent as View).performClick()
        val bannerUrl = nextWebUrl(main)!!
        // The banner URL ends with the user's token, at-13800138000.
        assertTrue(bannerUrl, bannerUrl.contains("h5/banner/") && bannerUrl.endsWith("?token=at-13800138000"))

        // visitor: the header sends to the role page; a mini-program banner needs WeChat
        ApiStandIn.reset()
        mmkv.clearAll()
        // A visitor's cached feed: a complete-information card and a mini-program banner with an
        // empty jumpUrl.
        mmkv.encode("home_fragment_data_cache_new", """{"compose":["completeInformation","banner"],"headerBg":false,
            "completeInformation":{"data":{"needCompleteInformation":true,"needCertification":true}},
            "banner":{"data":[{"title":"小程序","miniAppId":"gh_1","path":"pages/a","jumpUrl":""}]}}""")
        // The request fails, so the feed shows the cached cards.
        ApiStandIn.setFailure(HOME_PATH, "500", "服务异常")
        main = open(MainActivity.INDEX_HOME)
        rv = homeFeed(main)
        // The cached compose list gives item types 1, 4 and 12.
        assertTrue(Screens.await { types(rv) == listOf(1, 4, 12) })
        Screens.settle(main)
        val button = rv.getChildAt(0).findViewById<TextView>(R.id.tv_button)
        assertEquals(main.getString(R.string.complete_info), button.text.toString())
        button.performClick()
        // The complete-information button opens RegisterSwitchActivity.
        assertEquals(RegisterSwitchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        (rv.getChildAt(1).findViewById<View>(R.id.banner_img).parent as View).performClick()
        Screens.settle(main)
        // A mini-program banner shows this toast when WeChat cannot be used, and starts nothing.
        assertEquals("请安装登录微信后使用", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
    }
}
