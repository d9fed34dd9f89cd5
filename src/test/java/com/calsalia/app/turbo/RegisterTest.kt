/*
 * Tests choosing a role at registration, switching roles, the work-type picker and the worker
 * profile form under Robolectric. login seeds an access token in ApiStandIn and stores the user
 * and role list through LoginBlock. open builds an activity and settles it. tapRow settles before
 * and after clicking a RecyclerView row, so the view holder exists and the click's effects have
 * run. Results of child pickers are fed back with receiveResult instead of running those screens.
 * The requests recorded by ApiStandIn show what was sent, or that nothing was.
 */
package com.calsalia.app.turbo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.WeakDialog
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.response.LoginUserInfo
import com.calsalia.app.turbo.data.response.ProvinceCityBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.LocationSelectActivity
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.RegisterSelectActivity
import com.calsalia.app.turbo.ui.activity.RegisterSwitchActivity
import com.calsalia.app.turbo.ui.activity.SelectWorkActivity
import com.calsalia.app.turbo.ui.activity.WorkerProfileEditActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.stub.server.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Choosing a role at registration and filling the worker profile. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest : ApiStandInTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /** A signed-in user as LoginBlock stores one, with the given role list. */
    private fun login(mobile: String, userId: Int, roles: List<String>) {
        ApiStandIn.seedAccessToken("at-reg", mobile, roles.firstOrNull())
        val info = LoginUserInfo(accessToken = "at-reg", mobile = mobile, refreshToken = "rt-reg", userId = userId,
            roleCode = roles.firstOrNull())
        LoginBlock.saveUserInfo(info)
        val list = roles.map { RoleItemBean(it, 0, it, 0, "", false, false) }
        if (list.isNotEmpty()) LoginBlock.saveRoleUserInfo(info, list[0].copy(selected = true), list.size)
        LoginBlock.saveRoleListInfo(list)
        mmkv.encode("is_show_privacy", true)
    }

    /**
     * The default intent just targets the class. The activity is settled before it is returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get().also { Screens.settle(it) }

    /**
     * The first settle lets the list lay out, so the view holder exists; the !! fails the test if
     * the position is not laid out. The second settle lets the click's updates run before
     * assertions.
     */
    private fun tapRow(activity: Activity, rv: RecyclerView, position: Int) {
        Screens.settle(activity)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        Screens.settle(activity)
    }

    @Test
    fun chooseCpAndReachTheProfileForm() {
        login("13655550001", 20001, emptyList())
        val select = open(RegisterSelectActivity::class.java)
        val rv = select.findViewById<RecyclerView>(R.id.rv_select_role)
        val confirm = select.findViewById<TextView>(R.id.tv_select_confirm)
        // Two roles are offered, and confirm stays disabled until one is chosen.
        assertEquals(2, rv.adapter!!.itemCount)
        assertTrue(Screens.visibleTexts(select).any { it.endsWith("工友") } &&
            Screens.visibleTexts(select).any { it.endsWith("班组长") })
        assertFalse(confirm.isEnabled)

        tapRow(select, rv, 0)
        tapRow(select, rv, 1) // single choice: CP replaces C
        assertTrue(confirm.isEnabled)
        assertFalse(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_select_role).isChecked)
        assertTrue(rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cb_select_role).isChecked)
        confirm.performClick()
        Screens.settle(select)

        // Confirm starts the profile form with ROLE_CODE CP. For that role the form shows its main
        // fields and hides the work-year row.
        val next = shadowOf(select).nextStartedActivity
        assertEquals(WorkerProfileEditActivity::class.java.name, next.component!!.className)
        assertEquals("CP", next.getStringExtra(WorkerProfileEditActivity.ROLE_CODE))
        val form = open(WorkerProfileEditActivity::class.java, next)
        assertTrue(form.findViewById<TextView>(R.id.tips).text.contains("班组长"))
        assertEquals(View.VISIBLE, form.findViewById<LinearLayout>(R.id.ll_main_forms).visibility)
        assertEquals(View.GONE, form.findViewById<LinearLayout>(R.id.ll_workYear).visibility)
    }

    @Test
    fun skipAsksThenOpensMainAsNewTaskAndSwitchPreselectsTheStoredType() {
        login("13655550002", 20002, emptyList())
        val select = open(RegisterSelectActivity::class.java)
        // The title bar's right view asks with a dialog before starting anything.
        select.mTitleBar.rightView.performClick()
        Screens.settle(select)
        assertTrue(shadowOf(select).nextStartedActivity == null)
        val dialog = ShadowDialog.getLatestDialog() as WeakDialog
        assertTrue(dialog.isShowing)
        dialog.positiveButton.performClick()
        Screens.settle(select)
        val main = shadowOf(select).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // Confirming starts MainActivity with both NEW_TASK and CLEAR_TASK and finishes the role
        // screen.
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && main.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(select.isFinishing)

        // a worker (C only) switching: C comes preselected, CP asks for more information first
        login("13912345678", 10002, listOf("C"))
        val switch = open(RegisterSwitchActivity::class.java)
        val rv = switch.findViewById<RecyclerView>(R.id.rv_select_role)
        assertTrue(rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<CheckBox>(R.id.cb_select_role).isChecked)
        // The CP row offers a view for completing the missing information.
        assertTrue(rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_complete_info) != null)
        assertTrue(switch.findViewById<TextView>(R.id.tv_select_confirm).isEnabled)
    }

    @Test
    fun workTypesMarkTheTappedGroupAndTheGroupsWithAPick() {
        login("13655550004", 20004, emptyList())
        val pick = open(SelectWorkActivity::class.java)
        val left = pick.findViewById<RecyclerView>(R.id.rv_left_tabs)
        val right = pick.findViewById<RecyclerView>(R.id.rv_right_tabs)
        // Waits until the left list has laid out at least two groups, settling on each poll so the
        // adapter data reaches the views.
        assertTrue(Screens.await { Screens.settle(pick); left.findViewHolderForAdapterPosition(1) != null })
        fun title(position: Int) = rowChild(left, position, R.id.tv_left_title) as TextView
        fun dot(position: Int) = rowChild(left, position, R.id.vDot)
        // The title of the group being viewed is shown in this colour.
        val red = pick.getColor(R.color.main_red)

        tapRow(pick, right, 0)                                            // 钢筋工, in the first group
        tapRow(pick, left, 1)                                             // the second group is the title now
        // After the switch, the first group's title is grey and shows a dot because it holds a
        // pick, while the second group is red.
        assertEquals(pick.getColor(R.color.color_848484), title(0).currentTextColor)
        assertEquals(View.VISIBLE, dot(0).visibility)
        assertEquals(red, title(1).currentTextColor)

        tapRow(pick, left, 0)
        tapRow(pick, right, 0)                                            // the pick taken back
        assertEquals(red, title(0).currentTextColor)
        // With its only pick taken back, the first group is red again as the viewed group, and
        // loses its dot.
        assertEquals(View.GONE, dot(0).visibility)
    }

    @Test
    fun fillAndSubmitAWorkerProfile() {
        login("13655550003", 20003, emptyList())
        val form = open(WorkerProfileEditActivity::class.java,
            Intent(app, WorkerProfileEditActivity::class.java).putExtra(WorkerProfileEditActivity.ROLE_CODE, "C"))
        // The space inside the name is stripped before sending: the body is expected to carry the
        // name without it.
        form.findViewById<AppCompatEditText>(R.id.name).setText("张 三")

        form.findViewById<LinearLayout>(R.id.ll_workType).performClick()
        val workPick = shadowOf(form).nextStartedActivityForResult
        assertEquals(SelectWorkActivity::class.java.name, workPick.intent.component!!.className)
        val works = arrayListOf(WorkDetailBean(101, "钢筋工"), WorkDetailBean(102, "木工"))
        // Feeds back two works, ids 101 and 102. The form is expected to list their names joined
        // by the enumeration comma and to send the ids as [101,102].
        shadowOf(form).receiveResult(workPick.intent, Activity.RESULT_OK, Intent().putExtra(SelectWorkActivity.BUNDLE_KEY, works))

        form.findViewById<LinearLayout>(R.id.ll_workPlace).performClick()
        val placePick = shadowOf(form).nextStartedActivityForResult
        assertEquals(LocationSelectActivity::class.java.name, placePick.intent.component!!.className)
        // The chosen city comes with its province, and the province is expected in the request
        // body.
        shadowOf(form).receiveResult(placePick.intent, Activity.RESULT_OK, Intent()
            .putStringArrayListExtra(LocationSelectActivity.SELECT_LOCATIONS, arrayListOf("杭州市"))
            .putParcelableArrayListExtra(LocationSelectActivity.SELECT_CITY_LIST, arrayListOf(ProvinceCityBean("杭州市", "浙江省"))))
        Screens.settle(form)
        assertTrue(Screens.visibleTexts(form).any { it.endsWith("钢筋工、木工") })
        assertTrue(Screens.visibleTexts(form).any { it.endsWith("杭州市") })
        val apply = form.findViewById<TextView>(R.id.btn_apply)
        assertTrue(apply.isEnabled)

        apply.performClick()
        // Submission runs asynchronously, so the start of MainActivity is polled. Only then are
        // the single registration request, the toast and the new C role on the server-side user
        // checked.
        assertTrue(Screens.await { shadowOf(form).nextStartedActivity?.component?.className == MainActivity::class.java.name })
        val body = ApiStandIn.requests("v1/register/action/registerForC").single().body
        assertTrue(body, body.contains("\"realName\":\"张三\"") && body.contains("\"generalRoleEnum\":\"C\""))
        assertTrue(body, body.contains("[101,102]") && body.contains("浙江省"))
        assertEquals("提交成功", toast())
        assertTrue(ApiStandIn.user("13655550003").getAsJsonArray("roles").toString().contains("C"))
    }

    @Test
    fun aBlankOrTooLongNameIsRefusedAndNothingIsSent() {
        login("13655550004", 20004, emptyList())
        val form = open(WorkerProfileEditActivity::class.java,
            Intent(app, WorkerProfileEditActivity::class.java).putExtra(WorkerProfileEditActivity.ROLE_CODE, "C"))
        // A work type is chosen first, so the name is the only field that can block the submit.
        form.findViewById<LinearLayout>(R.id.ll_workType).performClick()
        val workPick = shadowOf(form).nextStartedActivityForResult
        shadowOf(form).receiveResult(workPick.intent, Activity.RESULT_OK,
            Intent().putExtra(SelectWorkActivity.BUNDLE_KEY, arrayListOf(WorkDetailBean(101, "钢筋工"))))
        val name = form.findViewById<AppCompatEditText>(R.id.name)
        val apply = form.findViewById<TextView>(R.id.btn_apply)
        // Empties the queue of started activities, so the final null check only sees activities
        // started by the submit taps.
        while (shadowOf(form).nextStartedActivity != null) Unit // the picker opened above

        name.setText("   ")
        assertTrue(apply.isEnabled) // spaces count as typed, the check on submit refuses them
        apply.performClick()
        assertEquals(form.getString(R.string.name_non_null), toast())

        // 31 characters are refused with the length-limit message.
        name.setText("张".repeat(31))
        Thread.sleep(1100) // the submit button takes one tap a second (ClickThrottle)
        apply.performClick()
        assertEquals(form.getString(R.string.name_length_limit), toast())
        // Waits 500 ms so a late request would show, then checks that no registration request went
        // out and no screen started.
        Screens.await(500) { false }
        assertTrue(ApiStandIn.requests("v1/register/action/registerForC").isEmpty())
        assertTrue(shadowOf(form).nextStartedActivity == null)
    }

    @Test
    fun aSixthWorkTypeIsRefused() {
        login("13655550005", 20005, emptyList())
        val pick = open(SelectWorkActivity::class.java)
        val right = pick.findViewById<RecyclerView>(R.id.rv_right_tabs)
        val left = pick.findViewById<RecyclerView>(R.id.rv_left_tabs)
        assertTrue(Screens.await { (right.adapter?.itemCount ?: 0) > 0 })
        Screens.settle(pick)
        // Picks every work in the first group, then enough from the second to reach MAX_SELECT.
        // For example, with three works in the first group and the five picks the assertions
        // expect, positions 0 and 1 of the second group are tapped, and pos ends at 2.
        val firstGroup = right.adapter!!.itemCount
        for (i in 0 until firstGroup) tapRow(pick, right, i)
        tapRow(pick, left, 1)
        var pos = 0
        while (pos < SelectWorkActivity.MAX_SELECT - firstGroup) tapRow(pick, right, pos++)
        val selected = pick.findViewById<RecyclerView>(R.id.rv_select_tabs)
        assertEquals(6, selected.adapter!!.itemCount) // a header row, then the five picks

        // The sixth pick is refused with a toast, and the selected list keeps its header and five
        // rows.
        tapRow(pick, right, pos)
        assertEquals(pick.getString(R.string.most_select_five), toast())
        assertEquals(6, selected.adapter!!.itemCount)

        // OK returns the five picks under BUNDLE_KEY with RESULT_OK.
        pick.findViewById<TextView>(R.id.tv_ok_id).performClick()
        val result = shadowOf(pick).resultIntent.getParcelableArrayListExtra<WorkDetailBean>(SelectWorkActivity.BUNDLE_KEY)!!
        assertEquals(5, result.size)
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
    }
}
