/*
 * Lists work category titles and marks them against a selection. workDataMap maps each title to
 * its works, and selectWorkList holds the chosen works. Both are lateinit and must be assigned
 * before any row is bound, since isContain reads them. The selected title is drawn in red, and a
 * title with at least one chosen work gets a dot.
 */
package com.calsalia.app.turbo.ui.adapter

import androidx.core.content.ContextCompat
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WorkLeftAdapter(layoutResId: Int, data: MutableList<String>? = null) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    /**
     * This is the highlighted title, and when it is null or empty the first row bound claims it.
     */
    var selectTitle: String? = null
    lateinit var workDataMap: HashMap<String, List<WorkDetailBean>>
    lateinit var selectWorkList: List<WorkDetailBean>

    /**
     * Returns true as soon as any work under this title is in the selection, and an unknown title
     * yields false.
     */
    private fun isContain(workTypeName: String): Boolean {
        workDataMap[workTypeName]?.let {
            for (work in it) {
                if (selectWorkList.contains(work)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Picks the title whose list contains the last selected work. If several titles contain it,
     * the last one in map iteration order wins. With no match or an empty selection the title
     * becomes null, letting convert fall back.
     */
    fun initSelectTitle() {
        selectTitle = if (selectWorkList.isNotEmpty()) {
            val work = selectWorkList.last()
            var title: String? = null
            for (workData in workDataMap.iterator()) {
                if (workData.value.contains(work)) {
                    title = workData.key
                }
            }
            title
        } else {
            null
        }
    }

    /**
     * Replaces the selection and rebinds every row so dots and colours follow it.
     */
    fun setSelectList(selectWorkList: List<WorkDetailBean>) {
        this.selectWorkList = selectWorkList
        notifyDataSetChanged()

    }

    override fun convert(holder: BaseViewHolder, item: String) {
        // With no title set, whichever row binds first becomes the selected one.
        if (selectTitle.isNullOrEmpty()) {
            selectTitle = item
        }
        val isContain = isContain(item)
        if (selectTitle == item || isContain) {
            //选择的item 或者 数据集中包含 item
            holder.setText(R.id.tv_left_title, item)
            if (selectTitle == item) {
                holder.setTextColor(R.id.tv_left_title, ContextCompat.getColor(context, R.color.main_red))
            } else {
                holder.setTextColor(R.id.tv_left_title, ContextCompat.getColor(context, R.color.color_848484))
            }
            if (isContain) {
                holder.setVisible(R.id.vDot, true)
            } else {
                holder.setGone(R.id.vDot, true)
            }

        } else {
            holder.setText(R.id.tv_left_title, item)
            holder.setTextColor(R.id.tv_left_title, ContextCompat.getColor(context, R.color.color_848484))
            holder.setGone(R.id.vDot, true)
        }
        // This is set on every bind so a recycled view drops a selection left from an earlier row.
        holder.itemView.isSelected = selectTitle == item
    }
}
