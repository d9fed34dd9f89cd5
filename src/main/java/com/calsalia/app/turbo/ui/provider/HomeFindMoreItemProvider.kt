/*
 * Shows the home "find more" row: a tabbed inner list that switches between the hot-spot entries
 * and the course entries of the item's findMore data. onCreateViewHolder sets up the inner
 * RecyclerView's layout manager and dividers. convert attaches the provider's single
 * HomeFindMoreAdapter, resets to the hot tab, and wires up the radio group, the item clicks and
 * the bottom "more" text. The type field records the selected tab, and both click handlers read it
 * when a click happens. Hot entries open jumpUrl with the id appended, while course entries and
 * "more" links go through getTokenUrl.
 */
package com.calsalia.app.turbo.ui.provider

import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.adapter.HomeFindMoreAdapter
import com.calsalia.app.turbo.utils.getTokenUrl
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import vendor.analytics.sdk.core.event.StatisticsAgent
import lib.ui.widget.recycler.divider.ListDividerDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener

class HomeFindMoreItemProvider :
    BaseItemProvider<HomeItemViewModel>() {


    override val layoutId = R.layout.adapter_item_home_find_more
    override val itemViewType = HomeFragmentViewModel.TYPE_FIND_MORE
    /**
     * There is one adapter per provider, shared by every holder it binds; each convert reattaches
     * it and replaces its list and click listener.
     */
    private val mAdapter = HomeFindMoreAdapter(R.layout.adapter_item_find_more, null)
    /**
     * Holds the list of the last created holder, while convert looks up its own.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * 0 while the hot tab is selected and 1 for courses; a single value is shared by all holders.
     */
    var type = 0
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        recyclerView = holder.getView<RecyclerView>(R.id.rv_more)
        recyclerView.layoutManager = LinearLayoutManager(context)

        val builder = ListDividerDecoration.Builder(context)
        builder.colorResId(R.color.color_F5F5F5)
        builder.sizeResId(R.dimen.dp_1)
        // Draws 1 dp dividers in the given colour between the inner rows.
        recyclerView.addItemDecoration(ListDividerDecoration(builder))

        return holder
    }

    override fun convert(helper: BaseViewHolder, item: HomeItemViewModel) {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_more)
        val indicatorGroup = helper.getView<RadioGroup>(R.id.rg_indicator)
        recyclerView.adapter = mAdapter
        val data = item.findMore

        // A listener left from an earlier bind may fire on this check with that bind's data, so
        // type and the list are set again right after it.
        indicatorGroup.check(R.id.rb_hot)
        type = 0
        mAdapter.setList(data?.hotSpotList)
        // The lambda captures this bind's data and helper, so switching tabs swaps the list and
        // the bottom text for this row.
        indicatorGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == R.id.rb_hot) {
                type = 0
                mAdapter.setList(data?.hotSpotList)
                helper.setText(R.id.tv_bottom_more, context.getString(R.string.more_hots))
            } else if (checkedId == R.id.rb_course) {
                type = 1
                mAdapter.setList(data?.courseList)
                helper.setText(R.id.tv_bottom_more, context.getString(R.string.more_course))
            }
        }
        //点击事件
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            // Uses type at click time to choose the list, and checks the position against that
            // list's size, so a null list (size 0) ignores every click apart from the analytics
            // event.
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (type == 0) {
                    if (position >= 0 && position < (data?.hotSpotList?.size ?: 0)) {
                        val bean = data?.hotSpotList?.get(position)
                        bean?.apply {
                            if (jumpUrl != null && StringUtils.isNotEmpty(jumpUrl)) {
                                // Adds id as a query parameter: jumpUrl "a/b" with id 7 becomes
                                // "a/b?id=7", and "a/b?x=1" becomes "a/b?x=1&id=7".
                                val hotUrl = if (jumpUrl!!.contains("?")) {
                                    "$jumpUrl&id=$id"
                                } else {
                                    "$jumpUrl?id=$id"
                                }
                                // Opens the page with the entry's own isInnerUrl flag, unlike
                                // jump2H5, which always passes true.
                                context.jumpH5Page(hotUrl, isInnerUrl)
                            }
                        }
                    }
                    // The event is recorded even when the position is out of range or no URL is
                    // opened.
                    StatisticsAgent.trackEvent("Click_Turbo_Hot_20211217", null)
                } else {
                    if (position >= 0 && position < (data?.courseList?.size ?: 0)) {
                        val bean = data?.courseList?.get(position)
                        bean?.apply {
                            if (schoolDetailUrl != null && StringUtils.isNotEmpty(schoolDetailUrl)) {
                                val tokenUrl = getTokenUrl(schoolDetailUrl)
                                // Appends courseId with "&" to the URL returned by getTokenUrl.
                                val schoolUrl = "$tokenUrl&id=$courseId"
                                jump2H5(schoolUrl)
                            }
                        }
                    }
                    StatisticsAgent.trackEvent("Click_Turbo_College_20211217", null)
                }
            }
        })
        // Opens the "more" link for the current tab, which is the hot-spot URL or the course URL,
        // each passed through getTokenUrl; when that URL is null nothing opens and no event is
        // recorded.
        helper.getView<TextView>(R.id.tv_bottom_more).setOnClickListener {
            if (type == 0) {
                if (data?.hotSpotUrl != null) {
                    jump2H5(getTokenUrl(data.hotSpotUrl))
                    StatisticsAgent.trackEvent("Click_Turbo_Hot_More_20211217", null)
                }
            } else {
                if (data?.courseUrl != null) {
                    jump2H5(getTokenUrl(data.courseUrl))
                    StatisticsAgent.trackEvent("Click_Turbo_College_More_20211217", null)
                }
            }
        }


    }

    /**
     * Opens url as an inner H5 page, and ignores a null url.
     */
    private fun jump2H5(url: String?) {
        url?.let { context.jumpH5Page(it, true) }
    }


}
