package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.utils.FragmentHelper
import com.calsalia.app.turbo.utils.getRoleCode
import com.calsalia.app.turbo.viewmodel.ScheduleViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.getMmkv
import vendor.analytics.sdk.core.event.StatisticsAgent

class ScheduleContainerFragment(private val layoutId: Int = R.layout.fragment_schedule_container) :
    BaseVmFragment<ScheduleViewModel>() {

    override fun getLayoutId() = layoutId

    /**
     * -1 means no child is shown yet, so the first initData always navigates. 0 is the CP list and
     * 1 is the other schedule.
     */
    private var mCurrentIndex = -1

    private var scheduleCFragment: ScheduleCFragment? = null

    private var scheduleCPFragment: ScheduleCPFragment? = null

    override fun initView(savedInstanceState: Bundle?) {
        // A new main screen starts on another tab, so a flag left from an earlier run is cleared.
        getMmkv().encode(IS_SCHEDULE_TAB, false)
    }

    override fun doStatics() {
        StatisticsAgent.trackEvent("Enter_Schedule_Page_20211217", null)
    }

    override fun initData() {
        // "CP" roles get ScheduleCPFragment and all other roles get ScheduleCFragment. The index
        // check skips the work when the right child is already visible.
        if (getRoleCode() == "CP") {
            if (mCurrentIndex != 0) {
                requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.schedule_list)
                navigateScheduleFragment(0)
            }
        } else {
            if (mCurrentIndex != 1) {
                requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.my_schedule)
                navigateScheduleFragment(1)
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
        TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_HOME
        // The web pages opened from here ask the bridge (/isCurrentSchedule) whether they came
        // from the schedule tab.
        getMmkv().encode(IS_SCHEDULE_TAB, true)
    }

    override fun onPause() {
        super.onPause()
        // Another tab was chosen while the main screen stays in front (or the screen is closing).
        // A page opened on top of the main screen keeps the flag.
        val host = activity
        if (host == null || host.isFinishing || host.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            getMmkv().encode(IS_SCHEDULE_TAB, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        getMmkv().encode(IS_SCHEDULE_TAB, false)
    }

    companion object {
        /** Read by app.common.WebBridgeHandler for the bridge path /isCurrentSchedule. */
        const val IS_SCHEDULE_TAB = "IS_SCHEDULE_TAB"
    }

    /**
     * Each child is created and added only once. Later switches go through showHideFragment, with
     * the other child passed along.
     */
    private fun navigateScheduleFragment(index: Int) {
        try {
            if (index == 0) {
                if (scheduleCPFragment == null) {
                    scheduleCPFragment = ScheduleCPFragment()
                    FragmentHelper.addFragment(
                        R.id.fl_schedule_container,
                        scheduleCPFragment!!,
                        childFragmentManager,
                        false,
                        scheduleCFragment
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
                        scheduleCPFragment
                    )
                } else {
                    FragmentHelper.showHideFragment(scheduleCFragment, childFragmentManager, false, scheduleCPFragment)
                }
            }
            // Recorded only once the switch went through, so a failed one is tried again.
            mCurrentIndex = index
        } catch (e: Exception) {
        }
    }

}
