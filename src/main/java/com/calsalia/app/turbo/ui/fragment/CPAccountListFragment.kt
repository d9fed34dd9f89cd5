/*
 * Shows a reconciliation account book as a list, grouped either by workmate or by day, with four
 * spinner filters above it. The "account_type" argument picks the grouping, and initView also
 * takes the parent CPAccountFragment's view model for the shared date range. The filter ids, dates
 * and type live in this fragment's view model and are read by refreshData. Spinner picks, parent
 * filter updates and every resume each trigger a reload, and the list observer redraws from the
 * result. Row and button clicks read the same list the adapter shows, so a row position indexes
 * straight into it.
 */
package com.calsalia.app.turbo.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.ProcessBean
import com.calsalia.app.turbo.data.response.ProjectItemBean
import com.calsalia.app.turbo.data.response.RecordTypeBean
import com.calsalia.app.turbo.data.response.UserItemBean
import com.calsalia.app.turbo.ui.adapter.AccountListAdapter
import com.calsalia.app.turbo.ui.dialog.SelectSingleDateDialog
import com.calsalia.app.turbo.viewmodel.AccountListViewModel
import com.calsalia.app.turbo.viewmodel.AccountViewModel
import com.calsalia.common.view.spinner.MySpinner
import com.calsalia.library.baselib.base.BaseVmFragment
import com.calsalia.library.baselib.ext.initVertical
import com.calsalia.library.baselib.ext.jumpH5Page
import java.time.LocalDate
import lib.core.common.util.time.DateUtils
import ui.adapter.BaseDialog
import app.ui.dialog.WeakDialog

/**
 * The layout can be swapped through the constructor, but newInstance always uses the default.
 */
