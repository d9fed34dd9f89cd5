/*
 * Renders a ranking list of TopRank rows. The first three positions get medal images and the rest
 * get a printed rank number, while mType picks the unit label for every row.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.TopRank
import com.calsalia.library.baselib.ext.getStringExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeAttendanceAdapter(
    layoutResId: Int,
    data: MutableList<TopRank>? = null
) : BaseQuickAdapter<TopRank, BaseViewHolder>(layoutResId, data) {
    /**
     * Read during each bind, so after setType only rows bound afterwards show the new unit label.
     */
    var mType: Int = 0//0代表出勤率，1代表工时比

    fun setType(type: Int) {
        mType = type
    }

    override fun convert(holder: BaseViewHolder, item: TopRank) {
        // Positions 0 to 2 use icons; position 3 shows "4" because the displayed rank is the
        // zero-based position plus one.
        if (holder.adapterPosition > 2) {
            holder.setVisible(R.id.tv_position, true)
            holder.setVisible(R.id.iv_Rank, false)
            holder.setText(R.id.tv_position, "${holder.adapterPosition + 1}")
        } else {
            holder.setVisible(R.id.tv_position, false)
            holder.setVisible(R.id.iv_Rank, true)
            when (holder.adapterPosition) {
                0 -> holder.setImageResource(R.id.iv_Rank, R.mipmap.icon_gold)
                1 -> holder.setImageResource(R.id.iv_Rank, R.mipmap.icon_silver)
                2 -> holder.setImageResource(R.id.iv_Rank, R.mipmap.icon_bronze)
            }
        }
        // Hides the divider only under the last row; with 5 items only position 4 has none. Other
        // rows make it visible again because views are recycled.
        if (holder.adapterPosition == data.size - 1) {
            holder.setGone(R.id.divider, true)
        } else {
            holder.setVisible(R.id.divider, true)
        }
        holder.setText(R.id.tv_project, item.name)
        holder.setText(R.id.tv_attendance_rate, item.rate)
        if (mType == 0) {
            holder.setText(R.id.tv_unit, getStringExt(R.string.attendance_ratio))
        } else {
            holder.setText(R.id.tv_unit, getStringExt(R.string.work_hours_ratio))
        }
    }
}
