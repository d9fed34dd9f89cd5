/*
 * Supplies the main screen's ViewPager2 with its pages, building a fresh fragment whenever the
 * pager asks for a position. Positions matching MainActivity's home, schedule, account and message
 * index constants get those fragments, and any other position gets MineFragment.
 */
package com.calsalia.app.turbo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.fragment.AccountContainerFragment
import com.calsalia.app.turbo.ui.fragment.HomeFragment
import com.calsalia.app.turbo.ui.fragment.MessageFragment
import com.calsalia.app.turbo.ui.fragment.MineFragment
import com.calsalia.app.turbo.ui.fragment.ScheduleContainerFragment

class HomePageAdapter(fragmentActivity: FragmentActivity) :
	FragmentStateAdapter(fragmentActivity) {
	/**
	 * The pager shows positions 0 to 4, and the else branch below covers whichever of these no
	 * constant names.
	 */
	override fun getItemCount() = 5

	override fun createFragment(position: Int): Fragment {
		return when (position) {
			MainActivity.INDEX_HOME -> HomeFragment()
			MainActivity.INDEX_SCHEDULE -> ScheduleContainerFragment()
			MainActivity.INDEX_ACCOUNT -> AccountContainerFragment()
			MainActivity.INDEX_MESSAGE -> MessageFragment()
			else -> MineFragment()
		}
	}
}
