/*
 * Drives the account tab end to end under Robolectric against ApiStandIn, for a worker (role C), a
 * visitor without a role and a team lead (role CP). The private helpers log in, open the tab and
 * wait for the screen to reach a known state before returning, so each test starts from a laid-out
 * list or an open dialog. Expected labels and request parameters are built from the current month
 * and today's date, so the checks follow the clock instead of fixed dates.
 */
package com.calsalia.app.turbo

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.WeakDialog
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.fragment.AccountContainerFragment
import com.calsalia.app.turbo.ui.fragment.CAccountFragment
import com.calsalia.app.turbo.ui.fragment.CPAccountFragment
import com.calsalia.app.turbo.ui.fragment.CPAccountListFragment
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.widget.calendar.CalendarView
import com.calsalia.stub.server.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter

/** Account tab: worker account book, CP range dialog, CP statistics list (withdraw, send). */
@RunWith(RobolectricTestRunner::class)
class AccountTest : ApiStandInTest() {
    /**
     * Every expected date derives from this value; for example, month.atDay(2) is the 2nd of the
     * current month.
     */
    private val month = YearMonth.now()
    /**
     * Matches the format of the range label, whose two ends are joined by a hyphen.
     */
    private val dots = DateTimeFormatter.ofPattern("yyyy.MM.dd")

