package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.widget.TextView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.utils.FragmentHelper
import com.calsalia.app.turbo.utils.roleCode
import com.calsalia.app.turbo.viewmodel.ScheduleViewModel
import com.calsalia.common.utils.LogUtils.LogLevel
import com.calsalia.library.baselib.base.BaseVmFragment
import app.analytics.sdk.core.event.StatisticsAgent

class ScheduleContainerFragment(override val layoutId: Int = R.layout.fragment_schedule_container) :
    BaseVmFragment<ScheduleViewModel>() {

    /**
     * -1 means no child is shown yet, so the first initData always navigates. 0 is the CP list and
     * 1 is the other schedule.
     */
    private var mCurrentIndex = -1

    private var scheduleCFragment: ScheduleCFragment? = null

    private var scheduleCPFragment: ScheduleCPFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun doStatics() {
        StatisticsAgent.trackEvent("Enter_Schedule_Page_20211217", null)
    }

    override fun initData() {
        // "CP" roles get ScheduleCPFragment and all other roles get ScheduleCFragment. The index
        // check skips the work when the right child is already visible.
        if (roleCode == "CP") {
            if (mCurrentIndex != 0) {
                requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.schedule_list)
                navigateAccountFragment(0)
            }
        } else {
            if (mCurrentIndex != 1) {
                requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.my_schedule)
                navigateAccountFragment(1)
            }
        }
    }

    override fun initListener() {
        (activity as MainActivity).mViewModel.let {
            // Each parent notification re-runs initData, so the visible child follows the current
            // roleCode.
            it.notifyChildFragmentRefresh.observe(this) {
                initData()
            }
        }
    }

    override fun refreshData() {
    }


    override fun onResume() {
        super.onResume()
        eventViewModel.getVerifyInfo()
        TurboApplication.FROM_TAB_INDEX = 0
    }

    /**
     * Each child is created and added only once. Later switches go through showHideFragment, with
     * the other child passed along.
     */
    private fun navigateAccountFragment(index: Int) {
        try {
            if (index == 0) {
                if (scheduleCPFragment == null) {
                    scheduleCPFragment = ScheduleCPFragment()
                    FragmentHelper.addFragment(
                        R.id.fl_schedule_container,
                        scheduleCPFragment!!,
                        childFragmentManager,
                        false,
                        null
                    )
                } else {
                    FragmentHelper.showHideFragment(scheduleCPFragment, childFragmentManager, false, scheduleCFragment)
                }
            } else {
                if (scheduleCFragment == null) {
                    scheduleCFragment = ScheduleCFragment()
                    FragmentHelper.addFragment(
                        R.id.fl_schedule_container,
                        scheduleCFragment!!,
                        childFragmentManager,
                        false,
                        null
                    )
                } else {
                    FragmentHelper.showHideFragment(scheduleCFragment, childFragmentManager, false, scheduleCPFragment)
                }
            }
        } catch (e: Exception) {
            e.message
            LogLevel.E
        }
        // This is recorded even if the switch threw, so initData will not try the same index
        // again.
        mCurrentIndex = index
    }

}
