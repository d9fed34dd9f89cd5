/*
 * Lets the user pick one role from a list loaded by RegisterViewModel and submit it, or skip role
 * selection from the title bar. initView sets up the title bar, list and confirm button, then
 * wires the listeners. initObserver fills the adapter from roleList and opens
 * WorkerProfileEditActivity when selectStatus reports true. Tapping a role that needs more
 * information opens the editor at once; other taps toggle a single selection that also enables or
 * disables the confirm button. Confirm looks for the first selected role in roleList and passes
 * it, possibly null, to selectRole.
 */
package com.calsalia.app.turbo.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.ui.adapter.RegisterItemAdapter
import com.calsalia.app.turbo.ui.adapter.RegisterItemBean
import com.calsalia.app.turbo.viewmodel.RegisterViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import app.common.aspect.ClickThrottle
import app.ui.dialog.WeakDialog
import app.core.widget.titlebar.listener.TitleBarListener
import vendor.analytics.sdk.core.event.StatisticsAgent

@NBSInstrumented
class RegisterSelectActivity(private val layoutId: Int = R.layout.activity_register_select) : BaseVmActivity<RegisterViewModel>(),
    View.OnClickListener {

    override fun getLayoutId() = layoutId

    /**
     * onClick resets this and sets it to the submitted role; the selectStatus observer reads it
     * and falls back to roleCode when it is null.
     */
    private var selectRoleItem :RoleItemBean?= null
    /**
     * Stays "C" until an item is tapped; the last tapped role, which opens the editor for roles that
     * need more information. The selectStatus observer opens it for the submitted role.
     */
    private var roleCode :String = "C"


    private val roleAdapter: RegisterItemAdapter by lazy { RegisterItemAdapter() }

    private var roleList = mutableListOf<RegisterItemBean>()

    override fun showTitleBar(): Boolean = true

    override fun initView(savedInstanceState: Bundle?) {
        initData()
        setListener()
    }

    override fun initObserver() {
        super.initObserver()
        // toMutableList copies the list but keeps the same bean objects. Selection flags changed
        // through the adapter's items can therefore be read here in onClick, as long as setList
        // keeps those same objects.
        mViewModel.roleList.observe(this) {
            roleList = it.toMutableList()
            roleAdapter.setList(it)
        }
        // Only a true status opens the editor; false is ignored here.
        mViewModel.selectStatus.observe(this) {
            if (it){
                // If confirm found no selected item, selectRoleItem is null and the last tapped
                // roleCode, or "C" if nothing was tapped, is passed.
                WorkerProfileEditActivity.start(mContext, selectRoleItem?.roleCode ?: roleCode)
            }
        }

    }

    private fun initData() {

        mTitleBar.leftView.visibility = View.VISIBLE
        mTitleBar.rightView.visibility = View.VISIBLE
        mTitleBar.rightTitleView.text = getString(R.string.jump)
        mTitleBar.titleView.text = getString(R.string.select_role)
        mTitleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onTitleClick(v: View?) {
            }

            override fun onLeftClick(v: View?) {
                finish()
            }
            // The skip button asks for confirmation first. The negative choice only logs an event;
            // the positive choice leaves for the main screen.
            override fun onRightClick(v: View?) {
                // Any exception while building or showing the dialog is logged, and no skip
                // happens.
                try {
                    val dialog = WeakDialog.Builder(mContext).apply {
                        content = getString(R.string.jump_notice_content)
                        canceledOnTouchOutside = true
                        negativeText = getString(R.string.back_select_role)
                        negativeListener = object : WeakDialog.OnInputClickListener {
                            override fun onClick(dialog: WeakDialog?, view: View?, input: String?) {
                                StatisticsAgent.onEvent(
                                    "Click_Cancel_Logout",
                                    null
                                )
                            }
                        }
                        positiveText = getString(R.string.ok)
                        positiveListener = object : WeakDialog.OnInputClickListener {
                            override fun onClick(dialog: WeakDialog?, view: View?, input: String?) {
                                MainActivity.start(mContext, TurboApplication.FROM_TAB_INDEX, true)
                                StatisticsAgent.onEvent(
                                    "Click_JumpSelect_20210907",
                                    null
                                )
                                // Finishes this activity after starting MainActivity, so it is
                                // removed from the back stack.
                                finish()
                            }
                        }
                    }.build()
                    dialog.show()

                } catch (e: Exception) {
                    LogUtils.e("e=${e.message}")
                }
            }
        })
        findViewById<RecyclerView>(R.id.rv_select_role).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_select_role).adapter = roleAdapter
        // The boolean from getRoleData(false) sets the confirm button's starting enabled state.
        // The items themselves reach the adapter through the roleList observer.
        val hasSelectedRole = mViewModel.getRoleData(false)
        findViewById<TextView>(R.id.tv_select_confirm).isEnabled = hasSelectedRole
    }

    /**
     * 监听
     */
    private fun setListener() {
        findViewById<TextView>(R.id.tv_select_confirm).setOnClickListener(this)
        roleAdapter.setOnItemClickListener { _, _, position ->
            val bean = roleAdapter.data[position]
            roleCode = bean.roleItemBean.roleCode
            // Roles that need more information skip selection: the editor opens and no selected
            // flags change.
            if (bean.roleItemBean.needCompleteInfo) {
                WorkerProfileEditActivity.start(mContext,roleCode)
            } else {
                // Single select: with items A, B and C and B selected, tapping A selects A, clears
                // B and C and enables confirm. Tapping A again deselects it and disables confirm.
                roleAdapter.data.forEach {
                    if (it == bean) {
                        it.roleItemBean.selected = !it.roleItemBean.selected
                        findViewById<TextView>(R.id.tv_select_confirm).isEnabled = it.roleItemBean.selected
                    } else {
                        it.roleItemBean.selected = false
                    }
                }
                // The whole list is refreshed because up to two rows change.
                roleAdapter.notifyDataSetChanged()
            }
        }

    }

    @ClickThrottle
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_select_confirm -> {
                selectRoleItem = null
                // The first selected item is used. If none is selected, null goes to selectRole.
                for (it in roleList) {
                    if (it.roleItemBean.selected) {
                        selectRoleItem = it.roleItemBean
                        break
                    }
                }
                mViewModel.selectRole(selectRoleItem)
            }
        }
    }

    /**
     * Logs the page-entry event to StatisticsAgent with no extra parameters.
     */
    override fun doStatics() {
        StatisticsAgent.onEvent(
            "Enter_SelectRolePage_20210907",
            null
        )
    }




}
