/*
 * Shows the account book for the current role: a visitor sees an empty placeholder whose button
 * starts RegisterSwitchActivity, and any other role gets a child fragment in fl_account_container,
 * CAccountFragment for role code "C" and CPAccountFragment otherwise. initView picks the page on
 * creation, and onResume and MainActivity's refresh signal both run showRoleView again so that a
 * role change switches the page. navigateAccountFragment creates each child lazily and records the
 * choice in mCurrentIndex, which the other paths check so the shown page is not added or shown
 * again.
 */
package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.activity.RegisterSwitchActivity
import com.calsalia.app.turbo.utils.FragmentHelper
import com.calsalia.app.turbo.utils.isVisitorRole
import com.calsalia.app.turbo.utils.getRoleCode
import com.calsalia.app.turbo.viewmodel.AccountViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.toStartActivity

import vendor.analytics.sdk.core.event.StatisticsAgent

/**
 * 账本父容器页面
 */
class AccountContainerFragment(private val layoutId: Int = R.layout.fragment_account_container) :
    BaseVmFragment<AccountViewModel>(), View.OnClickListener {

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initData() {
    }

    override fun refreshData() {

    }

    override fun doStatics() {
        // Reports a page-entry event to the analytics agent with no extra parameters.
        StatisticsAgent.onEvent("Enter_Account_Book_Page_20211217", null)
    }

    override fun initListener() {
        // The cast requires this fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        val homeViewModel = (activity as MainActivity).mViewModel
        homeViewModel.notifyChildFragmentRefresh.observe(this, Observer {
            showRoleView()
            // showRoleView has already aligned the page, so these checks switch only when the
            // shown index differs, and a repeated signal for an unchanged role changes nothing.
            if (getRoleCode() == "C" && mCurrentIndex != 0) {
                navigateAccountFragment(0)
            }
            if (getRoleCode() == "CP" && mCurrentIndex != 1) {
                navigateAccountFragment(1)
            }
            refreshData()
        })

        requireView().findViewById<TextView>(R.id.tv_complete_info).setOnClickListener(this)
    }

    /**
     * mCurrentIndex is still -1 here, so a non-visitor always gets a child page added; the
     * showRoleView call in onResume then finds the index matching and leaves it alone.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (isVisitorRole()) {
            requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.fl_account_container).visibility = View.GONE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_account_container).visibility = View.VISIBLE
            if (getRoleCode() == "C") {
                navigateAccountFragment(0)
            } else {
                navigateAccountFragment(1)
            }
        }
    }

    /**
     * type 0 is the C page and 1 the CP page. The first call for a type builds and adds that
     * fragment, passing its sibling, which stays null until it is created; later calls reuse the
     * stored instance through showHideFragment, so each child is created once per container.
     */
    private fun navigateAccountFragment(type: Int) {
        if (type == 0) {
            if (cAccountFragment == null) {
                cAccountFragment = CAccountFragment()
                FragmentHelper.addFragment(
                    R.id.fl_account_container,
                    cAccountFragment!!,
                    childFragmentManager,
                    false,
                    cpAccountFragment
                )
            } else {
                FragmentHelper.showHideFragment(
                    cAccountFragment,
                    childFragmentManager,
                    false,
                    cpAccountFragment
                )
            }
        } else {
            if (cpAccountFragment == null) {
                cpAccountFragment = CPAccountFragment()
                FragmentHelper.addFragment(
                    R.id.fl_account_container,
                    cpAccountFragment!!,
                    childFragmentManager,
                    false,
                    cAccountFragment
                )
            } else {
                FragmentHelper.showHideFragment(
                    cpAccountFragment,
                    childFragmentManager,
                    false,
                    cAccountFragment
                )
            }
        }
        mCurrentIndex = type
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_complete_info -> {
                // Marks the account tab as the origin before leaving; onResume sets it back to
                // INDEX_HOME when this page returns.
                TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_ACCOUNT
                toStartActivity(context, RegisterSwitchActivity::class.java)
            }
        }
    }

    private var cpAccountFragment: CPAccountFragment? = null
    private var cAccountFragment: CAccountFragment? = null
    /**
     * -1 until the first navigation, so it differs from both 0 and 1 and forces the first page to
     * be added.
     */
    private var mCurrentIndex = -1

    override fun onResume() {
        super.onResume()
        eventViewModel.getVerifyInfo()
        TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_HOME
        // The role may have changed on another screen (registration, role switch).
        showRoleView()
    }

    /**
     * Shows the empty view for a visitor, otherwise the account page of the current role ("C":
     * the C page, any other role: the CP page), as initView does on creation.
     */
    private fun showRoleView() {
        val visitor = isVisitorRole()
        requireView().findViewById<ConstraintLayout>(R.id.empty).visibility = if (visitor) View.VISIBLE else View.GONE
        requireView().findViewById<FrameLayout>(R.id.fl_account_container).visibility = if (visitor) View.GONE else View.VISIBLE
        if (!visitor) {
            // Unlike the refresh observer, this maps every non-visitor code other than "C", not
            // only "CP", to the CP page.
            val index = if (getRoleCode() == "C") 0 else 1
            if (mCurrentIndex != index) {
                navigateAccountFragment(index)
            }
        }
    }
}
