/*
 * A profile form where a user with role code "CP" or "C" enters a name, work types, work places, a
 * start year (for "C") and main business types (for "CP"), then submits through
 * WorkerInformationViewModel. The role code arrives in the launch bundle and is stored on the view
 * model, which also holds every picked value. initView runs initData first, which shapes the
 * layout by role, and then initListener, which reads that role to decide which watchers to attach.
 * Picks come back through onActivityResult or in-screen dialogs and update label texts. Text
 * watchers on those labels enable the submit button, and notifyRefresh or onRequestError close the
 * loading dialog that submit opens.
 */
package com.calsalia.app.turbo.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.Observer
import vendor.analytics.sdk.core.event.StatisticsAgent
import app.common.aspect.ClickThrottle
import app.common.picker.DateDialog
import app.common.picker.PickerListener
import ui.adapter.BaseDialog
import app.ui.toast.IconToastUtils
import app.core.widget.titlebar.listener.TitleBarListener
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.response.BusinessTypeBean
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.calsalia.app.turbo.ui.dialog.SelectBusinessTypeDialog
import com.calsalia.app.turbo.utils.replaceBlank
import com.calsalia.app.turbo.view.EmptyHideTextView
import com.calsalia.app.turbo.viewmodel.WorkerInformationViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.dismissLoading
import com.calsalia.library.baselib.ext.getMmkv
import com.calsalia.library.baselib.ext.showLoading
import com.calsalia.library.baselib.ext.toStartActivity
import com.calsalia.library.net.entity.base.LoadStatusEntity
import java.util.Calendar
import java.util.Locale

@Suppress("unused")
class WorkerProfileEditActivity(private val layoutId: Int = R.layout.activity_worker_infomation) : BaseVmActivity<WorkerInformationViewModel>(), View.OnClickListener {

    companion object {

        /**
         * Extra key for the role code; start writes it and initData reads it back.
         */
        const val ROLE_CODE = "ROLE_CODE"

        @ClickThrottle
        fun start(context: Context, roleCode: String) {
            val bundle = Bundle()
            bundle.putString(ROLE_CODE, roleCode)
            context.toStartActivity(WorkerProfileEditActivity::class.java, bundle)
        }

    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initObserver() {
        super.initObserver()
        // On each notifyRefresh emission the loading dialog is dismissed. "CP", compared ignoring
        // case, continues to InfoCommitActivity; every other role gets a success toast and is sent
        // to MainActivity.
        mViewModel.notifyRefresh.observe(this, Observer<String> {
            dismissLoading(this@WorkerProfileEditActivity)
            if (mViewModel.roleCode.equals("CP", true)) {
                InfoCommitActivity.start(mContext)
            } else {
                IconToastUtils.showSuccessToast("提交成功")
                MainActivity.start(mContext, TurboApplication.FROM_TAB_INDEX, true)
            }
        })
    }

    /**
     * 初始化视图
     */
    override fun initView(savedInstanceState: Bundle?) {
        mTitleBar.centerTextView.text = resources.getString(R.string.complete_info)
        mTitleBar.centerTextView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // initData must run before initListener, because initListener branches on
        // mViewModel.roleCode, which initData sets.
        initData()
        initListener()
    }

    private fun initData() {
        // If the extra is absent, roleCode becomes null, Kotlin's null-safe equals is false for
        // both branches below, and the layout keeps its XML defaults.
        val roleCode = intent.getStringExtra(ROLE_CODE)
        mViewModel.roleCode = roleCode
        // These checks match case-sensitively, unlike the observer and initListener, so "cp" gets
        // neither layout branch below but still takes the ignore-case paths elsewhere.
        if (mViewModel.roleCode.equals("CP")) {
            findViewById<TextView>(R.id.tips).text = String.format(getString(R.string.worker_info_tips), "班组长")
            findViewById<LinearLayout>(R.id.ll_workYear).visibility = View.GONE
            findViewById<View>(R.id.yearDivider).visibility = View.GONE
            findViewById<TextView>(R.id.tv_must_workPlace).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_main_forms).visibility = View.VISIBLE
            // The business types are loaded up front, so the main-forms dialog usually opens
            // without a request; onClick fetches again if the list is still empty.
            mViewModel.getBusinessTypeList { businessTypeList ->
                mViewModel.businessTypeList = businessTypeList
            }
            StatisticsAgent.onEvent("Click_Leader_20210907", null)
        } else if (mViewModel.roleCode.equals("C")) {
            findViewById<TextView>(R.id.tips).text = String.format(getString(R.string.worker_info_tips), "工友")
            findViewById<LinearLayout>(R.id.ll_workYear).visibility = View.VISIBLE
            findViewById<View>(R.id.yearDivider).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_must_workPlace).visibility = View.INVISIBLE
            findViewById<LinearLayout>(R.id.ll_main_forms).visibility = View.GONE
            StatisticsAgent.onEvent("Click_Worker_20210907", null)
        }

