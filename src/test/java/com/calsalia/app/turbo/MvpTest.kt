/*
 * Tests the MVP flavour. SplashActivity signs the device in, refreshes the token, loads the
 * project's nav menu and opens the MVP MainActivity, or routes to login, project selection or
 * BaseExceptionActivity. Further tests cover the project list, the main tab bar, the web bridge,
 * and the ARouter login and project services. setUp resets state that lives for the whole process:
 * the ARouter context, the static backPressed flag and leftover Activity subscribers on the
 * default EventBus. Tests store tokens in SpUtils and ApiStandIn through returningUser. They then
 * read ApiStandIn's recorded requests to check paths, Authorization headers and bodies.
 */
package com.calsalia.app.turbo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.common.WebBridgeHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.calsalia.app.maia.webkit.MaiaWebActivity
import com.calsalia.app.maia.webkit.common.BundleHandlerContainer
import com.calsalia.app.turbo.business.project.ProjectSelectActivity
import com.calsalia.app.turbo.business.splash.BaseExceptionActivity
import com.calsalia.app.turbo.business.splash.SplashActivity
import com.calsalia.app.turbo.common.ILoginService
import com.calsalia.app.turbo.common.IProjectService
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.event.CheckEvent
import com.calsalia.app.turbo.event.LoginEvent
import com.calsalia.app.turbo.event.ProjectChangeEvent
import com.calsalia.app.turbo.repository.bean.LoginData
import com.calsalia.app.turbo.repository.bean.ProjectInfo
import com.calsalia.app.turbo.ui.activity.LoginByAuthCodeActivity
import com.calsalia.app.turbo.ui.fragment.HomeFragment
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.stub.server.ApiStandIn
import lib.mobile.app.core.common.util.SpUtils
import lib.mobile.app.core.data.store.ProjectStore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowToast
import com.calsalia.app.turbo.business.main.MainActivity as MvpMainActivity

