/*
 * Shows the chosen works with a header row ahead of them. setData rebuilds selectList as a header
 * entry followed by the works, and hands that list to the adapter. The header's name is the
 * choose_hint string formatted with the count. convert tells the header apart because its name
 * starts with the already_choose string.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.WorkDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class WorkSelectAdapter(layoutResId: Int, data: MutableList<WorkDetailBean>? = null) : BaseQuickAdapter<WorkDetailBean, BaseViewHolder>(layoutResId, data) {
    @JvmField
    var selectList = mutableListOf<WorkDetailBean>()

    fun setData(workList: MutableList<WorkDetailBean>) {
        // Clearing first stops repeated calls from stacking headers, and an empty input leaves the
        // list empty with no header.
        selectList.clear()
        if (workList.size > 0) {
            // The header uses 0 as its first constructor argument, and three works give a hint
            // formatted with 3.
            selectList.add(WorkDetailBean(0, String.format(context.getString(R.string.choose_hint), workList.size)))
            selectList.addAll(workList)
        }
        setList(selectList)
    }

    override fun convert(holder: BaseViewHolder, item: WorkDetailBean) {
        // This depends on the choose_hint text beginning with the already_choose text, and a work
        // name with that prefix would also show as a header.
        if (item.workTypeName.startsWith(context.getString(R.string.already_choose))) {
            holder.setGone(R.id.ll_work, true)
            holder.setVisible(R.id.tv_title, true)
            holder.setText(R.id.tv_title, item.workTypeName)
        } else {
            holder.setGone(R.id.tv_title, true)
            holder.setVisible(R.id.ll_work, true)
            holder.setText(R.id.tv_select, item.workTypeName)
        }
    }

}
