/*
 * Supplies two ViewPager2 pages of CPAccountListFragment, one grouped by worker and one by date.
 */
package com.calsalia.app.turbo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calsalia.app.turbo.ui.fragment.CPAccountListFragment

/**
 * 账单适配器
 */
class AccountAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        // Position 0 is by worker and 1 is by date; any other position falls back to the by-worker
        // list.
        return when (position) {
            0 -> CPAccountListFragment.newInstance(CPAccountListFragment.TYPE_BY_WORKER)
            1 -> CPAccountListFragment.newInstance(CPAccountListFragment.TYPE_BY_DATE)
            else -> CPAccountListFragment.newInstance(CPAccountListFragment.TYPE_BY_WORKER)
        }
    }
}
