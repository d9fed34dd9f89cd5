/*
 * Shows a list of roles loaded through LoginViewModel, lets the user pick at most one, and sends
 * that pick to the view model on confirm. initView sets up the title bar, the list and the
 * listeners, then requests role data. initObserver fills the adapter when roleList emits, and it
 * opens MainActivity and finishes when selectStatus emits true. Selection state lives in each
 * RoleItemBean's selected flag, which the click handler, the observer and onClick all read or
 * change. The confirm button starts disabled and is enabled once an item is selected.
 */
package com.calsalia.app.turbo.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import vendor.analytics.sdk.core.event.StatisticsAgent
import app.common.aspect.ClickThrottle
import app.core.widget.titlebar.listener.TitleBarListener
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.ui.adapter.RoleAdapter
import com.calsalia.app.turbo.viewmodel.LoginViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.refresh
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class SelectRoleActivity(
    private val layoutId: Int = R.layout.activity_select_role
) : BaseVmActivity<LoginViewModel>(), View.OnClickListener {
    override fun getLayoutId() = layoutId
    private var isFromMine = false
    private var roleCount = 0
    private var selectRoleItem: RoleItemBean? = null
    private var roleList: List<RoleItemBean> = ArrayList()
    private val roleAdapter: RoleAdapter by lazy {
        RoleAdapter(R.layout.item_select_role, null)
    }

    private fun initData() {
        // Missing extras default to false; the flag later picks the third argument passed to
        // MainActivity.start.
        isFromMine = intent.extras?.getBoolean("isFromMine", false) ?: false
        mTitleBar.apply {
            leftView.visibility = View.VISIBLE
            titleView.text = this@SelectRoleActivity.resources.getString(R.string.select_role)
            setTitleBarListener(object : TitleBarListener {
                override fun onLeftClick(view: View?) {
                    finish()
                }

                override fun onRightClick(view: View?) {

                }

                override fun onTitleClick(view: View?) {

                }
            })
        }
        findViewById<RecyclerView>(R.id.rv_select_role).layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.rv_select_role).adapter = roleAdapter
        // The result arrives asynchronously through the roleList observer, not as a return value.
        mViewModel.getRoleData()
        findViewById<TextView>(R.id.tv_select_confirm).isEnabled = false
    }

    private fun setListener() {
        // Pull-to-refresh reloads the roles; the roleList observer ends the refresh animation.
        findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).refresh { mViewModel.getRoleData() }
        findViewById<TextView>(R.id.tv_select_confirm).setOnClickListener(this)
        // With A selected, tapping B clears A and selects B, so confirm stays enabled; tapping B
        // again clears it and disables confirm.
        roleAdapter.setOnItemClickListener { _, _, position ->
            val itemBean = roleAdapter.data[position]
            val list = roleAdapter.data
            // Only one role can be selected; clicking the selected one again clears it
            for (item in list) {
                if (item == itemBean) {
                    item.selected = !item.selected
                    findViewById<TextView>(R.id.tv_select_confirm).isEnabled = item.selected
                } else {
                    item.selected = false
                }
            }
            // The whole list is redrawn because up to two rows change per tap.
            roleAdapter.notifyDataSetChanged()
            StatisticsAgent.trackEvent("Click_Login_Enter_UserRoleSelect", null)
        }
    }

    override fun doStatics() {
        StatisticsAgent.trackEvent("Enter_RoleSelect_Page", null)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.roleList.observe(this, Observer { list ->
            findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).finishRefresh()
            // Kept so onClick can find the selected item and pass the full list on.
            roleList = list
            if (list.isNotEmpty()) {
                roleCount = list.size
                roleAdapter.setList(list)
                // A role already marked selected in the loaded data enables confirm; this path
                // only enables and never disables it.
                for (item in list) {
                    if (item.selected) {
                        findViewById<TextView>(R.id.tv_select_confirm).isEnabled = true
                    }
                }
            } else {
                // An empty result does not call setList, so rows from an earlier load stay on
                // screen.
                roleCount = 0
            }
            // The button is shown after the first response, whether or not the list is empty.
            findViewById<TextView>(R.id.tv_select_confirm).visibility = View.VISIBLE
        })

        mViewModel.selectStatus.observe(this, Observer { isSelect ->
            if (isSelect) {
                // The two calls differ only in the third argument, which is false when isFromMine
                // is set and true otherwise.
                if (isFromMine) {
                    MainActivity.start(mContext, TurboApplication.FROM_TAB_INDEX, false)
                } else {
                    MainActivity.start(mContext, TurboApplication.FROM_TAB_INDEX, true)
                }
                StatisticsAgent.trackEvent("Click_UserRoleSelect_Confirm", null)
                finish()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        initData()
        setListener()
    }

    @ClickThrottle
    override fun onClick(v: View) {
        if (v.id == R.id.tv_select_confirm) {
            // The field is reset so that an earlier press can't leave a stale pick; if no item is
            // selected, null is sent to selectRole.
            selectRoleItem = null
            for (item in roleList) {
                if (item.selected) {
                    selectRoleItem = item
                    break
                }
            }
            mViewModel.selectRole(selectRoleItem, roleList, roleCount)
        }
    }

    override fun showTitleBar(): Boolean = true
}
