/*
 * Shows a paged list of schedule invitations kept by a ScheduleViewModel and lets the user open a
 * row's detail page, dial its contact, or accept or reject it through confirmation dialogs.
 * Refresh and load-more gestures ask the view model for the first or next page. The view model's
 * LiveData results come back through the observers into the adapter and the refresh layout's
 * state. A successful accept or reject reloads the first page. After each change, setEmptyView
 * decides whether the list or an empty panel is shown, based on visitor role, verification and
 * item count.
 */
package com.calsalia.app.turbo.ui.fragment

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.response.ScheduleDetailBean
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.ScheduleCPAdapter
import com.calsalia.app.turbo.utils.isVerifyUser
import com.calsalia.app.turbo.utils.isVisitorRole
import com.calsalia.app.turbo.utils.jumpVerifyPage
import com.calsalia.app.turbo.utils.startRolePage
import com.calsalia.app.turbo.viewmodel.ScheduleViewModel
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.jumpH5Page
import com.calsalia.library.baselib.ext.loadMore
import com.calsalia.library.baselib.ext.refresh
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.core.common.util.time.DateUtils
import app.ui.dialog.WeakDialog
import app.ui.toast.IconToastUtils

/**
 * layoutId can swap the layout, but any replacement must still contain every view ID looked up
 * below, since each lookup goes through requireView().findViewById and a missing view fails at the
 * first call on it.
 */
