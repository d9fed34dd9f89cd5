/*
 * Shows a paged list of notices in a pull-to-refresh RecyclerView, backed by NoticeViewModel.
 * Pull-to-refresh calls getNoticeList with true and load-more calls it with false. Two LiveData
 * observers then end the refresh or load-more animation and choose between the empty state and the
 * filled list. A reload is also requested each time MainActivity's view model emits
 * notifyChildFragmentRefresh, and on every resume while the adapter holds no items.
 */
package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.NoticeAdapter
import com.calsalia.app.turbo.viewmodel.NoticeViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.refresh
import com.calsalia.library.baselib.ext.loadMore
import com.calsalia.library.baselib.state.EmptyCallback

import kotlinx.android.synthetic.main.fragment_message_layout.*

import com.calsalia.library.widget.loadsir.core.Transport

class NoticeFragment(private val layoutId: Int = R.layout.fragment_message_layout) :
    BaseVmFragment<NoticeViewModel>() {

private val mAdapter: NoticeAdapter by lazy {
    // Built lazily; initView makes the first access when it attaches the adapter to rv_layout.
    NoticeAdapter(R.layout.adapter_item_message_notice, null)
}

    override fun getLayoutId(): Int = layoutId

    override fun initView(savedInstanceState: Bundle?) {
        rv_layout.layoutManager = LinearLayoutManager(context)
        rv_layout.adapter = mAdapter
        // Each time EmptyCallback is shown, its tv_message text is replaced with the
        // notice-specific empty message.
        uiStatusManager.setCallbackView(com.calsalia.library.baselib.state.EmptyCallback::class.java,
            Transport { _, view ->
                view.findViewById<TextView>(R.id.tv_message).text = getString(R.string.empty_notice)
            })
    }

    override fun initListener() {
        st_refresh_layout.refresh {
            mViewModel.getNoticeList(true)
        }

        st_refresh_layout.loadMore {
            mViewModel.getNoticeList(false)
        }
    }

    override fun initData() {
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.getNoticeData().observe(this, Observer { list ->
            st_refresh_layout.finishRefresh()
            // An empty result does not clear the adapter, so old items stay in mAdapter.data and
            // onResume's size check sees zero only until the first non-empty list arrives.
            if (list.isNullOrEmpty()) {
                showEmptyUi()
            } else {
                showSuccessUi()
                mAdapter.setList(list)
            }
        })

        // True ends load-more normally so further pages can be requested; false puts the footer
        // into its no-more-data state.
        mViewModel.getHasNextPage().observe(this, Observer { hasNextPage ->
            if (hasNextPage) {
                st_refresh_layout.finishLoadMore(true)
            } else {
                st_refresh_layout.finishLoadMoreWithNoMoreData()
            }
        })

        //监听首页是否需要刷新
        (activity as MainActivity).mViewModel.notifyChildFragmentRefresh
            .observe(this, Observer {
                // Reloads as soon as the signal is delivered, unlike RiskFragment, which waits for
                // onResume. The cast above requires the host to be MainActivity.
                refreshData()
            })
    }

    override fun onResume() {
        super.onResume()
        // Loads only when nothing is shown yet, so returning to an already filled list does not
        // reload it.
        if (mAdapter.data.size == 0) {
            refreshData()
        }
    }

    override fun refreshData() {
        mViewModel.getNoticeList(true)
    }
}
