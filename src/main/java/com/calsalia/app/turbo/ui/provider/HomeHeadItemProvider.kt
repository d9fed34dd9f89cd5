/*
 * Binds the home list's head item: a horizontal row of shortcut buttons with a scroll indicator,
 * and a two-step verification banner. onCreateViewHolder stores the step views, the indicator
 * views and the RecyclerView in provider fields, and attaches the shared HomeHeadBtnAdapter to
 * that RecyclerView. convert fills that adapter from item.headBtn or from placeholders, sizes the
 * button container by the button count, and passes completeInfo to processVisitorVerifyInfo. With
 * more than five buttons, a scroll listener recomputes the indicator thumb's width and offset from
 * the list's horizontal scroll position. Because the views live in lateinit fields, convert needs
 * onCreateViewHolder to have run first.
 */
package com.calsalia.app.turbo.ui.provider

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.maia.base.util.LogUtils
import com.calsalia.app.maia.base.util.ScreenUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.TurboApplication
import com.calsalia.app.turbo.data.response.CompleteInformation
import com.calsalia.app.turbo.data.response.ShortCutBean
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.ui.adapter.HomeHeadBtnAdapter
import com.calsalia.app.turbo.utils.jumpVerifyPage
import com.calsalia.app.turbo.utils.startRolePage
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.getStringExt
import com.calsalia.library.baselib.ext.initHorizontal
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calsalia.library.widget.calendar.utils.setTextColorRes
import vendor.analytics.sdk.core.event.StatisticsAgent