    /**
     * The condition never holds, so this waits out the full 300 ms for the dialog to appear, then
     * takes Robolectric's most recently shown dialog.
     */
    private fun shownDialog(): Dialog {
        Screens.await(300) { false }
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Returns once row 1 has a holder, meaning at least two statistics rows are laid out; the row
     * tests click row 0 or row 1.
     */
    private fun cpList(): Pair<MainActivity, RecyclerView> {
        login("13800138000", "CP")
        val activity = openTab(MainActivity.INDEX_ACCOUNT) as MainActivity
        val rv = activity.fragment<CPAccountListFragment>().requireView().findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(Screens.await { Screens.settle(activity); rv.findViewHolderForAdapterPosition(1) != null })
        return activity to rv
    }

    /**
     * The label must first show the default range, the 1st of the month through today, so the
     * dialog opens over settled data.
     */
    private fun openRangeDialog(): Pair<MainActivity, Dialog> {
        login("13800138000", "CP")
        val activity = openTab(MainActivity.INDEX_ACCOUNT) as MainActivity
        val duration = activity.fragment<CPAccountFragment>().requireView().findViewById<TextView>(R.id.tv_duration)
        assertTrue(Screens.await { duration.text.toString() == "${dots.format(month.atDay(1))}-${dots.format(LocalDate.now())}" })
        duration.performClick()
        return activity to shownDialog()
    }

    @Test
    fun workerDayTapFillsThePanelAndAPickedMonthReloads() {
        login("13912345678", "C")
        val activity = openTab(MainActivity.INDEX_ACCOUNT)
        val root = activity.fragment<CAccountFragment>().requireView()
        val title = root.findViewById<TextView>(R.id.tv_yearMonth)
        // %02d pads the month, so month 3 reads as 03 in the title.
        assertTrue(Screens.await { title.text.toString() == "${month.year}年%02d月账本".format(month.monthValue) })
        Screens.settle(activity)

        tapDay(root.findViewById(R.id.calendarView), 3)                  // a day with work and amount
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_work_value).visibility)
        assertEquals("1元", root.findViewById<TextView>(R.id.tv_work_point_statics).text.toString())
        assertEquals("380.00元", root.findViewById<TextView>(R.id.tv_amount_statics).text.toString())
        tapDay(root.findViewById(R.id.calendarView), 10)                 // nothing recorded
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.tv_empty).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.tv_work_value).visibility)
        val list = root.findViewById<RecyclerView>(R.id.recycler_view)
        fun status() = (rowChild(list, 1, R.id.tv_status) as TextView).text.toString()
        // Scrolling and settling inside the wait brings row 1 on screen before its status is read.
        assertTrue(Screens.await { list.scrollToPosition(1); Screens.settle(activity); list.findViewHolderForAdapterPosition(1) != null })
        assertEquals("班组长已发送", status())
        // The withdrawal goes straight through the repository, so only the later reload shows its
        // effect on the row.
        runBlocking { UserRepository.withDrawAccountForCPlus("RC202405180003").await() }   // the leader takes it back

        title.performClick()                                             // DateDialog, year and month only
        val dialog = shownDialog()
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.rv_date_day).visibility)
        val earlier = month.minusMonths(2)
        // The test assumes the year list starts at 2010, so a year twelve after it sits at
        // position 12. Months are zero-based, so March is position 2. In January or February, two
        // months back falls in the previous year, which YearMonth handles.
        dialog.findViewById<RecyclerView>(R.id.rv_date_year).scrollToPosition(earlier.year - 2010)
        dialog.findViewById<RecyclerView>(R.id.rv_date_month).scrollToPosition(earlier.monthValue - 1)
        Screens.await(300) { false }
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(Screens.await {
            // YearMonth prints as yyyy-MM, the form that the request path is matched against.
            ApiStandIn.requests("getAccountBookCalendarForC").any { it.path.contains("yearMonth=$earlier") }
        })
        assertEquals("${earlier.year}年%02d月账本".format(earlier.monthValue), title.text.toString())
        // the account list of the picked month, its row no longer marked as sent
        assertTrue(Screens.await {
            ApiStandIn.requests("getAccountBookStatisticsForC").any { it.path.contains("yearMonth=$earlier") }
        })
        assertTrue(Screens.await { list.scrollToPosition(1); Screens.settle(activity); status().isEmpty() })
    }

    @Test
    fun aVisitorWhoTakesARoleGetsTheAccountPage() {
        login("13700001111", null)
        val activity = openTab(MainActivity.INDEX_ACCOUNT) as MainActivity
        val root = activity.fragment<AccountContainerFragment>().requireView()
        // Without a role, the container shows only its empty view.
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.empty).visibility)
        // Storing a role and posting to notifyChildFragmentRefresh, then settling, is enough for
        // the container to swap the empty view for the C account fragment.
        mmkv.encode("select_role_info", RoleItemBean(roleCode = "C", roleId = 1, roleName = "C"))
        activity.mViewModel.notifyChildFragmentRefresh.value = "registered"
        Screens.settle(activity)
        assertEquals(View.GONE, root.findViewById<View>(R.id.empty).visibility)
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.fl_account_container).visibility)
        assertTrue(activity.fragment<CAccountFragment>().isVisible)
    }

    @Test
    fun cpRangeIsPickedWithTwoTapsAndReloadsTheFilterAndTheList() {
        val (activity, dialog) = openRangeDialog()
        val calendar = dialog.findViewById<CalendarView>(R.id.calendar_view)
        tapDay(calendar, 2, R.id.tvDayText)                              // first tap: a new start, no end
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        // Confirming with only a start is refused with this toast, and the dialog stays showing.
        assertEquals("请选择一个区间～", toast())
        assertTrue(dialog.isShowing)

        Screens.settle(activity)
        tapDay(calendar, 9, R.id.tvDayText)                              // second tap: the end
        Screens.await(1100) { false }                                    // past the double-tap guard
        dialog.findViewById<View>(R.id.tv_confirm).performClick()
        assertFalse(dialog.isShowing)
        val duration = activity.fragment<CPAccountFragment>().requireView().findViewById<TextView>(R.id.tv_duration)
        // The label joins both ends in dotted format, here the 2nd through the 9th of this month.
        assertTrue(Screens.await { duration.text.toString() == "${dots.format(month.atDay(2))}-${dots.format(month.atDay(9))}" })
        // This is checked without waiting: the condition request must already be recorded once the
        // label has changed. LocalDate prints as yyyy-MM-dd in the path.
        assertTrue(ApiStandIn.requests("getAccountBookStatisticsQueryConditionForCPlus")
            .any { it.path.contains("startDate=${month.atDay(2)}") && it.path.contains("endDate=${month.atDay(9)}") })
        assertTrue(Screens.await {
            ApiStandIn.requests("getAccountBookStatisticsForCPlus").any { it.path.contains("startDate=${month.atDay(2)}") }
        })
    }

    @Test
    fun aRangeOverSixMonthsIsRefused() {
        val (activity, dialog) = openRangeDialog()
        val calendar = dialog.findViewById<CalendarView>(R.id.calendar_view)
        tapDay(calendar, 1, R.id.tvDayText)                              // start: the 1st of this month
        // An end on the 1st six months later lies outside the allowed span and draws the refusal
        // toast below.
        calendar.scrollToMonth(month.plusMonths(6))
        Screens.settle(activity); Screens.await(300) { false }
        tapDay(calendar, 1, R.id.tvDayText)
        assertEquals("起止日期不能超过6个月", toast())

        calendar.scrollToMonth(month.plusMonths(5))
        Screens.settle(activity); Screens.await(300) { false }
        tapDay(calendar, 1, R.id.tvDayText)                              // five months: accepted as the end
        Screens.await(300) { false }
        // walk collects the text of every shown tvStart view in the calendar tree. The accepted
        // end day is expected to carry the label "结束" among them.
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v is TextView && v.isShown && v.id == R.id.tvStart) texts += v.text.toString()
            if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(calendar)
        // The collected texts serve as the failure message, so a miss shows what the calendar did
        // display.
        assertTrue(texts.toString(), "结束" in texts)
    }

    @Test
    fun cpWithdrawsAfterConfirmingThenSendsUpToTheScopeEnd() {
        val (activity, rv) = cpList()
        rowChild(rv, 1, R.id.tv_rollback).performClick()                 // 周海波, statement sent (3)
        val confirm = ShadowDialog.getLatestDialog() as WeakDialog
        assertEquals("确认要撤回与“周海波”工友的对账单？", confirm.contentView.text.toString())
        confirm.positiveButton.performClick()
        // ApiStandIn.statement reads the stored statement; the wait ends when its accountStatus
        // has gone from 3 back to "1".
        assertTrue(Screens.await { ApiStandIn.statement("RC202405200001").get("accountStatus").asString == "1" })
        assertTrue(Screens.await { Screens.settle(activity); rowChild(rv, 1, R.id.tv_send).visibility == View.VISIBLE })

        rowChild(rv, 1, R.id.tv_send).performClick()                     // send: SelectSingleDateDialog
        assertTrue(Screens.await { ApiStandIn.requests("getBatchApplyReconciliationDateScopeForCPlus").isNotEmpty() })
        val dialog = shownDialog()
        dialog.findViewById<View>(R.id.tv_confirm).performClick()        // the scope's end is preselected
        // Success is read from the content of the latest WeakDialog, which replaces the send
        // dialog as the latest one shown.
        assertTrue(Screens.await { (ShadowDialog.getLatestDialog() as? WeakDialog)?.builder?.content?.contains("对账单已发送") == true })
        val body = ApiStandIn.requests("sendReconciliationThenReconcileForCPlus").last().body
        // The preselected end is today, and the body names the row's user. The body itself is the
        // failure message.
        assertTrue(body, body.contains("\"endDate\":\"${LocalDate.now()}\"") && body.contains("\"userId\":\"10021\""))
        assertTrue(Screens.await { Screens.settle(activity); rowChild(rv, 1, R.id.tv_rollback).visibility == View.VISIBLE })
    }

    @Test
    fun aSendDateOutsideTheAllowedScopeIsRefused() {
        val (activity, rv) = cpList()
        rowChild(rv, 0, R.id.tv_send).performClick()                     // 孙小军, nothing sent yet (1)
        assertTrue(Screens.await { ApiStandIn.requests("getBatchApplyReconciliationDateScopeForCPlus").isNotEmpty() })
        val dialog = shownDialog()
        dialog.findViewById<View>(R.id.iv_next_month).performClick()
        Screens.settle(activity); Screens.await(300) { false }
        tapDay(dialog.findViewById(R.id.calendar_view), 1, R.id.tvDayText)
        // A day in the next month lies after today and is refused; the toast names today in
        // yyyy-MM-dd form.
        assertEquals("对账截止日期不能大于${LocalDate.now()}", toast())
        dialog.findViewById<View>(R.id.tv_confirm).performClick()        // the refused day was not taken
        assertTrue(Screens.await { ApiStandIn.requests("sendReconciliationThenReconcileForCPlus").isNotEmpty() })
        // Only the first recorded send is checked, and its end stays at the preselected today.
        assertTrue(ApiStandIn.requests("sendReconciliationThenReconcileForCPlus")[0].body.contains("\"endDate\":\"${LocalDate.now()}\""))
    }
}
