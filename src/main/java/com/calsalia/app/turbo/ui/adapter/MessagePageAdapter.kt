/*
 * Gives the message screen's ViewPager2 its three pages, tied to the given FragmentManager and
 * Lifecycle so a fragment can host the pager. The risk and notice index constants select those
 * fragments, and every other position shows TaskFragment.
 */
package com.calsalia.app.turbo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calsalia.app.turbo.ui.fragment.MessageFragment
import com.calsalia.app.turbo.ui.fragment.NoticeFragment
import com.calsalia.app.turbo.ui.fragment.RiskFragment
import com.calsalia.app.turbo.ui.fragment.TaskFragment

class MessagePageAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
	FragmentStateAdapter(fragmentManager, lifecycle) {
	override fun getItemCount() = 3

	override fun createFragment(position: Int): Fragment {
		return when (position) {
			MessageFragment.INDEX_RISK -> RiskFragment()
			MessageFragment.INDEX_NOTICE -> NoticeFragment()
			else -> TaskFragment()
		}
	}
}