class ScheduleCPFragment(private val layoutId: Int = R.layout.fragment_schedule_cp) :
    BaseVmFragment<ScheduleViewModel>() {

    override fun getLayoutId() = layoutId

    /**
     * Created lazily on first use, so initView and initListener work on the same adapter instance.
     */
    private val mAdapter: ScheduleCPAdapter by lazy {
        ScheduleCPAdapter(R.layout.adapter_item_cp_schedule, null)
    }
    /**
     * Used for both the start and end dates in the confirmation text: four-digit year, two-digit
     * month and two-digit day, joined by dots.
     */
    private val dateFormat = "yyyy.MM.dd"

    /**
     * Makes onResume skip its reload on the first resume, because initData has already asked for
     * page one; later resumes reload only when the list is empty.
     */
    private var isFirst = true

    override fun initData() {
        refreshData()
    }

    override fun initListener() {
        // The action button lives in the empty panel. Visitors get the schedule tab index stored
        // in TurboApplication.FROM_TAB_INDEX before the role page opens. Every other user goes to
        // the verification page.
        requireView().findViewById<TextView>(R.id.tv_action).setOnClickListener {
            if (isVisitorRole()) {
                TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_SCHEDULE
                startRolePage(mActivity)
            } else {
                jumpVerifyPage(mActivity)
            }
        }

        // Passes true, the same argument refreshData uses, to reload from the first page.
        requireView().findViewById<FrameLayout>(R.id.root_view).setOnClickListener {
            mViewModel.getScheduleData(true)
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).refresh {
            mViewModel.getScheduleData(true)
        }

        // Passes false to ask for the following page; the end of loading is reported through the
        // hasNextPage observer.
        requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).loadMore {
            mViewModel.getScheduleData(false)
        }

        mAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _, position: Int ->
            val detailBean = (adapter.data[position] as ScheduleDetailBean)
            jumpH5Page(mActivity, detailBean.processDetailRedirectUrl, true)
        }

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val detailBean = (adapter.data[position] as ScheduleDetailBean)
            val status = detailBean.scheduleStatus
            when (view.id) {
                R.id.iv_phone, R.id.tv_manager_name -> {
                    // The rejected-status check guards only the phone actions; the accept and
                    // reject branches below do not test the status.
                    if (status != ScheduleCPAdapter.REJECTED) {
                        showPhoneDialog(detailBean.bm2Phone)
                    }
                }
                R.id.tv_accept_schedule -> {
                    // Both dates are formatted with dateFormat and joined as start-end inside the
                    // question. The row's processScheduleId is carried into the dialog so the
                    // confirm button acts on that row.
                    val startDate = DateUtils.formatDate(detailBean.startDate, dateFormat)
                    val endDate = DateUtils.formatDate(detailBean.endDate, dateFormat)
                    val content =
                        "请确认接受\"${detailBean.processName}\"$startDate-${endDate}的档期吗?"
                    showAcceptDialog(content, "确认接受", detailBean.processScheduleId)
                }
                R.id.tv_reject_schedule -> {
                    val startDate = DateUtils.formatDate(detailBean.startDate, dateFormat)
                    val endDate = DateUtils.formatDate(detailBean.endDate, dateFormat)
                    val content =
                        "请确认拒绝\"${detailBean.processName}\"$startDate-${endDate}的档期吗?"
                    showRejectDialog(content, "确认拒绝", detailBean.processScheduleId)
                }
                else -> {
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.rv_schedule).run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // For example, on the first resume isFirst is true, so there is no reload and isFirst
        // becomes false; on a later resume with zero items, refreshData runs. setEmptyView runs
        // every time because role or verification may have changed while the fragment was hidden.
        if (!isFirst && mAdapter.data.size == 0) {
            refreshData()
        }
        isFirst = false
        setEmptyView()
    }

    override fun initObserver() {
        super.initObserver()
        mViewModel.scheduleData.observe(this, Observer {
            // Called for every result, including ones that follow a load-more, so a pending
            // refresh indicator always stops once data arrives.
            requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).finishRefresh()
            // The result replaces the items in the adapter; a null or empty one clears them.
            mAdapter.setList(it)
            setEmptyView()
        })
        mViewModel.hasNextPage.observe(this, Observer {
            // True ends the load-more normally. False puts the layout into its no-more-data state,
            // so the footer stops offering further pages.
            if (it) {
                requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout)
                    .finishLoadMore(true)
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout)
                    .finishLoadMoreWithNoMoreData()
            }
        })
        mViewModel.isRejectSuccess.observe(this, Observer { result ->
            if (result) {
                IconToastUtils.showPlainToast("您已拒绝该档期的邀请")
                mViewModel.getScheduleData(true)
            }
        })
        mViewModel.isAcceptSuccess.observe(this, Observer { result ->
            if (result) {
                IconToastUtils.showPlainToast("您已接受该档期的邀请")
                mViewModel.getScheduleData(true)
            }
        })

        (activity as MainActivity).mViewModel.notifyChildFragmentRefresh.observe(this,
            Observer { initData() })

        //监听认证状态变化
        eventViewModel.verifyFlag.observe(this, Observer { setEmptyView() })
    }

    /**
     * The single entry point for reloading page one, shared by initData, onResume and the
     * activity's refresh signal.
     */
    override fun refreshData() {
        mViewModel.getScheduleData(true)
    }

    private fun setEmptyView() {
        // Branch order matters: the visitor check comes first, so a visitor who is also unverified
        // gets the visitor wording. Only a non-visitor who is verified reaches the else branch,
        // which uses a smaller, normal-weight title and hides the description and action button.
        when {
            isVisitorRole() -> {
                requireView().findViewById<TextView>(R.id.tv_empty_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                requireView().findViewById<TextView>(R.id.tv_empty_title).text = "暂无可查看的档期"
                requireView().findViewById<TextView>(R.id.tv_empty_desc).text = "请先完善您的基本信息"
                requireView().findViewById<TextView>(R.id.tv_action).text = "完善信息"
                requireView().findViewById<TextView>(R.id.tv_empty_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tv_empty_desc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
            }
            !isVerifyUser() -> {
                requireView().findViewById<TextView>(R.id.tv_empty_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
                requireView().findViewById<TextView>(R.id.tv_empty_title).text = "暂无可查看的档期"
                requireView().findViewById<TextView>(R.id.tv_empty_desc).text = "请先完成实名认证"
                requireView().findViewById<TextView>(R.id.tv_action).text = "立即认证"
                requireView().findViewById<TextView>(R.id.tv_empty_title).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                requireView().findViewById<TextView>(R.id.tv_empty_desc).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_action).visibility = View.VISIBLE
            }
            else -> {
                requireView().findViewById<TextView>(R.id.tv_empty_title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                requireView().findViewById<TextView>(R.id.tv_empty_title).text = "暂无可查看的档期"
                requireView().findViewById<TextView>(R.id.tv_empty_desc).text = ""
                requireView().findViewById<TextView>(R.id.tv_action).text = ""
                requireView().findViewById<TextView>(R.id.tv_empty_title).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                requireView().findViewById<TextView>(R.id.tv_empty_desc).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_action).visibility = View.GONE
            }
        }
        //非游客、已认证且有数据时显示列表
        if (!isVisitorRole() && isVerifyUser() && mAdapter.data.size != 0) {
            // For example, a verified non-visitor with zero items still sees the empty panel,
            // showing only the title set in the else branch above.
            requireView().findViewById<View>(R.id.ll_empty_view).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.ll_empty_view).visibility = View.VISIBLE
            requireView().findViewById<SmartRefreshLayout>(R.id.st_refresh_layout).visibility = View.GONE
        }
    }

    /**
     * The confirm button sends status code 4 with an empty reason for the given processScheduleId;
     * the cancel listener does nothing beyond the dialog's own handling.
     */
    private fun showAcceptDialog(content: String, rightBtn: String, processScheduleId: Int) {
        WeakDialog(
            WeakDialog.Builder(mActivity).apply {
                this.content = content
                canceledOnTouchOutside = true
                negativeText = "取消"
                negativeListener = WeakDialog.OnInputClickListener { _, _, _ ->
                }
                positiveText = rightBtn
                positiveListener = WeakDialog.OnInputClickListener { _, _, _ ->
                    mViewModel.confirmProcessSchedule(4, processScheduleId, "")
                }
            }
        ).show()
    }

    /**
     * The input field caps the reason at 100 characters. An empty reason shows a toast and keeps
     * the dialog open. A non-empty one sends status code 3 with the reason, then dismisses the
     * dialog explicitly.
     */
    private fun showRejectDialog(content: String, rightBtn: String, processScheduleId: Int) {
        WeakDialog(
            WeakDialog.Builder(mActivity).apply {
                this.content = content
                showInput = true
                maxInputCount = 100
                canceledOnTouchOutside = true
                negativeText = "取消"
                negativeListener = WeakDialog.OnInputClickListener { _, _, _ ->
                }
                positiveText = rightBtn
                positiveListener = WeakDialog.OnInputClickListener { dialog, _, input ->
                    if (input.isNotEmpty()) {
                        mViewModel.confirmProcessSchedule(3, processScheduleId, input)
                        dialog.dismiss()
                    } else {
                        IconToastUtils.showPlainToast("请填写拒绝理由")
                    }
                }
            }
        ).show()
    }

    private fun showPhoneDialog(phone: String?) {
        // A null phone number shows no dialog at all, so tapping the phone icon on such a row does
        // nothing.
        if (phone == null) {
            return
        }
        WeakDialog(
            WeakDialog.Builder(mActivity).apply {
                this.content = "请您确认是否跟${phone}进行通话"
                canceledOnTouchOutside = true
                negativeText = "取消"
                negativeListener = WeakDialog.OnInputClickListener { _, _, _ ->
                }
                positiveText = "确认"
                positiveListener = WeakDialog.OnInputClickListener { _, _, _ ->
                    val intent = Intent(Intent.ACTION_DIAL)
                    val data = "tel:$phone"
                    intent.data = Uri.parse(data)
                    startActivity(intent)
                }
            }
        ).show()
    }

}