        // The name is prefilled from MMKV only when the login role list is non-empty and
        // "real_name" is stored. This runs before initListener attaches the name watcher, so the
        // prefill does not recompute the submit button.
        LoginBlock.getRoleList()?.let {
            if (!it.isNullOrEmpty()) {
                val name = getMmkv().decodeString("real_name")
                if (name != null) {
                    findViewById<AppCompatEditText>(R.id.name).setText(name)
                }
            }
        }
    }

    override fun showTitleBar(): Boolean {
        return true
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // Only the left button acts; it closes the screen without saving.
        this.mTitleBar.setOnTitleBarListener(object : TitleBarListener {
            override fun onLeftClick(view: View?) {
                this@WorkerProfileEditActivity.finish()
            }

            override fun onRightClick(view: View?) {
            }

            override fun onTitleClick(view: View?) {
            }
        })
        // Each row and the submit button go to onClick, which dispatches on view id.
        findViewById<LinearLayout>(R.id.ll_workPlace).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_workType).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_workYear).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_main_forms).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_apply).setOnClickListener(this)
        // Each watcher passes its own text as the changed field and the other two fields as
        // firstOther and secondOther, so any edit recomputes the button from all three.
        findViewById<AppCompatEditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                applyAvailable(
                    s,
                    findViewById<EmptyHideTextView>(R.id.tvWorkType),
                    findViewById<EmptyHideTextView>(R.id.tvWorkPlace)
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<EmptyHideTextView>(R.id.tvWorkType).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                applyAvailable(
                    s,
                    findViewById<AppCompatEditText>(R.id.name),
                    findViewById<EmptyHideTextView>(R.id.tvWorkPlace)
                )
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // A work-place watcher is attached only for "CP". For "C", applyAvailable ignores
        // secondOther, so work place never affects the button.
        if (mViewModel.roleCode.equals("CP", true)) {
            findViewById<EmptyHideTextView>(R.id.tvWorkPlace).addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    applyAvailable(
                        s,
                        findViewById<AppCompatEditText>(R.id.name),
                        findViewById<EmptyHideTextView>(R.id.tvWorkType)
                    )
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
    }

    /**
     * Enables the submit button from the field that just changed plus the other fields. The
     * changed field only has to be non-empty, so spaces alone count. The others must hold
     * something after trimming every char at or below ' '. For "C" only firstOther is checked, so
     * name and work type are enough. Any other role also needs secondOther, which adds work place.
     */
    private fun applyAvailable(editable: Editable, firstOther: TextView, secondOther: TextView) {
        // Example for "CP": with name "Li", a work type chosen and no work place, the button stays
        // disabled. Picking a place sets tvWorkPlace, whose watcher passes name and type as the
        // others, and the button is enabled.
        if (mViewModel.roleCode.equals("C", true)) {
            findViewById<TextView>(R.id.btn_apply).isEnabled =
                editable.isNotEmpty() && (firstOther.text.toString().trim { it <= ' ' }.isNotEmpty())
        } else {
            findViewById<TextView>(R.id.btn_apply).isEnabled =
                editable.isNotEmpty() && (firstOther.text.toString().trim { it <= ' ' }.isNotEmpty() && secondOther.text.toString().trim { it <= ' ' }.isNotEmpty())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picker results are ignored, so earlier selections stay as they were.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            LocationSelectActivity.REQUEST_CODE_LOCATION -> {//工友工作地点
                if (data != null) {
                    // The non-null cast requires the result to carry SELECT_LOCATIONS; the
                    // province/city list is kept alongside it for later use by the view model.
                    mViewModel.selectLocations =
                        data.getStringArrayListExtra(LocationSelectActivity.SELECT_LOCATIONS) as ArrayList<String>
                    mViewModel.selectProvinceCity =
                        data.getParcelableArrayListExtra(LocationSelectActivity.SELECT_CITY_LIST)

                    // The locations are joined with "、" and no trailing separator, so ["A","B"]
                    // gives "A、B". The hint is cleared when there is text and restored when the
                    // list is empty.
                    val builder = StringBuilder()
                    for ((index, location) in mViewModel.selectLocations.withIndex()) {
                        builder.append(location)
                        if (index != mViewModel.selectLocations.size - 1) {
                            builder.append("、")
                        }
                    }
                    if (StringUtils.isNotEmpty(builder.toString())) {
                        findViewById<TextView>(R.id.workPlace).hint = ""
                    } else {
                        findViewById<TextView>(R.id.workPlace).hint = getString(R.string.please_select)
                    }
                    // Setting this text fires the tvWorkPlace watcher (for "CP"), which recomputes
                    // the submit button.
                    findViewById<EmptyHideTextView>(R.id.tvWorkPlace).text = builder.toString()
                }
            }
            SelectWorkActivity.JUMP_CODE -> {//工种
                if (data != null) {
                    val selectList =
                        data.getParcelableArrayListExtra<WorkDetailBean>(SelectWorkActivity.BUNDLE_KEY) as ArrayList<WorkDetailBean>
                    mViewModel.selectWorkList = selectList
                    // selectWorkTypes is cleared before it is refilled, so it always mirrors
                    // selectWorkList one name per entry, and an empty selection leaves it empty.
                    mViewModel.selectWorkTypes.clear()
                    if (!selectList.isNullOrEmpty()) {
                        selectList.forEach {
                            mViewModel.selectWorkTypes.add(it.workTypeName)
                        }
                    }
                    val builder = StringBuilder()
                    for ((index, workType) in mViewModel.selectWorkTypes.withIndex()) {
                        builder.append(workType)
                        if (index != mViewModel.selectWorkTypes.size - 1) {
                            builder.append("、")
                        }
                    }
                    if (StringUtils.isNotEmpty(builder.toString())) {
                        findViewById<TextView>(R.id.workType).hint = ""
                    } else {
                        findViewById<TextView>(R.id.workType).hint = getString(R.string.please_select)
                    }
                    // Setting this text fires the tvWorkType watcher, so the button follows the
                    // new selection.
                    findViewById<EmptyHideTextView>(R.id.tvWorkType).text = builder.toString()
                }
            }

        }
    }

    @ClickThrottle
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_workPlace -> {//工作地点
                LocationSelectActivity.start(mContext, mViewModel.selectLocations)
            }
            R.id.ll_workType -> {//工种
                SelectWorkActivity.start(mContext, mViewModel.selectWorkList)
            }
            R.id.ll_workYear -> {//参加工作年份
                // Zero means no year has been picked yet, so the picker opens on the current year.
                // The allowed range runs from 1949 to the current year.
                var defaultTime = mViewModel.selectWorkYear
                if (defaultTime == 0) {
                    defaultTime = Calendar.getInstance(Locale.CHINA)[Calendar.YEAR]
                }
                val dialog = DateDialog(
                    mContext,
                    1949,
                    Calendar.getInstance(Locale.CHINA)[Calendar.YEAR]
                )
                dialog.listener = object : PickerListener {
                    override fun onSelected(dialog: BaseDialog?, year: Int, month: Int, day: Int) {
                        // Only the year is kept; month and day are hidden below and their values
                        // are discarded.
                        mViewModel.selectWorkYear = year
                        findViewById<TextView>(R.id.year).text = year.toString()
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                    }
                }

                val title = getString(R.string.work_start)
                if (StringUtils.isNotEmpty(title)) {
                    dialog.titleView.text = title
                }
                dialog.dayList.visibility = View.GONE
                dialog.setYear(defaultTime)
                dialog.monthList.visibility = View.GONE
                dialog.show()
            }
            R.id.ll_main_forms -> {//主要业态
                // With an empty list the types are fetched again and the dialog opens in the
                // callback. The fetched list passed to this callback is not stored here, so the
                // dialog shows whatever mViewModel.businessTypeList holds at that moment.
                if (CollectionUtils.isEmpty(mViewModel.businessTypeList)) { //为空时，重新请求接口
                    mViewModel.getBusinessTypeList {
                        showBusinessTypeDialog()
                    }
                } else {
                    showBusinessTypeDialog()
                }
            }
            R.id.btn_apply -> {//保存
                // replaceBlank runs before validation, so the length limit in validateInput
                // applies to the cleaned name.
                val name = replaceBlank(findViewById<AppCompatEditText>(R.id.name).text.toString())
                // Loading is shown only for a valid name. The notifyRefresh observer or
                // onRequestError dismisses it.
                if (validateInput(name)) {
                    showLoading(this@WorkerProfileEditActivity, getString(R.string.applying))
                    // Only role, name and work year are passed; the other selections are already
                    // held on the view model.
                    mViewModel.cRegister(
                        mViewModel.roleCode,
                        name,
                        mViewModel.selectWorkYear
                    )
                }

                // The analytics event fires on every tap, even when validation fails; any role
                // other than "C" counts as a leader submit.
                if (mViewModel.roleCode.equals("C", true)) {
                    StatisticsAgent.onEvent("Click_WorkerSubmit_20210907", null)
                } else {
                    StatisticsAgent.onEvent("Click_LeaderSubmit_20210907", null)
                }
            }
        }
    }

    /**
     * Opens the multi-select dialog over the current list. On selection the returned list replaces
     * businessTypeList whole, keeping unselected entries, so their selected flags pre-check the
     * next opening.
     */
    fun showBusinessTypeDialog() {
        SelectBusinessTypeDialog.Builder(mContext)
            .setList(mViewModel.businessTypeList)
            .setListener(object : SelectBusinessTypeDialog.OnSelectedListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)
                }

                override fun onSelected(dialog: BaseDialog?, data: List<BusinessTypeBean>?) {
                    mViewModel.businessTypeList = data
                    val builder = StringBuilder()
                    // A null result sets the list to null and leaves the label unchanged;
                    // tvMainForms has no watcher, so this field never affects the submit button.
                    mViewModel.businessTypeList?.let { businessTypeList ->
                        val selectedList = businessTypeList.filter { it.selected }
                        selectedList.forEachIndexed { index, businessTypeBean ->
                            if (businessTypeBean.selected) {
                                builder.append(businessTypeBean.name)
                                if (index != selectedList.size - 1) {
                                    builder.append("、")
                                }
                            }
                        }
                        if (StringUtils.isNotEmpty(builder.toString())) {
                            findViewById<TextView>(R.id.mainForms).hint = ""
                        } else {
                            findViewById<TextView>(R.id.mainForms).hint = getString(R.string.please_select)
                        }
                        findViewById<EmptyHideTextView>(R.id.tvMainForms).text = builder.toString()
                    }
                }
            }).show()
    }

    private fun validateInput(nameStr: String): Boolean {
        // An empty name and a name longer than 30 characters each show a toast and block the
        // submit. For example, 30 characters pass and 31 fail.
        if (nameStr.isEmpty()) {
            IconToastUtils.showPlainToast(getString(R.string.name_non_null))
            return false
        }
        if (nameStr.length > 30) {
            IconToastUtils.showPlainToast(getString(R.string.name_length_limit))
            return false
        }
        return true
    }

    override fun onRequestError(loadStatus: LoadStatusEntity) {
        super.onRequestError(loadStatus)
        // Dismisses loading after any failed request, so a failed submit does not leave the dialog
        // on screen.
        dismissLoading(this)
    }
}
