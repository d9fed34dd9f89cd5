/*
 * Binds the home feed's team schedule row: a horizontal list of schedule cards whose find-more
 * link opens the schedule tab of MainActivity. The provider owns one ScheduleItemAdapter and
 * attaches it to each new row's list in onCreateViewHolder, so all rows share its data. convert
 * reloads the adapter only when the schedule list differs from the one shown. Clicking a card
 * opens that card's URL in an H5 page.
 */
package com.calsalia.app.turbo.ui.provider

import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.ProcessScheduleBean
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.initHorizontal
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calsalia.app.maia.core.util.CommonUtils
import lib.core.common.util.time.DateUtils

class HomeScheduleItemProvider : BaseItemProvider<HomeItemViewModel>() {
    override val itemViewType = HomeFragmentViewModel.TYPE_SCHEDULE
    override val layoutId = R.layout.adapter_item_home_schedule_list
    /**
     * Set in onCreateViewHolder, it holds the list of the holder created last.
     */
    lateinit var rvSchedule : RecyclerView
    val mAdapter = ScheduleItemAdapter(R.layout.adapter_item_team_schedule)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val viewHolder = super.onCreateViewHolder(parent, viewType)
         rvSchedule = viewHolder.getView(R.id.recycler_view)
        rvSchedule.initHorizontal(mAdapter)
        return viewHolder
    }

    override fun convert(holder: BaseViewHolder, item: HomeItemViewModel) {
        val data = item.teamScheduleDTO
        // Every holder, a new one too, gets the find-more action.
        val tvMore = holder.getView<TextView>(R.id.tv_find_more)
        tvMore.setOnClickListener {
            MainActivity.start(context, MainActivity.INDEX_SCHEDULE, false)
            CommonUtils.trackEvent("Click_Team_Schedule_More_20211217", null)
        }
        // When the list already shown is equal to the new one, data and the item listener are not
        // set again. Those from the earlier bind stay in place.
        if(mAdapter.data == data){
            return
        }
            mAdapter.setList(data)
        mAdapter.setOnItemClickListener {
                _, _, position ->
            val schedule = mAdapter.getItem(position)
            schedule.url?.let {
                CommonUtils.trackEvent("Click_Team_Schedule_20211217", null)
                jumpH5Page(context, it, true)
            }
        }
    }

    inner class ScheduleItemAdapter(layoutResId: Int, data: MutableList<ProcessScheduleBean>? = null) :
        BaseQuickAdapter<ProcessScheduleBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: ProcessScheduleBean) {
            val root = holder.getView<ConstraintLayout>(R.id.root)
            val layoutParams = root.layoutParams
            // A lone card spans the screen width less 44dp. With more cards, each is 70% of the
            // screen width (756px on a 1080px screen), so the next card shows in part.
            if(data.size == 1){
                layoutParams.width = CommonUtils.getScreenWidth(context) - dp2px(44f)
                root.layoutParams = layoutParams
            }else{
                layoutParams.width = (CommonUtils.getScreenWidth(context) * 0.7).toInt()
                root.layoutParams = layoutParams
            }
            // A null name becomes the text "null" when joined, and replace drops it, so
            // projectName "A" with processName null shows "A ".
            holder.setText(R.id.tv_title, (item.projectName + " " + item.processName).replace("null", ""))
            // Stage name, then the start and end dates as yyyy.MM.dd, then the head count, with 0
            // for a null personNum.
            val text =
                item.stageName + " " + DateUtils.format(
                    item.stageStart,
                    "yyyy.MM.dd"
                ) + "-" + DateUtils.format(item.stageEnd, "yyyy.MM.dd") + " 共" + (item.personNum ?: 0) + "人"
            holder.setText(R.id.tv_content, text.replace("null", ""))
        }
    }
}
