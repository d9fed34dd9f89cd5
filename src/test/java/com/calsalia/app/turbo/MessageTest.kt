/*
 * Covers the message tab's three pages under Robolectric against ApiStandIn: task rows, risk
 * paging and the empty notice page, plus the task count in the tab. tasks signs a mobile in as CP,
 * opens the message tab and waits until the second task row is bound and the current user has been
 * fetched, so the verify state is known before a row is tapped. showPage selects a TabLayout tab
 * as a tap would, and taskCount reads the count text from the task tab's custom view. Results come
 * from ApiStandIn's notice records and requests, dialogs and the URL of the next started page.
 */
package com.calsalia.app.turbo

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.WeakDialog
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.fragment.MessageFragment
import com.calsalia.app.turbo.ui.fragment.NoticeFragment
import com.calsalia.app.turbo.ui.fragment.RiskFragment
import com.calsalia.app.turbo.ui.fragment.TaskFragment
import com.calsalia.stub.server.ApiStandIn
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Message tab: tasks (ignore, deal, verify gate), risks (load more), notices (empty), counts. */
@RunWith(RobolectricTestRunner::class)
class MessageTest : ApiStandInTest() {
    /**
     * Returns the activity and the task list. Callers then tap rows by position.
     */
    private fun tasks(mobile: String): Pair<FragmentActivity, RecyclerView> {
        login(mobile, "CP")
        val activity = openTab(MainActivity.INDEX_MESSAGE)
        val rv = activity.fragment<TaskFragment>().requireView().findViewById<RecyclerView>(R.id.rv_layout)
        // Settling on each poll lets layout run. A holder at position 1 means at least two task
        // rows are bound.
        assertTrue(Screens.await { Screens.settle(activity); rv.findViewHolderForAdapterPosition(1) != null })
        Screens.await { ApiStandIn.requests("getCurrentUser").isNotEmpty() }      // MainActivity fetched the verify state
        // 300 more ms, so work started by the user fetch can finish before a row is tapped.
        Screens.await(300) { false }
        return activity to rv
    }

    /** Taps the message page's tab [index], as a person chooses risks or notices. */
    private fun showPage(activity: FragmentActivity, index: Int) {
        // select() runs the tab listener the same way a tap on the tab does.
        activity.fragment<MessageFragment>().requireView().findViewById<TabLayout>(R.id.tab_layout).getTabAt(index)!!.select()
        Screens.settle(activity)
    }

    /**
     * Fails with a null error if the task tab has no custom view or count text.
     */
    private fun taskCount(activity: FragmentActivity): String =
        activity.fragment<MessageFragment>().requireView().findViewById<TabLayout>(R.id.tab_layout)
            .getTabAt(MessageFragment.INDEX_TASK)!!.customView!!.findViewById<TextView>(R.id.tv_tab_count).text.toString()

    @Test
    fun ignoringATaskMarksItDealtReplacesTheRowAndRefreshesTheCount() {
        val (activity, rv) = tasks("13800138000")
        // Two open tasks for this user.
        assertTrue(Screens.await { taskCount(activity) == "2" })

        rowChild(rv, 0, R.id.tv_ignore).performClick()                   // 801
        // Ignoring marks notice 801 as dealt, with dealStatus 2.
        assertTrue(Screens.await { ApiStandIn.notice(801).get("dealStatus").asInt == 2 })
        assertTrue(ApiStandIn.requests("batchUpdNoticeRecords")[0].body.contains("801"))
        // The row stays in place, but its ignore button is disabled.
        assertTrue(Screens.await { Screens.settle(activity); !rowChild(rv, 0, R.id.tv_ignore).isEnabled })
        // The count drops from 2 to 1.
        assertTrue(Screens.await { taskCount(activity) == "1" })

        rowChild(rv, 1, R.id.tv_deal).performClick()                     // 802: its H5 page
        // Dealing opens the task's page, with its id as the query parameter.
        assertEquals("https://portal.example/fe-workers/task/join-team?id=802", nextUrl(activity))
    }

    @Test
    fun anUnverifiedUserIsAskedToVerifyBeforeIgnoringOrDealing() {
        val (activity, rv) = tasks("13700001111")                        // 赵大勇 is not verified
        // For an unverified user, ignoring opens the verify dialog first.
        rowChild(rv, 0, R.id.tv_ignore).performClick()
        val ask = ShadowDialog.getLatestDialog() as WeakDialog
        assertEquals(activity.getString(R.string.home_verified_desc), ask.builder.content.toString())
        ask.positiveButton.performClick()
        // Confirming the dialog opens the identity page.
        assertTrue(nextUrl(activity)!!.contains("identity"))
        Screens.await(1100) { false }                                    // past the double-tap guard
        rowChild(rv, 0, R.id.tv_deal).performClick()
        // Dealing on the same row opens a new dialog that is showing.
        assertTrue(ShadowDialog.getLatestDialog() !== ask && ShadowDialog.getLatestDialog().isShowing)
        Screens.await(300) { false }
        // Neither tap sent an update request.
        assertTrue(ApiStandIn.requests("batchUpdNoticeRecords").isEmpty())
    }

    @Test
    fun loadMoreAppendsTheNextPageOfRisks() {
        repeat(100) { ApiStandIn.addNotice(2, "滨江壹号院", "第${it + 1}号隐患") }   // 102 risks: a page is 100
        login("13800138000", "CP")
        val activity = openTab(MainActivity.INDEX_MESSAGE)
        showPage(activity, MessageFragment.INDEX_RISK)
        val page = activity.fragment<RiskFragment>().requireView()
        val rv = page.findViewById<RecyclerView>(R.id.rv_layout)
        // The first page holds 100 of the 102 risks.
        assertTrue(Screens.await { rv.adapter!!.itemCount == 100 })
        val layout = page.findViewById<SmartRefreshLayout>(R.id.st_refresh_layout)
        // the load-more listener the layout holds, as a pull-up past the last row fires it
        val listener = SmartRefreshLayout::class.java.getDeclaredField("mLoadMoreListener").apply { isAccessible = true }
        (listener.get(layout) as com.scwang.smart.refresh.layout.listener.OnLoadMoreListener).onLoadMore(layout)
        assertTrue(Screens.await { rv.adapter!!.itemCount == 102 })
        // The second page was requested with pageNum=2.
        assertTrue(ApiStandIn.requests("paginateNotices/2/0").any { it.path.contains("pageNum=2") })
    }

    @Test
    fun noNoticesShowsTheEmptyText() {
        // With no notices of type 3, the notice page has nothing to list.
        ApiStandIn.clearNotices(3)
        login("13800138000", "CP")
        val activity = openTab(MainActivity.INDEX_MESSAGE)
        showPage(activity, MessageFragment.INDEX_NOTICE)
        val page = activity.fragment<NoticeFragment>()
        val empty = activity.getString(R.string.empty_notice)
        // Searches the whole view tree for a TextView showing the empty text.
        fun shows(v: View): Boolean = v is TextView && v.text.toString() == empty ||
            v is ViewGroup && (0 until v.childCount).any { shows(v.getChildAt(it)) }
        assertTrue(Screens.await { ApiStandIn.requests("paginateNotices/3/0").isNotEmpty() && shows(page.requireView()) })
        // The list is either absent or not shown, because a missing view gives null and compares
        // unequal to true.
        assertFalse(page.requireView().findViewById<RecyclerView>(R.id.rv_layout)?.isShown == true)
    }
}