class HomeHeadItemProvider(mActivity: AppCompatActivity) :
    BaseItemProvider<HomeItemViewModel>() {

    /**
     * Used only to build homeHeadBtnAdapter when the provider is constructed.
     */
    var mActivity = mActivity
    lateinit var indicatorLayout: RelativeLayout
    lateinit var indicatorView: View

    /**
     * Read once at construction; convert gives each button a fifth of this width.
     */
    val screenWidth = ScreenUtils.getScreenWidth()
    override val itemViewType: Int = HomeFragmentViewModel.TYPE_HEAD
    override val layoutId: Int = R.layout.adapter_item_home_head
    lateinit var recyclerView: RecyclerView
    /**
     * One adapter shared by every holder this provider creates; each setList in convert replaces
     * its whole contents.
     */
    val homeHeadBtnAdapter = HomeHeadBtnAdapter(this.mActivity,  R.layout.adapter_item_home_head_btn, null)

    /**
     * These fields are reassigned on each onCreateViewHolder, so they hold the views of the most
     * recently created holder.
     */
    lateinit var tvStepOne: TextView
    lateinit var tvStepTwo: TextView
    lateinit var tvButton: TextView
    lateinit var ivStepOne: ImageView
    lateinit var ivStepTwo: ImageView
    lateinit var ivStepArrow: ImageView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        tvStepOne = viewHolder.getView(R.id.tv_step_one)
        tvStepTwo = viewHolder.getView(R.id.tv_step_two)
        tvButton = viewHolder.getView(R.id.tv_button)
        ivStepOne = viewHolder.getView(R.id.iv_step_one)
        ivStepTwo = viewHolder.getView(R.id.iv_step_two)
        ivStepArrow = viewHolder.getView(R.id.iv_arrow)

        indicatorLayout = viewHolder.getView(R.id.indicatorLayout)
        indicatorView = viewHolder.getView(R.id.indicatorView)

        viewHolder.setText(R.id.tv_sub_title, R.string.make_building_manager_easier)
        recyclerView = viewHolder.getView(R.id.recycle_view)
        // 初始化快捷方式横向列表
        recyclerView.initHorizontal(homeHeadBtnAdapter)
        return viewHolder
    }

    override fun convert(helper: BaseViewHolder, item: HomeItemViewModel) {
        // Serves as both the placeholder count and the starting value that the branches below
        // overwrite.
        var dataCount = 4 //给定默认占位view数量
        val entryBtnView = helper.getView<RelativeLayout>(R.id.ll_entry_btn)  //含shortCut的view
        if (item.headBtn != null && (item.headBtn?.size!! > 0)) {
            item.headBtn?.let {
                if (it.size > 0) {
                    // 数量更新
                    dataCount = it.size
                    // 装载数据到按钮列表
                    homeHeadBtnAdapter.setList(it)
                    // More than five buttons don't fit in one screen width, so the indicator is
                    // shown, placed now and kept in sync on scroll.
                    if (dataCount > 5) {
                        helper.setVisible(R.id.indicatorLayout, true)
                        updateIndicator( dataCount)
                        // 添加监听
                        addRvScrollListener(dataCount)
                    } else {
                        helper.setGone(R.id.indicatorLayout, true)
                    }
                }
            }
        } else {
            // Placeholders appear only when showShortCutDefault is exactly true; false or null
            // sets the count to 0, which hides the button container below.
            if (item.showShortCutDefault == true) {
                // 当没有数据的时候 显示4个快捷操作占位
                val shortCutBeanArray = ArrayList<ShortCutBean>()
                // A single instance is added four times, so every placeholder shares the same
                // bean.
                val shortCutBean = ShortCutBean()
                var i = 1
                while (i <= dataCount) {
                    shortCutBeanArray.add(shortCutBean)
                    i++
                }
                homeHeadBtnAdapter.setList(shortCutBeanArray)
            } else {
                dataCount = 0
            }
        }
        // The multiplication happens before the integer division, so for 8 buttons on a 1080 px
        // screen the width is 8 × 1080 / 5 = 1728 px, wider than the screen and therefore
        // scrollable. With 3 to 5 buttons the width is the screen width. With 1 or 2 buttons only
        // the height changes, to 78dp.
        if (dataCount > 5) {
            helper.setVisible(R.id.ll_entry_btn, true)
            entryBtnView.layoutParams.width = dataCount * screenWidth / 5
            entryBtnView.layoutParams.height = 110f.dp2px()
        } else if (dataCount > 2) {
            helper.setVisible(R.id.ll_entry_btn, true)
            entryBtnView.layoutParams.width = screenWidth
            entryBtnView.layoutParams.height = 110f.dp2px()
        } else if (dataCount > 0) {
            helper.setVisible(R.id.ll_entry_btn, true)
            entryBtnView.layoutParams.height = 78f.dp2px()
        } else {
            // Zero height and GONE together remove the container from the layout.
            entryBtnView.layoutParams.height = 0f.dp2px()
            helper.setGone(R.id.ll_entry_btn, true)
        }
        // Runs on every bind, whichever button branch was taken.
        processVisitorVerifyInfo(helper, item.completeInfo)
    }

    /**
     * A null completeInfo hides the banner. needCompleteInformation is tested before
     * needCertification, so when both are true, step one is shown. If neither is true, the banner
     * is hidden. Each bind sets a new click listener on tvButton, replacing the previous one.
     */
    private fun processVisitorVerifyInfo(helper: BaseViewHolder, completeInfoData: CompleteInformation?) {
        completeInfoData?.let {
            helper.setVisible(R.id.verify_layout, true)
            when {
                it.data?.needCompleteInformation == true  -> {
                    tvStepOne.setTextColorRes(R.color.color_E64A4A)
                    tvStepTwo.setTextColorRes(R.color.color_999999)
                    tvButton.text = getStringExt(R.string.complete_info)
                    ivStepOne.setImageResource(R.mipmap.icon_step_one)
                    ivStepTwo.setImageResource(R.mipmap.icon_step_two_undo)
                    ivStepArrow.setImageResource(R.mipmap.icon_gray_arrow)
                    tvButton.setOnClickListener {
                        // Stores MainActivity.INDEX_HOME in TurboApplication.FROM_TAB_INDEX before
                        // startRolePage is called.
                        TurboApplication.FROM_TAB_INDEX = MainActivity.INDEX_HOME
                        startRolePage(context)
                        StatisticsAgent.onEvent("Click_Complete_info_20211217", null)
                    }
                }

                // Reached only when needCompleteInformation is not true, so step one is drawn as
                // completed.
                it.data?.needCertification == true -> {
                    tvStepOne.setTextColorRes(R.color.color_323232)
                    tvStepTwo.setTextColorRes(R.color.color_E64A4A)
                    tvButton.text = getStringExt(R.string.real_name_auth)
                    ivStepOne.setImageResource(R.mipmap.icon_step_one_completed)
                    ivStepTwo.setImageResource(R.mipmap.icon_step_two)
                    ivStepArrow.setImageResource(R.mipmap.icon_red_arrow)
                    tvButton.setOnClickListener {
                        jumpVerifyPage(context)
                        StatisticsAgent.onEvent("Click_Do_Certified_Now_20211217", null)
                    }
                }

                else -> {
                    helper.setGone(R.id.verify_layout, true)
                }
            }
        } ?: kotlin.run {
            helper.setGone(R.id.verify_layout, true)
        }
    }

    /**
     * 更新指示器位置
     * 控制快捷方式的滚动条位
     *
     */
    private fun updateIndicator( dataCount: Int) {
        // 滚动条进度
        val proportion = getProportion(recyclerView)
        // needWidth为屏幕item数/item总数
        val needWidth = 5f / dataCount.toFloat()
        //拿到当前滑块的布局参数
        val params = indicatorView.layoutParams
        //通过百分比计算，滑块当前的位置并赋值
        LogUtils.d("proportion:$proportion")
        //指示器父布局总长度
        val allWidth = indicatorLayout.width
        //指示器应有的宽度（也就是40dp与屏幕item数/item总数的乘积）
        params.width = (40f.dp2px() * needWidth).toInt()
        // Assigning layoutParams requests a new layout, so the thumb's new width takes effect on
        // the next layout pass.
        indicatorView.layoutParams = params
        //剩余长度 (the new thumb width: the view's own is measured only at the next layout)
        val surplusWidth = allWidth - params.width
        //计算出应该滚动的距离（也就是剩余长度与滚动总进度的乘积）
        val translationX = surplusWidth * proportion
        // With 8 buttons, needWidth is 5/8 and the thumb is 40dp × 0.625 = 25dp. At proportion
        // 0.5, the thumb moves half of the track width that remains after the thumb, and at 1.0 it
        // reaches the right end.
        indicatorView.translationX = translationX
    }

    private fun addRvScrollListener(dataCount: Int) {
        // The listener of an earlier bind goes, so the indicator follows this bind's count alone.
        recyclerView.clearOnScrollListeners()
        // RecyclerView also calls onScrolled with dx and dy of 0 when the visible range changes
        // after a layout, so the indicator is refreshed once the list has been laid out.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The listener keeps the dataCount it was added with.
                updateIndicator(dataCount)
            }
        })
    }

    /**
     * Returns how far the list has scrolled, as a fraction from 0 at the left edge to 1 at the
     * right edge.
     */
    private fun getProportion(recyclerView: RecyclerView): Float {
        //水平滚动可见部分的长度
        val extent = recyclerView.computeHorizontalScrollExtent()
        //水平滚动的整个范围的长度
        val range = recyclerView.computeHorizontalScrollRange()
        //水平滚动偏移量
        val offset = recyclerView.computeHorizontalScrollOffset()
        // Before layout (or when nothing scrolls) the range equals the extent: the thumb stays left.
        if (range - extent <= 0) return 0f
        // For example, with range 1728, extent 1080 and offset 324, the result is 324 / 648 = 0.5.
        return offset.toFloat() / (range - extent)
    }
}