/** The MVP version: launch flow, project selection, error screen, main, login and project services. */
@RunWith(RobolectricTestRunner::class)
class MvpTest : ApiStandInTest() {
    /**
     * Menu of three entries with schedule in the middle, so tab index 1 is the schedule tab that
     * the bridge test selects.
     */
    companion object {
        const val SCHEDULE_MENU = """[{"id":1,"value":"home","desc":"首页"},{"id":4,"value":"schedule","desc":"日程"},{"id":3,"value":"mine","desc":"我的"}]"""
    }

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Stores the privacy flag before sdkInit and before any screen is built.
        mmkv.encode("is_show_privacy", true)
        sdkInit()
        // ARouter initialises once per JVM: let its context-less navigation start from this test's application
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext")
            .apply { isAccessible = true }.set(null, app)
        // backPressed is static. If it were left true from another test, the first back press here
        // would finish the activity instead of warning.
        MvpMainActivity.backPressed = false
        // activities of earlier tests are never destroyed here, so they would still take the bus's events
        @Suppress("UNCHECKED_CAST")
        val subscribers = EventBus::class.java.getDeclaredField("typesBySubscriber").apply { isAccessible = true }
            .get(EventBus.getDefault()) as Map<Any, Any>
        // Only Activity subscribers are removed. ProjectEvents instances unregister themselves in
        // their own test's finally block.
        subscribers.keys.filter { it is Activity }.forEach { EventBus.getDefault().unregister(it) }
    }

    /** A returning user: refresh and access token stored (both known to the stand-in), optionally a project. */
    private fun returningUser(project: Int?) {
        ApiStandIn.seedRefreshToken("rt-mvp", "13800138000", "C")
        ApiStandIn.seedAccessToken("at-mvp", "13800138000", "C")
        SpUtils.putString("user_refresh_token", "rt-mvp")
        SpUtils.putString("user_access_token", "at-mvp")
        if (project != null) ProjectStore.getInstance().setProject(ProjectInfo().apply { id = project; name = "项目$project" })
    }

    /**
     * Builds SplashActivity from a launcher intent, ACTION_MAIN plus CATEGORY_LAUNCHER, as the
     * home screen would start it.
     */
    private fun launch(): Activity = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity::class.java)).setup().get()

    @Test
    fun launchSignsInRefreshesTheTokenAndOpensTheMainScreenWithTheMenu() {
        returningUser(501)
        val splash = launch()
        val main = awaitStarted(splash)
        assertEquals(MvpMainActivity::class.java.name, main.component!!.className)
        // The tab JSON passed to main must include the workbench entry returned for the project.
        assertTrue(main.getStringExtra("key_tab_json")!!.contains("工作台"))
        // signed in with the stored token, refreshed, signed in again with the new one, menu of the project
        val signIns = ApiStandIn.requests("v1/devices/actions/signin")
        // Only the first sign-in is checked here; it must carry the stored access token. The
        // second sign-in comes later and is checked at the end.
        assertEquals(listOf("Bearer at-mvp"), signIns.take(1).map { it.authorization })
        assertEquals(1, ApiStandIn.requests("v1/login/refreshAccessToken").size)
        val token = SpUtils.getString("user_access_token")
        // The refresh replaced the stored token with a new, non-empty one.
        assertTrue(token != "at-mvp" && !token.isNullOrEmpty())
        val menu = ApiStandIn.requests("getAppNavMenuByProjectId").single()
        // The menu request names the stored project 501 and already uses the refreshed token.
        assertTrue(menu.path.contains("projectId=501"))
        assertEquals("Bearer $token", menu.authorization)
        // The second sign-in is sent after main opens, so it is polled; it must carry the
        // refreshed token.
        assertTrue(Screens.await { ApiStandIn.requests("v1/devices/actions/signin").size == 2 })
        assertEquals("Bearer $token", ApiStandIn.requests("v1/devices/actions/signin")[1].authorization)
    }

    @Test
    fun launchWithARefusedRefreshTokenOpensTheLogin() {
        // Only a refresh token is stored, and it was never seeded in ApiStandIn, so the refresh
        // call is refused.
        SpUtils.putString("user_refresh_token", "rt-stale")
        val splash = launch()
        assertTrue(Screens.await { shadowOf(splash).peekNextStartedActivityForResult() != null })
        val login = shadowOf(splash).nextStartedActivityForResult
        assertEquals(LoginByAuthCodeActivity::class.java.name, login.intent.component!!.className)
        // Login is started for a result with request code 1, and the refused refresh token is
        // removed from storage.
        assertEquals(1, login.requestCode)
        assertNull(SpUtils.getString("user_refresh_token"))
        assertEquals(1, ApiStandIn.requests("v1/login/refreshAccessToken").size)
        assertTrue(Screens.await { ApiStandIn.requests("v1/devices/actions/signin").isNotEmpty() })
        // The device still signs in, but without an Authorization header.
        assertTrue(ApiStandIn.requests("v1/devices/actions/signin").single().authorization.isNullOrEmpty()) // no token yet
    }

    @Test
    fun launchWithoutAProjectGoesThroughTheLoginToProjectSelection() {
        // The user has tokens but no project.
        returningUser(null)
        val splash = launch()
        // logged in needs a project too: the login comes first, its OK opens project selection
        assertTrue(Screens.await { shadowOf(splash).peekNextStartedActivityForResult() != null })
        val login = shadowOf(splash).nextStartedActivityForResult
        assertEquals(LoginByAuthCodeActivity::class.java.name, login.intent.component!!.className)
        // Feeding RESULT_OK for the login makes the splash start ProjectSelectActivity for request
        // code 2. No menu is requested, because there is no project to ask for.
        shadowOf(splash).receiveResult(login.intent, Activity.RESULT_OK, null)
        val pick = shadowOf(splash).nextStartedActivityForResult
        assertEquals(ProjectSelectActivity::class.java.name, pick.intent.component!!.className)
        assertEquals(2, pick.requestCode)
        assertTrue(ApiStandIn.requests("getAppNavMenuByProjectId").isEmpty())
    }

    @Test
    fun aMenuFailureShowsTheExceptionScreenWhoseRetryLoadsTheMenuAgain() {
        returningUser(501)
        // The menu call fails, so the launch shows BaseExceptionActivity with key_response_type 3
        // instead of main.
        ApiStandIn.setFailure("getAppNavMenuByProjectId", "500", "服务异常")
        val splash = launch()
        val error = awaitStarted(splash)
        assertEquals(BaseExceptionActivity::class.java.name, error.component!!.className)
        assertEquals(3, error.getIntExtra("key_response_type", 0))
        // Builds the exception screen from the intent the splash started, so its views can be
        // driven directly.
        val screen = Robolectric.buildActivity(BaseExceptionActivity::class.java, error).setup().get()
        assertEquals("请求失败，请稍后重试", screen.exceptionTypeView.text.toString())
        screen.onBackPressed()
        assertFalse(screen.isFinishing) // only retry leaves it

        // Clears the failure so the retry's menu call succeeds. That makes two menu requests in
        // all, the failed one and the retry.
        ApiStandIn.setFailure("getAppNavMenuByProjectId", null, null)
        screen.retryButton.performClick()
        assertTrue(screen.isFinishing)
        val main = awaitStarted(splash)
        assertEquals(MvpMainActivity::class.java.name, main.component!!.className)
        assertEquals(2, ApiStandIn.requests("getAppNavMenuByProjectId").size)
    }

    @Test
    fun projectSelectionListsRefreshesStoresTheTapAndSubmitsToTheMain() {
        // Only an access token is stored; project selection needs no refresh token or project.
        ApiStandIn.seedAccessToken("at-mvp", "13800138000", "C")
        SpUtils.putString("user_access_token", "at-mvp")
        val screen = Robolectric.buildActivity(ProjectSelectActivity::class.java).setup().get()
        // The list loads two projects, and the request carries the stored token.
        assertTrue(Screens.await { screen.adapter.itemCount == 2 })
        assertEquals("Bearer at-mvp", ApiStandIn.requests("getProjectByCurrentUser").single().authorization)
        // the only page: load more is off; a refresh asks page 1 again
        assertFalse(screen.refreshLayout.autoLoadMore())
        assertTrue(screen.refreshLayout.autoRefresh())
        assertTrue(Screens.await { ApiStandIn.requests("getProjectByCurrentUser").size == 2 })
        assertTrue(ApiStandIn.requests("getProjectByCurrentUser")[1].path.contains("pageNum=1"))

        // Submitting with nothing selected only toasts and sends no menu request.
        screen.submitButton.performClick()
        assertEquals("请先选择项目", ShadowToast.getTextOfLatestToast())
        assertTrue(ApiStandIn.requests("getAppNavMenuByProjectId").isEmpty())

        Screens.settle(screen)
        // Tapping row 1 stores its project, 502, in ProjectStore right away and marks only that
        // row as selected.
        screen.recyclerView.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(502, ProjectStore.getInstance().project!!.id)
        assertTrue(screen.adapter.projects[1].isSelect && !screen.adapter.projects[0].isSelect)
        // a refresh before submitting keeps the tapped project marked
        assertTrue(Screens.await { screen.refreshLayout.autoRefresh() })
        // The refresh replaces the list, yet the row of the stored project comes back selected.
        assertTrue(Screens.await { ApiStandIn.requests("getProjectByCurrentUser").size == 3 && screen.adapter.projects[1].isSelect })
        assertFalse(screen.adapter.projects[0].isSelect)

        // Submit requests the menu for 502, opens main with the returned tabs, and finishes the
        // selection screen.
        screen.submitButton.performClick()
        val main = awaitStarted(screen)
        assertEquals(MvpMainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getStringExtra("key_tab_json")!!.contains("工作台"))
        assertTrue(ApiStandIn.requests("getAppNavMenuByProjectId").single().path.contains("projectId=502"))
        assertTrue(screen.isFinishing)
    }

    /**
     * Grants the storage permissions before building, so main does not stop at a permission
     * request. A null json leaves out the key_tab_json extra.
     */
    private fun openMain(json: String?): MvpMainActivity {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val intent = Intent(app, MvpMainActivity::class.java)
        if (json != null) intent.putExtra("key_tab_json", json)
        return Robolectric.buildActivity(MvpMainActivity::class.java, intent).setup().get()
    }

    @Test
    fun mvpMainShowsTheMenuTabsAndTheHomeAndChecksForUpdates() {
        returningUser(501)
        val main = openMain(SCHEDULE_MENU)
        assertEquals(View.VISIBLE, main.tabLayout.visibility)
        // One tab per menu entry; the first is selected, and the home fragment is attached once
        // the activity settles.
        assertEquals(3, main.tabLayout.tabCount)
        assertEquals("日程", main.tabLayout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tv_text).text.toString())
        assertEquals(0, main.tabLayout.selectedTabPosition)
        Screens.settle(main)
        assertTrue(main.supportFragmentManager.fragments.any { it is HomeFragment })
        assertTrue(Screens.await { ApiStandIn.requests("checkVersionUpdate").isNotEmpty() })
        // A version check is sent, and its body contains the expected marker.
        assertTrue(ApiStandIn.requests("checkVersionUpdate")[0].body.contains("turbo-maia-key"))

        // a project change brings the new project's tabs in place of the old ones
        main.onNewIntent(Intent().putExtra("flag_is_change_project", true)
            .putExtra("key_tab_json", """[{"id":1,"value":"home","desc":"首页"},{"id":3,"value":"mine","desc":"我的"}]"""))
        assertEquals(2, main.tabLayout.tabCount)
        assertEquals("我的", main.tabLayout.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tv_text).text.toString())

        main.finish()
        // With no key_tab_json extra the tab bar is hidden and has no tabs.
        val bare = openMain(null)
        assertEquals(View.GONE, bare.tabLayout.visibility)
        assertEquals(0, bare.tabLayout.tabCount)
    }

    @Test
    fun mvpMainLeavesOnASecondBackWithinTwoSeconds() {
        val main = openMain(SCHEDULE_MENU)
        // The first back press only shows the exit warning and sets the static backPressed flag.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        // after two seconds a back press only warns again
        assertTrue(Screens.await(3000) { !MvpMainActivity.backPressed })
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(main.isFinishing)
        main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun mvpMainAnswersTheBridgeWithTheScheduleTabAndTheToken() {
        returningUser(501)
        val main = openMain(SCHEDULE_MENU)
        // Opening main registers WebBridgeHandler.instance under the name turbo in
        // BundleHandlerContainer, and the bridge answers below come through it.
        assertTrue(BundleHandlerContainer.getInstance().getRegisterHandler()["turbo"] === WebBridgeHandler.instance)
        val web = Robolectric.buildActivity(MaiaWebActivity::class.java, Intent(app, MaiaWebActivity::class.java)
            .putExtra(MaiaWebActivity.EXTRA_URL, ApiStandIn.rootUrl() + "h5/page")).setup().get()
        val webView = web.findViewById<WebView>(R.id.maia_web_view)
        // Posts the event on EventBus, then waits up to one second for the web view to evaluate a
        // script naming the callback. On timeout it returns the last script run or an empty
        // string, so the caller's contains check fails.
        fun answer(event: Any, callback: String): String {
            EventBus.getDefault().post(event)
            Screens.await(1000) { shadowOf(webView).lastEvaluatedJavascript?.contains(callback) == true }
            return shadowOf(webView).lastEvaluatedJavascript ?: ""
        }

        // While the first tab is selected the answer data is false. After index 1, the schedule
        // tab in SCHEDULE_MENU, is selected, it is true. The token answer is the stored access
        // token.
        assertTrue(answer(CheckEvent("onTab1"), "onTab1").contains("\"data\":\"false\""))
        main.tabLayout.selectTab(main.tabLayout.getTabAt(1))
        assertTrue(answer(CheckEvent("onTab2"), "onTab2").contains("\"data\":\"true\""))
        assertTrue(answer(LoginEvent("onToken"), "onToken").contains("\"data\":\"at-mvp\""))
    }

    /**
     * Collects every ProjectChangeEvent posted while registered.
     */
    class ProjectEvents {
        val got = mutableListOf<ProjectChangeEvent>()

        @Subscribe
        fun on(event: ProjectChangeEvent) {
            got += event
        }
    }

    @Test
    fun loginAndProjectServicesKeepTheSession() {
        // Both services are looked up from ARouter by interface, so this tests the implementations
        // the app routes to.
        val login = ARouter.getInstance().navigation(ILoginService::class.java)
        val projects = ARouter.getInstance().navigation(IProjectService::class.java)
        // isLoggedIn(false) stays false until there is a refresh token, a stored login record and
        // a project, all three.
        assertFalse(login.isLoggedIn(false))
        SpUtils.putString("user_refresh_token", "rt-mvp")
        assertFalse(login.isLoggedIn(false)) // no login record
        SpUtils.putObject("file_user_login_info", LoginData().apply { accessToken = "at-mvp"; refreshToken = "rt-mvp" })
        assertFalse(login.isLoggedIn(false)) // no project

        val events = ProjectEvents()
        EventBus.getDefault().register(events)
        try {
            projects.updateProject("""{"id":501,"name":"滨江壹号院"}""")
            // Updating to the same project id posts no event, so only one event is recorded for
            // 501.
            projects.updateProject("""{"id":501,"name":"滨江壹号院"}""") // same project: no second event
            assertEquals(listOf(501), events.got.map { it.project.id })
            projects.updateProject("""{"id":502,"name":"翠湖花园"}""")
            assertEquals(listOf(501, 502), events.got.map { it.project.id })
        } finally {
            EventBus.getDefault().unregister(events)
        }
        // The service reads back the last project stored.
        assertEquals("翠湖花园", projects.project.name)
        assertTrue(login.isLoggedIn(false))

        // Sign-out clears storage after a delay, so the refresh token is polled. Then the project
        // and login record are gone, and the last device event is signOut.
        login.signOut()
        assertTrue(Screens.await { SpUtils.getString("user_refresh_token") == null })
        assertNull(projects.project)
        assertNull(SpUtils.getString("file_user_login_info"))
        assertFalse(login.isLoggedIn(false))
        assertEquals("signOut", ApiStandIn.deviceEvents().last()["action"].asString)
    }
}
