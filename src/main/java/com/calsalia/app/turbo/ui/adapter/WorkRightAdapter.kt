/*
 * Lists the works of one category with a checkbox each. A row is checked and its title turns red
 * when its work is in selectWorkList. The checkbox state is recomputed from that list on every
 * bind rather than kept in the view.
 */
package com.calsalia.app.turbo.ui.adapter

import android.widget.CheckBox
import androidx.core.content.ContextCompat
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WorkRightAdapter(layoutResId: Int, data: MutableList<WorkDetailBean>? = null) : BaseQuickAdapter<WorkDetailBean, BaseViewHolder>(layoutResId, data) {
    var selectWorkList = mutableListOf<WorkDetailBean>()

    override fun convert(holder: BaseViewHolder, item: WorkDetailBean) {
        holder.setText(R.id.tv_right_title, item.workTypeName)
        (holder.getView(R.id.cb_select_id) as CheckBox).isChecked = selectWorkList.contains(item)
        if ((holder.getView(R.id.cb_select_id) as CheckBox).isChecked) holder.setTextColor(R.id.tv_right_title, ContextCompat.getColor(context, R.color.main_red))
        else holder.setTextColor(R.id.tv_right_title, ContextCompat.getColor(context, R.color.color_848484))
    }

    /**
     * Returns the same list object, not a copy, so changes made by the caller alter what rows show
     * after the next rebind.
     */
    fun getSelectWorkList(): ArrayList<WorkDetailBean> {
        return selectWorkList as ArrayList<WorkDetailBean>
    }
}
