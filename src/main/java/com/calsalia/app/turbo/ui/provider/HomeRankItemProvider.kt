/*
 * Binds the home feed's rank row: a horizontal, page-snapping list with one page for each rank
 * list that has more than two entries, plus a radio-group tab strip kept in step with it. convert
 * sizes the list, picks the pages and the first tab, then links tab checks to scrolling and page
 * changes back to tab checks. The adapter, the snap helper and the type field belong to the
 * provider, so every row it binds shares them. type records the current page (0 attendance, 1 work
 * time) and chooses the URL that the find-more link opens.
 */
package com.calsalia.app.turbo.ui.provider

import android.text.TextUtils
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.get
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.RankDTO
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.data.response.TopRank
import com.calsalia.app.turbo.ui.adapter.HomeRankAdapter
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.app.turbo.utils.getTokenUrl
import com.calsalia.app.turbo.view.HorizontalRecyclerView
import com.calsalia.app.turbo.view.HorizontalRecyclerViewPageChangeListener
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calsalia.app.maia.core.util.CommonUtils
import app.common.aspect.ClickThrottle

class HomeRankItemProvider : BaseItemProvider<HomeItemViewModel>() {
    override val itemViewType = HomeFragmentViewModel.TYPE_RANK_LIST
    override val layoutId = R.layout.adapter_item_home_rank_list
    val rankAdapter = HomeRankAdapter(R.layout.adapter_rank_vp_item)
    val pagerHelper = PagerSnapHelper()
    /**
     * Page shown or last chosen: 0 for the attendance list, 1 for the work-time list. convert and
     * the tab listener write it, and jump2RankList reads it.
     */
    private var type = 0

    override fun convert(holder: BaseViewHolder, item: HomeItemViewModel) {
        // The row being bound may not be the holder created last, so its own views are used, also
        // by the listeners set below.
        val recyclerView = holder.getView<HorizontalRecyclerView>(R.id.recycler_view)
        val tabIndicator = holder.getView<RadioGroup>(R.id.rg_indicator)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = rankAdapter
        recyclerView.setPagerSnapHelper(pagerHelper)
        pagerHelper.attachToRecyclerView(recyclerView)
        setTabTitle(holder)
        val rank: RankDTO? = item.rank
        val attendanceSize = rank?.attendanceRate?.size ?: 0
        val workTimeSize = rank?.workTime?.size ?: 0
        // The height fits the longer list at 42dp a row: with 5 attendance and 3 work-time entries
        // the list is 5 × 42dp tall. A null rank gives a height of 0.
        val count = java.lang.Math.max(attendanceSize, workTimeSize)
        val param = recyclerView.layoutParams
        param.height = dp2px(42f) * count
        recyclerView.layoutParams = param
        val list: MutableList<MutableList<TopRank>?> =
            ArrayList<MutableList<TopRank>?>()
        // A list becomes a page only when it has more than two entries. If both lists qualify, the
        // pages are [attendance, work time]; if one does, there is a single page. If neither does,
        // the list is empty, both tabs are hidden and type keeps its earlier value.
        if ((rank?.attendanceRate?.size ?: 0) > 2) {
            list.add(rank?.attendanceRate)
            type = 0
            tabIndicator.get(0).visibility = View.VISIBLE
            if ((rank?.workTime?.size ?: 0) > 2) {
                tabIndicator.get(1).visibility = View.VISIBLE
                list.add(rank?.workTime)
            } else {
                tabIndicator.get(1).visibility = View.GONE
            }
        } else {
            tabIndicator.get(0).visibility = View.GONE
            if ((rank?.workTime?.size ?: 0) > 2) {
                tabIndicator.get(1).visibility = View.VISIBLE
                type = 1
                list.add(rank?.workTime)
            } else {
                tabIndicator.get(1).visibility = View.GONE
            }
        }
        // Page 0 is the work-time list when it is the only one shown.
        rankAdapter.firstPageType = type
        rankAdapter.setList(list)
        holder.getView<TextView>(R.id.tv_find_more).setOnClickListener {
            jump2RankList(rank)
            CommonUtils.trackEvent("Rank_Board_More_20211217", null)
        }
        // Checks the tab that matches the first page, before the listener below is set for this
        // bind.
        if (type == 0) {
            tabIndicator.check(R.id.rb_attendance_rate)
        } else {
            tabIndicator.check(R.id.rb_hours)
        }
        // Tab checks scroll only when both pages exist, with position 0 for attendance and 1 for
        // work time. With a single page, a tab change leaves both type and the list as they are.
        tabIndicator.setOnCheckedChangeListener { group, checkedId ->
            if (list.size > 1) {
                if (checkedId == R.id.rb_attendance_rate) {
                    type = 0
                    recyclerView.smoothScrollToPosition(0)
                } else if (checkedId == R.id.rb_hours) {
                    type = 1
                    recyclerView.smoothScrollToPosition(1)
                }
            }
        }
        // One page listener per row: a rebind does not add another.
        if (recyclerView.getTag(R.id.rg_indicator) != null) return
        recyclerView.setTag(R.id.rg_indicator, true)
        // Because of the tag check, the listener is added once per recycler view and keeps the
        // tabIndicator of the row bound first.
        recyclerView.addOnScrollListener(HorizontalRecyclerViewPageChangeListener(pagerHelper,object :
            HorizontalRecyclerViewPageChangeListener.OnPageChangeListener {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {

            }

            // Swiping checks the matching tab, which runs the checked-change listener and so keeps
            // type in step with the visible page. A lone work-time page is page 0 but the hours tab.
            override fun onPageSelected(position: Int) {
                if (position + rankAdapter.firstPageType == 0) {
                    tabIndicator.check(R.id.rb_attendance_rate)
                } else if (position + rankAdapter.firstPageType == 1) {
                    tabIndicator.check(R.id.rb_hours)
                }
            }
        }))
    }

    /**
     * 根据不同身份展示不同的排行榜标题
     */
    private fun setTabTitle(helper: BaseViewHolder) {
        val cacheRole: RoleItemBean? = getRoleInfo()
        // Only a non-empty role code changes the labels. CP, in any letter case, gets the team and
        // project texts, and any other code gets the personal ones. Without a cached role, the
        // texts stay as they are.
        if (cacheRole != null && !TextUtils.isEmpty(cacheRole.roleCode)) {
            if ("CP".equals(cacheRole.roleCode, true)) {
                helper.setText(
                    R.id.rb_attendance_rate,
                    context.getString(R.string.team_attendance_rate)
                )
                helper.setText(
                    R.id.rb_hours,
                    context.getString(R.string.team_work_hours_rate)
                )
                helper.setText(
                    R.id.tv_rank_title,
                    context.getString(R.string.project_rank_list)
                )
            } else {
                helper.setText(R.id.rb_attendance_rate, context.getString(R.string.attendance_rate))
                helper.setText(R.id.rb_hours, context.getString(R.string.work_hours_rate))
                helper.setText(R.id.tv_rank_title, context.getString(R.string.rank_list))
            }
        }
    }

    @ClickThrottle
    private fun jump2RankList(rank: RankDTO?) {
        // Opens the URL of the list that type names. A null rank, or a null URL for that list,
        // opens nothing, though the caller still tracks the click.
        if (type == 0) {
            rank?.attendanceRateUrl?.let {
                jump2H5(getTokenUrl(it))
            }
        } else {
            rank?.workTimeUrl?.let {
                jump2H5(getTokenUrl(it))
            }
        }
    }


    private fun jump2H5(url: String?) {
        // A null URL opens nothing.
        url?.let {
            jumpH5Page(context, it, true)
        }
    }
}
