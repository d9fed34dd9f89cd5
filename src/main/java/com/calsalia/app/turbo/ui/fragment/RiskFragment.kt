/*
 * Shows a paged list of risks in a pull-to-refresh RecyclerView backed by RiskViewModel, with the
 * same setup as the notice list. Refresh and load-more call getRiskList with true and false, and
 * observers of riskData and hasNextPage end the refresh or load-more and choose the empty or list
 * UI. Unlike the notice list, a refresh signal from MainActivity's view model does not reload at
 * once. It sets needRefresh, which onResume checks alongside an empty adapter, and the flag is
 * cleared once riskData delivers a result.
 */
package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.RiskAdapter
import com.calsalia.app.turbo.viewmodel.RiskViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.refresh
import com.calsalia.library.baselib.ext.loadMore
import com.calsalia.library.baselib.state.EmptyCallback

import kotlinx.android.synthetic.main.fragment_message_layout.*

import com.calsalia.library.widget.loadsir.core.Transport

class RiskFragment(private val layoutId: Int = R.layout.fragment_message_layout) :
    BaseVmFragment<RiskViewModel>(){
    //是否需要刷新隐患列表
    private var needRefresh = false

    private val mAdapter: RiskAdapter by lazy {
        RiskAdapter(R.layout.adapter_item_message_risk, null)
    }

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        rv_layout.layoutManager = LinearLayoutManager(context)
        rv_layout.adapter = mAdapter
        // Each time EmptyCallback is shown, its tv_message text is replaced with the risk-specific
        // empty message.
        uiStatusManager.setCallbackView(com.calsalia.library.baselib.state.EmptyCallback::class.java,
            Transport { _, view ->
                view.findViewById<TextView>(R.id.tv_message).text = getString(R.string.empty_risk)
            })
    }

    override fun initListener() {
        st_refresh_layout.refresh {
            mViewModel.getRiskList(true)
        }

        st_refresh_layout.loadMore {
            mViewModel.getRiskList(false)
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.riskData.observe(this, Observer { list ->
            st_refresh_layout.finishRefresh()
            // Cleared on any delivered result, empty or not. If no result arrives, the flag stays
            // set and the next onResume asks again.
            needRefresh = false
            if (list.isNullOrEmpty()) {
                showEmptyUi()
            } else {
                showSuccessUi()
                mAdapter.setList(list)
            }
        })

        // True ends load-more normally; false switches the footer to its no-more-data state.
        mViewModel.hasNextPage.observe(this, Observer { hasNextPage ->
            if (hasNextPage) {
                st_refresh_layout.finishLoadMore(true)
            } else {
                st_refresh_layout.finishLoadMoreWithNoMoreData()
            }
        })

        (activity as MainActivity).mViewModel.notifyChildFragmentRefresh
            .observe(this, Observer {
                //监听首页是否需要刷新
                needRefresh = true
            })
    }

    override fun onResume() {
        super.onResume()
        // Reloads when nothing has loaded yet, or when MainActivity has signalled a refresh since
        // the last delivered result.
        if (mAdapter.data.size == 0 || needRefresh) {
            refreshData()
        }
    }

    override fun refreshData() {
        mViewModel.getRiskList(true)
    }
}
