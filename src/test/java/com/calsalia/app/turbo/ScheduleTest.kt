/*
 * Robolectric tests of the schedule tab. Each test writes a session into mmkv with login() and
 * then builds MainActivity on the schedule index with openTab(). It then drives the screen by
 * clicks, while ApiStandIn is reset before each test by ApiStandInTest. Results are checked
 * through Screens.await polling, which covers view state, the requests ApiStandIn recorded, its
 * stored schedules, and dialogs, toasts and started intents read from Robolectric shadows. The
 * session must be stored before openTab: the last test changes the stored role and then builds the
 * activity again to see the change.
 */
package com.calsalia.app.turbo

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.WeakDialog
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.RegisterSwitchActivity
import com.calsalia.app.turbo.ui.fragment.ScheduleCFragment
import com.calsalia.app.turbo.ui.fragment.ScheduleCPFragment
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.stub.server.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/** Schedule tab: worker calendar, CP invitations, the empty view's gate. */
@RunWith(RobolectricTestRunner::class)
class ScheduleTest : ApiStandInTest() {
    @Test
    fun workerCalendarExpandsPicksADayOpensClockInAndLoadsTheNextMonth() {
        // Role "C" makes the tab host ScheduleCFragment, which fragment() finds by searching child
        // fragment managers recursively.
        login("13912345678", "C")
        val activity = openTab(MainActivity.INDEX_SCHEDULE)
        val page = activity.fragment<ScheduleCFragment>()
        val root = page.requireView()
        // await returns false on timeout rather than throwing, so each wait is wrapped in
        // assertTrue to turn a timeout into a failure.
        assertTrue(Screens.await { root.findViewById<View>(R.id.ns_view).visibility == View.VISIBLE })

        // settle re-measures the window after the click, so the month's day cells are laid out and
        // shown; tapDay only matches shown views.
        root.findViewById<View>(R.id.ll_extend).performClick()          // expand to the month
        Screens.settle(activity)
        // a Wednesday of this month: a schedule day of the stand-in (Mon..Sat)
        val month = YearMonth.now()
        // ISO day numbers start at Monday = 1, so 3 is Wednesday; for example, if the 1st is a
        // Friday, the 6th is picked. Every month has at least 28 days, so first() always finds
        // one.
        val day = (1..month.lengthOfMonth()).map { month.atDay(it) }.first { it.dayOfWeek.value == 3 }
        tapDay(root.findViewById(R.id.calendar_view), day.dayOfMonth)
        assertEquals(DateTimeFormatter.ofPattern("MM月dd日").format(day),
            root.findViewById<TextView>(R.id.tv_date_title).text.toString())
        // LocalDate.toString is yyyy-MM-dd, so the request path must carry the tapped date in that
        // form.
        assertTrue(Screens.await { ApiStandIn.requests("workSchedule/workerSchedules4GivenDay").any { it.path.contains("date=$day") } })
        val rv = root.findViewById<RecyclerView>(R.id.rv_schedule)
        // Settling inside the poll lets the list lay out rows once the response arrives; the
        // holder at position 0 exists only after layout.
        assertTrue(Screens.await { Screens.settle(activity); rv.isShown && rv.findViewHolderForAdapterPosition(0) != null })

        rowChild(rv, 0, R.id.tv_action).performClick()                    // clock-in page of the row
        // nextUrl skips started intents until one for MaiaWebActivity and reads its EXTRA_URL.
        assertTrue(nextUrl(activity)!!.contains("h5/clock-in?workScheduleId=7001"))

        root.findViewById<View>(R.id.iv_next_month).performClick()
        val next = month.plusMonths(1)
        assertTrue(Screens.await {
            Screens.settle(activity)
            // YearMonth.toString is yyyy-MM, and plusMonths rolls a December over to January of
            // the next year.
            ApiStandIn.requests("workSchedule/workerScheduleCalendar").any { it.path.contains("ym=$next") }
        })
        assertEquals(DateTimeFormatter.ofPattern("yyyy年MM月").format(next),
            root.findViewById<TextView>(R.id.tv_date).text.toString())
    }

