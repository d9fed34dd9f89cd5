package com.calsalia.app.turbo

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.maia.webkit.MaiaWebActivity
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.response.LoginUserInfo
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.stub.server.ApiStandIn
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/* Helpers shared by the tests. */

/** Runs the API stand-in for the class and clears what it keeps before each test. */
abstract class ApiStandInTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun startApi() {
            ApiStandIn.start()
        }
    }

    @Before
    fun resetApi() {
        ApiStandIn.reset()
    }
}

/** A signed-in user as LoginBlock stores one, with [role] chosen. */
internal fun signIn(mobile: String = "13800138000", role: String = "C", roleId: Int = 3, userId: Int = 10001,
                    realName: String = "") {
    val token = "at-$mobile"
    ApiStandIn.seedAccessToken(token, mobile, role)
    LoginBlock.saveUserInfo(LoginUserInfo(accessToken = token, mobile = mobile, userId = userId, username = mobile,
        realName = realName))
    mmkv.encode("select_role_info", RoleItemBean(role, roleId, if (role == "CP") "班组长" else "工友", 0, "", true, false))
    mmkv.encode("is_show_privacy", true)
}

/** A signed-in user with [token] and a role list of [role] alone, chosen. */
internal fun saveLogin(token: String, mobile: String, userId: Int, role: String, realName: String = "") {
    ApiStandIn.seedAccessToken(token, mobile, role)
    val info = LoginUserInfo(accessToken = token, mobile = mobile, refreshToken = "rt-$token", userId = userId,
        realName = realName, roleCode = role)
    LoginBlock.saveUserInfo(info)
    val roleBean = RoleItemBean(role, 0, role, 0, "", true, false)
    LoginBlock.saveRoleUserInfo(info, roleBean, 1)
    LoginBlock.saveRoleListInfo(listOf(roleBean))
    mmkv.encode("is_show_privacy", true)
}

/** The next activity [from] starts, waited for. */
internal fun awaitStarted(from: Activity): Intent {
    var next: Intent? = null
    assertTrue(Screens.await { next = shadowOf(from).nextStartedActivity; next != null })
    return next!!
}

/** A session as the stored keys hold it, with [role] chosen (null: a visitor). */
internal fun login(mobile: String, role: String?) {
    ApiStandIn.seedAccessToken("at-s", mobile, role ?: "C")
    mmkv.encode("user_access_token", "at-s")
    mmkv.encode("user_id", 10001)
    mmkv.encode("user_mobile", mobile)
    mmkv.encode("is_show_privacy", true)
    if (role != null) mmkv.encode("select_role_info", RoleItemBean(roleCode = role, roleId = 1, roleName = role))
    else mmkv.removeValueForKey("select_role_info")                  // the store outlives a test
}

internal fun openTab(tab: Int): FragmentActivity {
    val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
        .putExtra(MainActivity.SELECT_INDEX, tab)
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    Screens.settle(activity)
    return activity
}

internal inline fun <reified T : Fragment> FragmentActivity.fragment(): T = findFragment(supportFragmentManager.fragments, T::class.java)
    ?: error("no ${T::class.java.simpleName} among " + tree(supportFragmentManager.fragments))

internal fun tree(list: List<Fragment>): String =
    list.joinToString(prefix = "[", postfix = "]") { it.javaClass.simpleName + tree(it.childFragmentManager.fragments) }

internal fun <T : Fragment> findFragment(list: List<Fragment>, cls: Class<T>): T? =
    list.firstNotNullOfOrNull { if (cls.isInstance(it)) cls.cast(it) else findFragment(it.childFragmentManager.fragments, cls) }

/** The shown day cell under [root] whose number is [day]; clicks the cell (the clickable parent). */
internal fun tapDay(root: View, day: Int, dayId: Int = R.id.tv_one_day) {
    fun find(v: View): TextView? {
        if (!v.isShown) return null
        if (v is TextView && v.id == dayId && v.text.toString() == day.toString()) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i))?.let { return it }
        return null
    }
    var cell: View = find(root) ?: error("no day $day shown")
    while (!cell.hasOnClickListeners()) cell = cell.parent as View
    cell.performClick()
}

internal fun rowChild(rv: RecyclerView, position: Int, id: Int): View =
    rv.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(id)

/** Text of the latest toast: IconToastUtils shows a custom view, plain toasts a text. */
internal fun toast(): String? {
    val toast = ShadowToast.getLatestToast() ?: return null
    return toast.view?.findViewById<TextView>(R.id.baselib_toast_msg)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()
}

/** The next started intent that [matches] (others the screen started meanwhile are skipped). */
internal fun started(activity: FragmentActivity, matches: (Intent) -> Boolean): Intent {
    while (true) {
        val next = shadowOf(activity).nextStartedActivity ?: error("no matching activity started")
        if (matches(next)) return next
    }
}

internal fun nextUrl(activity: FragmentActivity): String? =
    started(activity) { it.component?.className == MaiaWebActivity::class.java.name }.getStringExtra(MaiaWebActivity.EXTRA_URL)
