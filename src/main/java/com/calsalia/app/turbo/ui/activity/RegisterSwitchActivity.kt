/*
 * Lets the user pick one role from a list supplied by RegisterViewModel and confirm it. initView
 * sets up the title bar and the list, then asks the view model for role data. initObserver fills
 * the adapter from the roleList live data. Tapping a row changes the selected flags on the row
 * objects the adapter holds. Confirm scans roleList for the selected row and sends it to
 * selectRole. When selectStatus then reports true, the screen opens MainActivity on the mine tab
 * and closes.
 */
package com.calsalia.app.turbo.ui.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.ui.adapter.RegisterItemAdapter
import com.calsalia.app.turbo.ui.adapter.RegisterItemBean
import com.calsalia.app.turbo.viewmodel.RegisterViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import app.common.aspect.ClickThrottle
import com.chad.library.adapter.base.listener.OnItemClickListener
import app.core.widget.titlebar.listener.TitleBarListener
import vendor.analytics.sdk.core.event.StatisticsAgent
import kotlinx.android.synthetic.main.activity_register_switch.*

/**
 * 切换身份
 * @Name: RegisterSwitchActivity
 * @Description： 切换身份
 */
class RegisterSwitchActivity(private val layoutId: Int = R.layout.activity_register_switch) :
    BaseVmActivity<RegisterViewModel>(), View.OnClickListener {

    // Supplies the constructor's layout, which defaults to the role selection screen.
    override fun getLayoutId(): Int {
        return layoutId
    }

    var roleList: MutableList<RegisterItemBean> = mutableListOf()

    private val roleAdapter: RegisterItemAdapter by lazy {
        RegisterItemAdapter()
    }

    var selectRoleItem: RoleItemBean? = null
    override fun showTitleBar(): Boolean {
        return true
    }

    private fun initData() {
        // Confirm starts disabled until the role data request or a row tap enables it.
        tv_select_confirm.isEnabled = false
        mTitleBar.leftView.visibility = View.VISIBLE
        mTitleBar.titleView.text = getString(R.string.select_role)
        mTitleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {

            }

            override fun onRightClick(v: View?) {
            }

        })

        rv_select_role.layoutManager = LinearLayoutManager(mContext)
        rv_select_role.adapter = roleAdapter
        // The button state is overwritten with whatever getRoleData(true) returns, replacing the
        // false set above.
        tv_select_confirm.isEnabled = mViewModel.getRoleData(true)
    }

    private fun setListener() {
        tv_select_confirm.setOnClickListener(this)
        roleAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val data = roleAdapter.data[position]
                // Rows whose role needs more information ignore taps: nothing is selected or
                // deselected.
                if (!data.roleItemBean.needCompleteInfo) {
                    // Keeps at most one row selected. The tapped row toggles and every other row
                    // is cleared, so tapping the selected row again deselects it and disables
                    // confirm.
                    roleAdapter.data.forEach { item ->
                        if (item == data) {
                            item.roleItemBean.selected = !item.roleItemBean.selected
                            tv_select_confirm.isEnabled = item.roleItemBean.selected
                        } else {
                            item.roleItemBean.selected = false
                        }
                    }
                    // The whole list is redrawn because rows other than the tapped one may have
                    // changed.
                    roleAdapter.notifyDataSetChanged()
                }
            }
        })
    }

    override fun doStatics() {
        StatisticsAgent.onEvent("Enter_SelectRolePage_20210907", null)
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.roleList.observe(this, Observer {
            // The adapter gets the same row objects, so flags changed by taps are seen when
            // onClick scans this list.
            roleList = it.toMutableList()
            roleAdapter.setList(roleList)
        })

        mViewModel.selectStatus.observe(this, Observer {
            // Only a true status leads on to the main screen; false leaves the user here.
            if (it){
                MainActivity.start(mContext, MainActivity.INDEX_MINE, false)
                StatisticsAgent.onEvent("Click_UserRoleSelect_Confirm", null)
                finish()
            }
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        initData()
        setListener()
    }

    // Repeated clicks within the annotation's interval are ignored
    @ClickThrottle
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_select_confirm -> {
                // Cleared first so an earlier choice is not resent; if no row is selected,
                // selectRole receives null.
                selectRoleItem = null
                for (item in roleList) {
                    if (item.roleItemBean.selected) {
                        selectRoleItem = item.roleItemBean
                        break
                    }
                }
                mViewModel.selectRole(selectRoleItem)
            }
        }
    }
}