    @Test
    fun cpAcceptsAfterConfirmingAndCallsTheManager() {
        // Role "CP" makes the tab host ScheduleCPFragment instead.
        login("13800138000", "CP")
        val activity = openTab(MainActivity.INDEX_SCHEDULE)
        val root = activity.fragment<ScheduleCPFragment>().requireView()
        val rv = root.findViewById<RecyclerView>(R.id.rv_schedule)
        assertTrue(Screens.await { Screens.settle(activity); rv.isShown && rv.findViewHolderForAdapterPosition(0) != null })

        rowChild(rv, 0, R.id.tv_accept_schedule).performClick()
        val confirm = ShadowDialog.getLatestDialog() as WeakDialog
        assertTrue(confirm.contentView.text.contains("请确认接受\"砌筑工程\""))
        // Checked while the dialog is still open, so the request is shown to wait for the positive
        // button.
        assertTrue(ApiStandIn.requests("confirmProcessSchedule").isEmpty())   // nothing sent before confirming
        confirm.positiveButton.performClick()
        // Accepting sets the stored schedule's status to 4; the reject test expects 3.
        assertTrue(Screens.await { ApiStandIn.schedule(3101).get("scheduleStatus").asInt == 4 })
        assertTrue(Screens.await { toast() == "您已接受该档期的邀请" })
        // Index 0 is the only confirm request, since ApiStandIn is reset before each test.
        val body = ApiStandIn.requests("confirmProcessSchedule")[0].body
        assertTrue(body, body.contains("\"confirmStatus\":4") && body.contains("\"rejectReason\":\"\""))
        // At least two list requests: the first load plus the reload after confirming.
        assertTrue(Screens.await { ApiStandIn.requests("queryProcessScheduleList4Cp").size >= 2 })  // reloaded

        rowChild(rv, 0, R.id.iv_phone).performClick()
        (ShadowDialog.getLatestDialog() as WeakDialog).positiveButton.performClick()
        // started() throws if no ACTION_DIAL intent was started, skipping any other intents.
        val dial = started(activity) { it.action == Intent.ACTION_DIAL }
        assertEquals("tel:13600001234", dial.data.toString())
    }

    @Test
    fun rejectNeedsAReasonCappedAtOneHundredCharacters() {
        login("13800138000", "CP")
        val activity = openTab(MainActivity.INDEX_SCHEDULE)
        val root = activity.fragment<ScheduleCPFragment>().requireView()
        val rv = root.findViewById<RecyclerView>(R.id.rv_schedule)
        assertTrue(Screens.await { Screens.settle(activity); rv.isShown && rv.findViewHolderForAdapterPosition(0) != null })

        rowChild(rv, 0, R.id.tv_reject_schedule).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WeakDialog
        dialog.positiveButton.performClick()                              // empty reason refused
        assertEquals("请填写拒绝理由", toast())
        assertTrue(dialog.isShowing)
        // A never-true condition makes this just run 300 ms of looper work, giving a wrongly sent
        // request time to be recorded before absence is asserted.
        Screens.await(300) { false }
        assertTrue(ApiStandIn.requests("confirmProcessSchedule").isEmpty())

        // Four characters times 30 is 120; the field keeps 100, which is 25 repetitions, the
        // reason stored below.
        dialog.inputEdit.setText("工期冲突".repeat(30))                    // 120 characters typed
        assertEquals(100, dialog.inputEdit.text!!.length)
        dialog.positiveButton.performClick()
        assertTrue(Screens.await { ApiStandIn.schedule(3101).get("scheduleStatus").asInt == 3 })
        assertEquals("工期冲突".repeat(25), ApiStandIn.schedule(3101).get("rejectReason").asString)
        assertTrue(Screens.await { toast() == "您已拒绝该档期的邀请" })
    }

    @Test
    fun emptyViewSendsAVisitorToTheRolePageAndAnUnverifiedUserToVerify() {
        // A null role removes select_role_info, since the mmkv store outlives a test.
        login("13700001111", null)                                        // no role chosen: visitor
        var activity = openTab(MainActivity.INDEX_SCHEDULE)
        var root = activity.fragment<ScheduleCFragment>().requireView()
        assertEquals("完善信息", root.findViewById<TextView>(R.id.tv_action).text.toString())
        root.findViewById<View>(R.id.tv_action).performClick()
        // No assertion is needed: started() throws when no RegisterSwitchActivity intent was
        // started.
        started(activity) { it.component?.className == RegisterSwitchActivity::class.java.name }

        mmkv.encode("select_role_info", RoleItemBean(roleCode = "C", roleId = 1, roleName = "C"))  // 赵大勇 is not verified
        activity = openTab(MainActivity.INDEX_SCHEDULE)
        root = activity.fragment<ScheduleCFragment>().requireView()
        // Polled, because the label switches from the visitor text only after main-looper work has
        // run.
        assertTrue(Screens.await { root.findViewById<TextView>(R.id.tv_action).text.toString() == "立即认证" })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.ll_empty_view).visibility)
        root.findViewById<View>(R.id.tv_action).performClick()
        assertTrue(nextUrl(activity)!!.contains("identity"))
    }
}