class CPAccountListFragment constructor(private val layoutId: Int = R.layout.fragment_account_list) :
    BaseVmFragment<AccountListViewModel>() {

    /**
     * Starts with no data; the list observer fills it with setList.
     */
    private val mAdapter = AccountListAdapter(R.layout.adapter_item_cp_account_list, null)

    override fun getLayoutId() = layoutId

    override fun initData() {
    }

    /**
     * Assigned only in initView, and only when the parent is a CPAccountFragment; initObserver
     * reads it, so any earlier read throws UninitializedPropertyAccessException.
     */
    lateinit var accountViewModel: AccountViewModel

    override fun initObserver() {
        super.initObserver()
        // Redraws from the loaded book: worker mode shows workmateStatistics and date mode shows
        // dailyStatistics, and an empty list swaps the recycler for empty_layout.
        mViewModel.accountBookListData.observe(this, Observer {
            if (mViewModel.type == TYPE_BY_WORKER) {
                if (CollectionUtils.isEmpty(it?.workmateStatistics)) {
                    requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                        View.VISIBLE
                    // The != check uses list equality, so an equal reload skips setList and the
                    // adapter is not reset.
                    if (mAdapter.data != it?.workmateStatistics) {
                        mAdapter.setList(it?.workmateStatistics)
                    }
                }
            } else {
                if (CollectionUtils.isEmpty(it?.dailyStatistics)) {
                    requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility =
                        View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                        View.GONE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.empty_layout).visibility =
                        View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recycler_view).visibility =
                        View.VISIBLE
                    if (mAdapter.data != it?.dailyStatistics) {
                        mAdapter.setList(it?.dailyStatistics)
                    }
                }
            }
        })

        // Tied to this fragment's view. Each filter set the parent publishes clears the
        // four selections, takes its date range, refills every spinner at index 0 and then reloads
        // once.
        accountViewModel.cpAccountFilterData.observe(viewLifecycleOwner) {
            it?.let {
                resetSelectedParams()
                mViewModel.startDate = it.startDate
                mViewModel.endDate = it.endDate

                requireView().findViewById<MySpinner>(R.id.sp_project_type).items = it.projectList
                requireView().findViewById<MySpinner>(R.id.sp_project_type).setSelectedIndex(0)
                requireView().findViewById<MySpinner>(R.id.sp_process_type).items = it.processList
                requireView().findViewById<MySpinner>(R.id.sp_process_type).setSelectedIndex(0)
                requireView().findViewById<MySpinner>(R.id.sp_day_type).items = it.recordTypeList
                requireView().findViewById<MySpinner>(R.id.sp_day_type).setSelectedIndex(0)
                requireView().findViewById<MySpinner>(R.id.sp_worker_type).items = it.userList
                requireView().findViewById<MySpinner>(R.id.sp_worker_type).setSelectedIndex(0)
                refreshData()
            }
        }
    }

    /**
     * Clears the four filter ids so that a new filter set from the parent does not keep choices
     * made against the old spinner items.
     */
    private fun resetSelectedParams() {
        mViewModel.projectId = null
        mViewModel.processScheduleId = null
        mViewModel.recordType = null
        mViewModel.userId = null
    }

    override fun initView(savedInstanceState: Bundle?) {
        // With no arguments the list falls back to worker mode.
        mViewModel.type = arguments?.getInt(ACCOUNT_TYPE) ?: TYPE_BY_WORKER
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recycler_view)
        recyclerView.initVertical(mAdapter)
        // The parent's dates are copied here so the first load uses the same range as the parent.
        if (parentFragment is CPAccountFragment) {
            accountViewModel = (parentFragment as CPAccountFragment).mViewModel
            mViewModel.startDate = accountViewModel.startDate
            mViewModel.endDate = accountViewModel.endDate
        }

        // The ll_by_worker block is shown only in worker mode.
        if (mViewModel.type == TYPE_BY_WORKER) {
            requireView().findViewById<LinearLayout>(R.id.ll_by_worker).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_by_worker).visibility = View.GONE
        }
    }

    /**
     * Reloads on every resume with whatever filters are stored in the view model.
     */
    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun initListener() {
        // Reads the row from the view model's current value rather than the adapter, and opens its
        // unreconciled-statistics page only when the URL is not empty.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val accountBookListBean = mViewModel.accountBookListData.value
            if (mViewModel.type == TYPE_BY_WORKER) {
                if (accountBookListBean!=null) {
                    val list = accountBookListBean.workmateStatistics
                    if (list != null) {
                        val data = list[position]
                        if (StringUtils.isNotEmpty(data.workmateUnReconciledStatisticsRedirectUrl)) {
                            jumpH5Page(
                                context,
                                data.workmateUnReconciledStatisticsRedirectUrl,
                                true
                            )
                        }
                    }
                }
            } else {
                if (accountBookListBean!=null) {
                    val list = accountBookListBean.dailyStatistics
                    if (list != null) {
                        val data = list[position]
                        if (StringUtils.isNotEmpty(data.dailyUnReconciledStatisticsRedirectUrl)) {
                            jumpH5Page(
                                context,
                                data.dailyUnReconciledStatisticsRedirectUrl,
                                true
                            )
                        }
                    }
                }
            }
        }
        // Child buttons are handled only in worker mode; date mode ignores them.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (mViewModel.type == TYPE_BY_WORKER) {
                val accountBookListBean = mViewModel.accountBookListData.value
                if (accountBookListBean!=null) {
                    val list = accountBookListBean.workmateStatistics
                    if (list != null) {
                        val data = list[position]
                        when (view.id) {
                            R.id.tv_rollback -> {
                                // tv_rollback asks for confirmation naming the workmate before
                                // anything is withdrawn; cancelling does nothing.
                                val builder = WeakDialog.Builder(context)
                                builder.content = "确认要撤回与“${data.userName}”工友的对账单？"
                                builder.canceledOnTouchOutside = true
                                builder.negativeText = "取消"
                                builder.negativeListener = WeakDialog.OnInputClickListener { _, _, _ -> }
                                builder.positiveText = "确认"
                                // On confirm, withdraws by reconciliationNo, then writes the
                                // returned status into the same list element and passes the list
                                // back to the adapter to redraw.
                                builder.positiveListener = WeakDialog.OnInputClickListener { dialog, clickedView, input ->
                                    mViewModel.withDrawAccountForCPlus(data.reconciliationNo) {
                                        list[position].accountStatus = it?.accountStatus
                                        mAdapter.setList(list)
                                    }
                                }
                                WeakDialog(builder).show()
                            }
                            R.id.tv_send -> {
                                // The branch depends on accountStatus: "1" fetches this user's
                                // allowed date range and offers a date picker, "4" opens the
                                // reconcile page returned by checkAccountForCPlus, and any other
                                // status does nothing.
                                if (data.accountStatus == "1") {
                                    mViewModel.getSendAccountDateScopeForCPlus(data.userId) {
                                        val dateBuilder = SelectSingleDateDialog.Builder(context)
                                        // The returned start and end are formatted as yyyy-MM-dd
                                        // to bound the picker.
                                        dateBuilder.setStartDate(
                                            DateUtils.formatDate(
                                                it?.startDate,
                                                "yyyy-MM-dd"
                                            )
                                        )
                                        dateBuilder.setEndDate(DateUtils.formatDate(it?.endDate, "yyyy-MM-dd"))
                                        dateBuilder.setListener(object : SelectSingleDateDialog.OnSelectedListener{
                                            override fun onSelected(dialog: BaseDialog?, selectedDate: LocalDate) {
                                                // LocalDate.toString gives the ISO year-month-day
                                                // form, which is the string sent with the user id.
                                                mViewModel.sendAccountForCPlus(
                                                    selectedDate.toString(),
                                                    data.userId
                                                ) {
                                                    // Both the new status and the new reconciliationNo
                                                    // are stored on the row, so a later rollback or
                                                    // check uses the number returned here.
                                                    list[position].accountStatus = it?.accountStatus
                                                    list[position].reconciliationNo = it?.reconciliationNo
                                                    mAdapter.setList(list)
                                                    // A one-button notice tells the user that the
                                                    // statement was sent and that reconciliation waits
                                                    // on the workmate.
                                                    val tipsBuilder = WeakDialog.Builder(context)
                                                    tipsBuilder.content =
                                                        "对账单已发送，等待“${data.userName}”发送后即可对账"
                                                    tipsBuilder.canceledOnTouchOutside = true
                                                    tipsBuilder.showNegativeButton = false
                                                    tipsBuilder.positiveText = "知道了"
                                                    tipsBuilder.positiveListener =
                                                        WeakDialog.OnInputClickListener { _, _, _ -> }
                                                    WeakDialog(tipsBuilder).show()
                                                }
                                            }
                                        })
                                        dateBuilder.show()
                                    }
                                } else if (data.accountStatus == "4") {
                                    mViewModel.checkAccountForCPlus(
                                        data.reconciliationNo,
                                        data.userId
                                    ) {
                                        // A null result opens nothing.
                                        if (it != null) {
                                            jumpH5Page(context, it.reconcileRedirectUrl, true)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }


        // Each spinner stores its pick in the view model and reloads; the four listeners differ
        // only in the item type and the field they set.
        requireView().findViewById<MySpinner>(R.id.sp_project_type)
            .setOnItemSelectedListener(object :MySpinner.OnItemSelectedListener<Any>{
                override fun onItemSelected(
                    parent: MySpinner?,
                    position: Int,
                    id: Long,
                    item: Any?
                ) {
                    val items = requireView().findViewById<MySpinner>(R.id.sp_project_type).items
                    // Positions outside the item list are ignored; with 3 items, position 3 or -1
                    // changes nothing.
                    if (position > -1 && position < items.size) {
                        // The cast assumes the items came from projectList in the parent's filter
                        // data.
                        mViewModel.projectId = (items[position] as ProjectItemBean).projectId
                        refreshData()
                    }
                }
            })

        requireView().findViewById<MySpinner>(R.id.sp_process_type)
            .setOnItemSelectedListener(object :MySpinner.OnItemSelectedListener<Any>{
                override fun onItemSelected(
                    parent: MySpinner?,
                    position: Int,
                    id: Long,
                    item: Any?
                ) {
                    val items = requireView().findViewById<MySpinner>(R.id.sp_process_type).items
                    if (position > -1 && position < items.size) {
                        // Items are expected to be ProcessBean from processList.
                        mViewModel.processScheduleId = (items[position] as ProcessBean).processScheduleId
                        refreshData()
                    }
                }
            })

        requireView().findViewById<MySpinner>(R.id.sp_day_type)
            .setOnItemSelectedListener(object :MySpinner.OnItemSelectedListener<Any>{
                override fun onItemSelected(
                    parent: MySpinner?,
                    position: Int,
                    id: Long,
                    item: Any?
                ) {
                    val items = requireView().findViewById<MySpinner>(R.id.sp_day_type).items
                    if (position > -1 && position < items.size) {
                        // Items are expected to be RecordTypeBean, and the bean's value is stored
                        // as recordType.
                        mViewModel.recordType = (items[position] as RecordTypeBean).value
                        refreshData()
                    }
                }
            })
        requireView().findViewById<MySpinner>(R.id.sp_worker_type)
            .setOnItemSelectedListener(object :MySpinner.OnItemSelectedListener<Any>{
                override fun onItemSelected(
                    parent: MySpinner?,
                    position: Int,
                    id: Long,
                    item: Any?
                ) {
                    val items = requireView().findViewById<MySpinner>(R.id.sp_worker_type).items
                    if (position > -1 && position < items.size) {
                        // Items are expected to be UserItemBean from userList.
                        mViewModel.userId = (items[position] as UserItemBean).userId
                        refreshData()
                    }
                }
            })
    }

    /**
     * A single request carries every stored filter, so each trigger reloads the whole list.
     */
    override fun refreshData() {
        mViewModel.getAccountBookStatisticsForCPlus()
    }

    companion object {
        /**
         * Values stored under ACCOUNT_TYPE; any value other than TYPE_BY_WORKER takes the date
         * branches.
         */
        const val TYPE_BY_WORKER = 0
        const val TYPE_BY_DATE = 1
        const val ACCOUNT_TYPE = "account_type"

        /**
         * Puts the type in the arguments so initView can read it after the fragment is created.
         */
        fun newInstance(type: Int): CPAccountListFragment {
            val fragment = CPAccountListFragment()
            val bundle = Bundle()
            bundle.putInt(ACCOUNT_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
