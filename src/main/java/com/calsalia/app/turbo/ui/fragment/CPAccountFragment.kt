/*
 * Shows the CP account book: a collapsing header with action links and a date range, above a
 * two-tab ViewPager2 filled by AccountAdapter. initData requests filter data, and the observer in
 * initObserver redraws the range label whenever cpAccountFilterData changes. The view model's
 * startDate and endDate strings are shared state: the date dialog overwrites them and refetches,
 * and the label and history link read them back. Link buttons take their targets from the latest
 * filter value and do nothing while it or the URL is null.
 */
package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.adapter.AccountAdapter
import com.calsalia.app.turbo.ui.dialog.SelectDateDurationDialog
import com.calsalia.app.turbo.viewmodel.AccountViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.jumpH5Page

import java.time.LocalDate

import app.common.aspect.ClickThrottle
import ui.adapter.BaseDialog

/**
 * Cp账本页
 */
class CPAccountFragment(private val layoutId: Int = R.layout.fragment_account_cplus) :
    BaseVmFragment<AccountViewModel>(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var accountAdapter: AccountAdapter

    override fun initData() {
        mViewModel.getCPAccountBookFilter()
    }

    override fun initListener() {
        requireView().findViewById<TextView>(R.id.tv_batch_account).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_want_account).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_duration).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_history).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_title_history).setOnClickListener(this)
        requireView().findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object :
            AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset runs from 0 when fully expanded to -totalScrollRange when fully
                // collapsed, so the sum is the pixels left before collapse. With a range of 300,
                // an offset of -260 leaves 40, which is under 50, so both titles become opaque;
                // -200 leaves 100 and hides them. The change is abrupt, with no fade.
                if (appBarLayout.totalScrollRange + verticalOffset < 50) {
                    requireView().findViewById<TextView>(R.id.tv_title_history).alpha = 1f
                    requireView().findViewById<TextView>(R.id.tv_cpAccount).alpha = 1f
                } else {
                    requireView().findViewById<TextView>(R.id.tv_title_history).alpha = 0f
                    requireView().findViewById<TextView>(R.id.tv_cpAccount).alpha = 0f
                }
            }

        })
    }

    override fun initObserver() {
        super.initObserver()
        // The emitted value is ignored; the label is built from the view model's dates, which the
        // dialog sets before each refetch.
        mViewModel.cpAccountFilterData.observe(this, Observer {
            // ISO dates show as yyyy.MM.dd, joined by a hyphen.
            requireView().findViewById<TextView>(R.id.tv_duration).text =
                "${mViewModel.startDate?.replace("-", ".")}-${mViewModel.endDate?.replace("-", ".")}"
        })
    }

    override fun initView(savedInstanceState: Bundle?) {
        val tabList =
            arrayOf(getString(R.string.sort_by_worker), getString(R.string.sort_by_date))
        // childFragmentManager and this fragment's lifecycle make the pages child fragments bound
        // to this page.
        accountAdapter = AccountAdapter(childFragmentManager, lifecycle)
        requireView().findViewById<ViewPager2>(R.id.vp2).adapter = accountAdapter
        TabLayoutMediator(
            requireView().findViewById(R.id.tab_layout),
            requireView().findViewById(R.id.vp2)
        ) { tab, position ->
            tab.setCustomView(R.layout.tab_layout)
            // position indexes tabList, which holds two labels, so the adapter must offer at most
            // two pages.
            tab.customView?.findViewById<TextView>(R.id.tv_tab_title)?.text = tabList[position]
        }.attach()
        // Selects the first tab without the smooth-scroll animation.
        requireView().findViewById<ViewPager2>(R.id.vp2).setCurrentItem(0, false)
    }

    @ClickThrottle
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_batch_account -> {
                val url = mViewModel.cpAccountFilterData.value?.batchReconcileRedirectUrl
                if (url != null) {
                    jumpH5Page(context, url, true)
                }
            }
            R.id.tv_duration -> {
                SelectDateDurationDialog.Builder(context).setStartDate(mViewModel.startDate)
                    .setEndDate(mViewModel.endDate)
                    .setCurrentDate(mViewModel.currentDate)
                    .setListener(object : SelectDateDurationDialog.OnSelectedListener {
                        override fun onSelected(
                            dialog: BaseDialog?,
                            startDate: LocalDate?,
                            endDate: LocalDate?
                        ) {
                            // LocalDate.toString gives the hyphenated ISO form that the label and
                            // the history link turn into dots.
                            mViewModel.startDate = startDate.toString()
                            mViewModel.endDate = endDate.toString()

                            // The refetch fires the observer, which redraws the range label with
                            // the new dates.
                            mViewModel.getCPAccountBookFilter()
                        }

                    })
                    .show()
            }
            R.id.tv_want_account -> {
                val url = mViewModel.cpAccountFilterData.value?.keepAccountRedirectUrl
                if (url != null) {
                    jumpH5Page(context, url, true)
                }
            }
            R.id.tv_history -> {
                jump2AccountHistory()
            }
            R.id.tv_title_history -> {
                jump2AccountHistory()
            }
        }
    }

    /**
     * Sends the current range to the history page as dotted startDate and endDate query
     * parameters: a URL that already has "?" gets them after "&", and one without starts a query
     * with "?".
     */
    private fun jump2AccountHistory() {
        val url = mViewModel.cpAccountFilterData.value?.historyReconciliationRedirectUrl
        if (url != null) {
            var historyUrl = if (url.contains("?")) {
                url + "&startDate=${mViewModel.startDate?.replace("-", ".")}" +
                        "&endDate=${mViewModel.endDate?.replace("-", ".")}"
            } else {
                url + "?startDate=${mViewModel.startDate?.replace("-", ".")}" +
                        "&endDate=${mViewModel.endDate?.replace("-", ".")}"
            }
            jumpH5Page(context, historyUrl, true)
        }
    }

    override fun refreshData() {

    }
}
