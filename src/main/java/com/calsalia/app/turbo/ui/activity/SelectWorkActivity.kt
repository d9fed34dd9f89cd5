/*
 * Lets the user pick up to five work entries from a two-level list and hands them back to the
 * caller as an activity result. The caller's earlier picks arrive as a parcelable list extra and
 * seed the three adapters. The view model then loads the categories, and its observer fills the
 * left category list and the right entry list for the chosen title. The right adapter's select
 * list holds the selection: every click on the right list or the bottom grid edits it, then
 * refreshes the bottom grid and the left adapter from it. OK returns that list under the same
 * bundle key.
 */
package com.calsalia.app.turbo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.calsalia.app.turbo.ui.adapter.WorkLeftAdapter
import com.calsalia.app.turbo.ui.adapter.WorkRightAdapter
import com.calsalia.app.turbo.ui.adapter.WorkSelectAdapter
import com.calsalia.app.turbo.viewmodel.SelectWorkViewModel
import com.calsalia.library.baselib.base.BaseVmActivity
import com.calsalia.library.baselib.ext.toStartActivity

import app.ui.toast.IconToastUtils

/**
 * 选择 擅长工作
 * 1、需要传入 已经选择得到数据 数据
 */
class SelectWorkActivity(private val layoutId: Int = R.layout.activity_select_work) :
    BaseVmActivity<SelectWorkViewModel>() {

    private lateinit var rvLeft :RecyclerView
    private lateinit var rvRight :RecyclerView
    private lateinit var rvSelect :RecyclerView
    private lateinit var tvCancel : TextView
    private lateinit var tvOK : TextView

    /**
     * Both are assigned only in the observer when workData emits a non-empty value, so getWorkList
     * must not run before that.
     */
    private lateinit var parentWorkList: List<String>
    private lateinit var workDataMap: HashMap<String, List<WorkDetailBean>>

    /**
     * The adapters start with null data; childAdapter's select list is the selection that the
     * other two adapters are refreshed from.
     */
    private val childAdapter by lazy{
        WorkRightAdapter(R.layout.item_work_right, null)
    }

    private val parentAdapter by lazy {
        WorkLeftAdapter(R.layout.item_work_left, null)
    }

    private  val selectAdapter by lazy {
        WorkSelectAdapter(R.layout.item_selected_work, null)
    }

    companion object {
        /**
         * JUMP_CODE is the request code passed to toStartActivity; MAX_SELECT caps the selection
         * in the right-list click handler.
         */
        const val JUMP_CODE = 1000
        const val  MAX_SELECT  = 5

        const val BUNDLE_KEY = "selectList"
        /**
         * 跳转
         */
        fun start(context: Context, selectList:ArrayList<WorkDetailBean>?) {
           // A null list is still stored under BUNDLE_KEY, and initData then skips seeding the
           // adapters.
           var bundle =  Bundle()
            bundle.putParcelableArrayList(BUNDLE_KEY,selectList)
            context.toStartActivity(SelectWorkActivity::class.java, JUMP_CODE,bundle)
        }

    }


    override fun getLayoutId(): Int {
       return layoutId
    }

    override fun initObserver() {
        mViewModel.workData.observe(this){
        it?.run {
            // A null or empty emission leaves every adapter untouched.
            if (isNotEmpty()){
            parentWorkList = mViewModel.parentWorkList
            workDataMap = mViewModel.workDataMap
            parentAdapter.workDataMap = workDataMap
            //设置选中
            parentAdapter.setSelectList(childAdapter.getSelectWorkList())
            //初始化选中标题
            parentAdapter.initSelectTitle()
            parentAdapter.setList(parentWorkList)


                //处理默认数据
                val title = if (parentAdapter.selectTitle.isNullOrEmpty()) {
                    // With no selected title yet, the first category is shown; for categories "A"
                    // and "B" with nothing chosen, the right list gets the entries for "A".
                    parentAdapter.data[0]
                } else {
                    parentAdapter.selectTitle
                }

                //根据 选中的 title 获取 数据
                val workList = getWorkList(title)
                childAdapter.setList(workList)

                //赋值 下面的 label
                selectAdapter.setData(childAdapter.getSelectWorkList())


                }



        }
        }
    }



    override fun initView(savedInstanceState: Bundle?) {
        initView()
        initData()
        initAction()
    }

    override fun onBackPressed() {
        super.onBackPressed()
          exitAnimation()
    }

    /***** init函数 */
    private fun initView(){
        tvCancel = findViewById(R.id.tv_cancel_id)
        tvOK = findViewById(R.id.tv_ok_id)
        rvLeft = findViewById(R.id.rv_left_tabs)
        rvRight = findViewById(R.id.rv_right_tabs)
        rvSelect = findViewById(R.id.rv_select_tabs)
        
    }


    private fun initData(){
        //得到 传入的 值
        val selectList = intent?.getParcelableArrayListExtra<WorkDetailBean>(BUNDLE_KEY)
        rvLeft.layoutManager =  LinearLayoutManager(mContext)
        rvLeft.adapter = parentAdapter
        rvRight.layoutManager = LinearLayoutManager(mContext)
        rvRight.adapter = childAdapter
        rvSelect.layoutManager = GridLayoutManager(mContext,4)
        rvSelect.adapter = selectAdapter
        // Seeding happens before getWorkTypeList, so the observer's setSelectList and
        // initSelectTitle see the incoming selection.
        if(selectList!=null){
            //保存选中的数据
            selectAdapter.setList(selectList)
            // childAdapter and parentAdapter receive the same list instance.
            childAdapter.selectWorkList = selectList
            parentAdapter.setSelectList(selectList)
        }

        mViewModel.getWorkTypeList()
    }

    private fun initAction(){

        tvCancel.setOnClickListener {
                exitAnimation()
        }

        tvOK.setOnClickListener {
            //结果对象
            val intent = Intent()
            // The caller reads this list back under BUNDLE_KEY in its result for JUMP_CODE.
            intent.putExtra(BUNDLE_KEY,childAdapter.getSelectWorkList())
            setResult(RESULT_OK, intent)
            // 退出动画
            exitAnimation()
        }

        // Tapping a category marks it selected, redraws the whole left list to update its colour,
        // and swaps the right list to that category's entries.
        parentAdapter.setOnItemClickListener { _, _, position ->
            //切换标题颜色
            val title = parentAdapter.data[position]
            parentAdapter.selectTitle = title
            parentAdapter.notifyDataSetChanged()
            //根据 选中的 title 获取 数据
            val workList = getWorkList(title)
            childAdapter.setList(workList)
        }

        // Toggles an entry by equals on WorkDetailBean. With five already selected, tapping a
        // sixth shows the toast and returns before any refresh, while tapping a selected one still
        // removes it.
        childAdapter.setOnItemClickListener { _, _, position ->
            val workDetailBean = childAdapter.data[position]
            //更新数据
            if(childAdapter.getSelectWorkList().contains(workDetailBean)){
                //移除
                childAdapter.getSelectWorkList().remove(workDetailBean)
            }else{
                //添加
                if(childAdapter.getSelectWorkList().size<MAX_SELECT){
                    childAdapter.getSelectWorkList().add(workDetailBean)
                }else{
                    IconToastUtils.showPlainToast(getString(R.string.most_select_five))
                    return@setOnItemClickListener
                }

            }
            //刷新数据
            childAdapter.notifyDataSetChanged()
            //赋值 下面的 label
            selectAdapter.setData(childAdapter.getSelectWorkList())
            parentAdapter.setSelectList(childAdapter.getSelectWorkList())
        }

        // Removing a label here edits the shared list, then re-syncs the right list and the left
        // adapter.
        selectAdapter.setOnItemClickListener { _, _, position ->
            //移除上面的选中数据
            val workDetailBean = selectAdapter.data[position]
            childAdapter.getSelectWorkList().remove(workDetailBean)
            //刷新 列表数据
            childAdapter.notifyDataSetChanged()
            //赋值 下面的 label
            selectAdapter.setData(childAdapter.getSelectWorkList())
            parentAdapter.setSelectList(childAdapter.getSelectWorkList())
        }

    }

    /**
     * 退出动画
     */
    private fun exitAnimation() {
        // overridePendingTransition is called right after finish so these animations replace the
        // default exit transition. On back press, finish runs once in super.onBackPressed and
        // again here.
        finish()
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out)
    }

    /**
     *  根据tab标题获取 数据
     */
    private fun getWorkList(title:String?): List<WorkDetailBean>? {
        // A null or empty title becomes the key "". The map lookup returns null when no entry
        // exists, and that null is what childAdapter.setList receives.
        var workTitle = title
        if(workTitle.isNullOrEmpty()){
            workTitle = ""
        }
        return workDataMap[workTitle]
    }

}
