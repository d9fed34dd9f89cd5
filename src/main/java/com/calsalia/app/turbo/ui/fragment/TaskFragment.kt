/*
 * Shows a paged list of task messages with pull-to-refresh and load-more, and lets a verified user
 * ignore or handle each one. Ignoring sends the item id to the view model. When dealData reports
 * success, the fragment fetches that notice again by currentId, puts it back into the row at
 * currentPosition, and asks the parent MessageFragment to recount. Handling opens a web page built
 * from the item's configuration and sets needRefresh, so the list reloads on the next resume.
 * Users who are not verified get a verification dialog instead.
 */
package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.TaskAdapter
import com.calsalia.app.turbo.utils.isVerifyUser
import com.calsalia.app.turbo.utils.jumpVerifyPage
import com.calsalia.app.turbo.viewmodel.TaskViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.refresh
import com.calsalia.library.baselib.ext.loadMore
import com.calsalia.library.baselib.state.EmptyCallback
import com.calsalia.library.net.interception.logging.util.LogUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.common.aspect.ClickThrottle
import app.ui.dialog.WeakDialog

class TaskFragment(private val layoutId: Int = R.layout.fragment_message_layout) :
    BaseVmFragment<TaskViewModel>() {

    override fun getLayoutId() = layoutId

    private val mAdapter: TaskAdapter by lazy { TaskAdapter(R.layout.adapter_item_message_task, null) }

    /**
     * Set when the user leaves to handle a task, and cleared again in onResume after it has
     * triggered a reload.
     */
    private var needRefresh = false
    /**
     * Recorded on ignore so the dealData and messageDetailData observers know which row and id to
     * update; -1 means no ignore has happened yet.
     */
    private var currentPosition = -1
    private var currentId = -1
    override fun initView(savedInstanceState: Bundle?) {

        requireView().findViewById<RecyclerView>(R.id.rv_layout).run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
        // Replaces the generic empty-state text with the task-specific message.
        uiStatusManager.setCallBack(EmptyCallback::class.java) { context, view ->
            view.findViewById<TextView>(R.id.tv_message).text =
                getString(R.string.empty_task)
        }
    }

    override fun initListener() {
        // Pull-to-refresh passes true and load-more passes false; the hasNextPage observer closes
        // the load-more footer.
        requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).refresh {
            mViewModel.getTaskList(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).loadMore {
            mViewModel.getTaskList(false)
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (isVerifyUser()) {
                when (view.id) {
                    R.id.tv_ignore -> {
                        // The ignore request takes a list, here holding just this one id.
                        val list = mutableListOf<Int>()
                        val item: MessageDetailBean = adapter.data[position] as MessageDetailBean
                        currentPosition = position
                        currentId = item.id
                        list.add(item.id)
                        mViewModel.updateMessage(list)
                    }
                    R.id.tv_deal -> {
                        needRefresh = true
                        var url: String = ""
                        val item: MessageDetailBean = adapter.data[position] as MessageDetailBean

                        // Only the second extCfg entry's url is used, so with fewer than two
                        // entries url stays empty and nothing opens.
                        if ((item.extCfg?.size ?: 0) > 1)
                            url = (item.extCfg?.get(1)?.url ?: "")

                        var result = url
                        if (result.startsWith("/")) {
                            result = result.substring(1)
                        }
                        if (result.isNotEmpty()) {
                            result = "https://portal.example/fe-workers/${result}"
                            context.jumpH5Page(result, true)
                        }
                    }
                }
            } else {
                initVerifiedDialog()
            }
        }
    }

    override fun refreshData() {
        mViewModel.getTaskList(true)
    }

    override fun initObserver() {
        super.initObserver()

        mViewModel.messageData.observe(this) {
            // The refresh indicator is stopped on every emission, whether the list is empty or
            // not.
            requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).finishRefresh()
            if (!it.isNullOrEmpty()) {
                showSuccessUi()
                mAdapter.setList(it)
            } else {
                showEmptyUi()
            }
        }

        mViewModel.dealData.observe(this) { it ->
            if (it)
                mViewModel.getNoticeById(currentId)
        }
        mViewModel.messageDetailData.observe(this) {
            it?.run {
                // The row at currentPosition is replaced in place, and the parent must be a
                // MessageFragment for the count refresh.
                mAdapter.data[currentPosition] = this
                mAdapter.notifyDataSetChanged()
                (parentFragment as MessageFragment).mViewModel.getNoticeCount()
            }
        }

        mViewModel.hasNextPage.observe(this) { hasNextPage ->
            if (hasNextPage) {
                requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout)
                    .finishLoadMore(true)
            } else {
                // With no further page, the footer switches to its no-more-data state and
                // load-more stops.
                requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).finishLoadMoreWithNoMoreData()
            }
        }

        (activity as MainActivity).mViewModel.let {
            // The main activity's broadcast reloads this list from its first page.
            it.notifyChildFragmentRefresh.observe(this) {
                refreshData()
            }
        }
    }

    override fun initData() {
    }


    override fun onResume() {
        super.onResume()
        // Reloads on a resume where the list is still empty or where a task was opened for
        // handling; the flag is reset either way.
        if (mAdapter.data.size == 0 || needRefresh) {
            refreshData()
        }
        needRefresh = false
    }


    /**
     * 未认证弹窗
     */
    @ClickThrottle
    private fun initVerifiedDialog() {
        try {
            // No dialog is shown while the host activity is finishing or destroyed, and any
            // exception during building is only logged.
            if (mActivity.isFinishing || mActivity.isDestroyed) return
            val dialog = WeakDialog.Builder(mActivity)
                .setContent(resources.getString(R.string.home_verified_desc))
                .setCanceledOnTouchOutside(true)
                .setNegativeText(resources.getString(R.string.cancel))
                .setNegativeListener { dialog, which, input ->

                }
                .setPositiveText(resources.getString(R.string.verify_now))
                .setPositiveListener { dialog, which, input ->
                    jumpVerifyPage(mActivity)
                }.build()
            dialog.show()
        } catch (e: Exception) {
            LogUtils.e("e=${e.message}")
        }
    }

}
