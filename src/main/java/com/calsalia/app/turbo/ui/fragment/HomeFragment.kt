package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.HomeMainAdapter
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.refresh
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 首页：卡片流（快捷入口、认证步骤、账本、Banner、档期、待办、日历、今日账单、置牌、排行榜、发现更多、底部）。
 * 先展示缓存，再展示接口数据；下拉刷新。
 */
class HomeFragment(private val layoutId: Int = R.layout.fragment_home) :
    BaseVmFragment<HomeFragmentViewModel>() {

    private val mAdapter: HomeMainAdapter by lazy { HomeMainAdapter(mActivity) }

    private var isFirst = true

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv_home).run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
    }

    override fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).refresh {
            refreshData()
        }
    }

    override fun initObserver() {
        super.initObserver()
        // The view model sends the cached cards first (only while nothing is shown), then the
        // fresh ones; null means the request failed with no cache.
        mViewModel.homeList.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).finishRefresh()
            mAdapter.setList(it)
        }
        // Role switches, invitations etc. ask every tab to reload.
        (activity as? MainActivity)?.mViewModel?.notifyChildFragmentRefresh?.observe(this) {
            refreshData()
        }
    }

    override fun initData() {
        refreshData()
    }

    override fun onResume() {
        super.onResume()
        // Pages opened from the cards (verification, information, accounts) change what the cards
        // show, so the feed reloads on every return.
        if (!isFirst) {
            refreshData()
        }
        isFirst = false
    }

    override fun refreshData() {
        mViewModel.getHomeData()
    }
}
