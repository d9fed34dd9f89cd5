/*
 * Shows three message pages in a ViewPager2 tied to a TabLayout whose tabs use a custom view with
 * a title and a count badge. MessageViewModel.noticeCount feeds the badges. It is reloaded on
 * every onResume and each time MainActivity's notifyChildFragmentRefresh fires, and each new value
 * redraws the badges. The static scrollTodo flag, once set, makes the next onResume jump to the
 * to-do page.
 */
package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.NoticeBean
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.MessagePageAdapter
import com.calsalia.app.turbo.viewmodel.MessageViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 消息：待办 / 隐患 / 通知 三个分页，标签上显示各自的未处理数量。
 */
class MessageFragment(private val layoutId: Int = R.layout.fragment_message) :
    BaseVmFragment<MessageViewModel>() {

    companion object {
        /**
         * Set by the home to-do card before it opens this tab: the next time the tab shows, the
         * to-do page is selected and the flag is cleared.
         */
        @JvmStatic
        var scrollTodo = false

        /**
         * Page indices, in the same order as tabTitles and the counts array in showCounts.
         */
        const val INDEX_TASK = 0
        const val INDEX_RISK = 1
        const val INDEX_NOTICE = 2
    }

    private val tabTitles by lazy {
        arrayOf(getString(R.string.message_task), getString(R.string.message_risk), getString(R.string.message_notice))
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.message_center)
        val viewPager = requireView().findViewById<ViewPager2>(R.id.vp2)
        viewPager.adapter = MessagePageAdapter(childFragmentManager, lifecycle)
        // The limit equals the number of pages, so all three stay alive once created.
        viewPager.offscreenPageLimit = tabTitles.size
        TabLayoutMediator(requireView().findViewById(R.id.tab_layout), viewPager) { tab, position ->
            tab.setCustomView(R.layout.tab_message_layout)
            tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text = tabTitles[position]
        }.attach()
        // Draws any count the view model already holds. This must come after attach, because
        // showCounts looks the badges up inside the custom tab views.
        showCounts(mViewModel.noticeCount.value)
    }

    override fun initListener() {
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.noticeCount.observe(this) {
            showCounts(it)
        }
        (activity as MainActivity).mViewModel.notifyChildFragmentRefresh.observe(this) {
            refreshData()
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        if (scrollTodo) {
            scrollTodo = false
            // false switches off the smooth scroll, so the to-do page appears without animation.
            requireView().findViewById<ViewPager2>(R.id.vp2).setCurrentItem(INDEX_TASK, false)
        }
        // Runs on every resume, including the first. This is where the counts are first fetched,
        // since initData is empty.
        refreshData()
    }

    override fun refreshData() {
        mViewModel.getNoticeCount()
    }

    /**
     * Each tab shows its count after the title; a count of 0 (or no data yet) hides it.
     */
    private fun showCounts(bean: NoticeBean?) {
        val tabLayout = view?.findViewById<TabLayout>(R.id.tab_layout) ?: return
        // A null bean counts each tab as 0. For example, a taskCount of 150 shows "99+", 5 shows
        // "5", and 0 hides the badge.
        val counts = intArrayOf(bean?.taskCount ?: 0, bean?.riskCount ?: 0, bean?.noticeCount ?: 0)
        for (i in counts.indices) {
            // A tab without its custom view or badge is skipped.
            val countView = tabLayout.getTabAt(i)?.customView?.findViewById<TextView>(R.id.tv_tab_count) ?: continue
            if (counts[i] > 0) {
                countView.text = if (counts[i] > 99) "99+" else counts[i].toString()
                countView.visibility = View.VISIBLE
            } else {
                countView.visibility = View.GONE
            }
        }
    }
}
