/*
 * Binds each BusinessTypeBean row from its selected flag alone. The text turns red or grey, and
 * the check mark shows only when the row is selected. The adapter never changes selected itself,
 * so a toggle made elsewhere appears only after that row or the list is notified.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.BusinessTypeBean
import com.calsalia.library.baselib.ext.getColorExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 主要业态多选列表：点击行由弹窗切换 selected，这里按 selected 展示勾选和颜色。
 */
class BusinessTypeAdapter(
    layoutResId: Int,
    data: MutableList<BusinessTypeBean>? = null
) : BaseQuickAdapter<BusinessTypeBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs on every bind of a recycled row, which is why every view state is set on each call.
     */
    override fun convert(holder: BaseViewHolder, item: BusinessTypeBean) {
        holder.setText(R.id.tv_business_type, item.name)
        // 选中红色，未选中灰色，两个分支都设置以免复用的行留着旧颜色
        if (item.selected) {
            holder.setTextColor(R.id.tv_business_type, getColorExt(R.color.color_E64A4A))
        } else {
            holder.setTextColor(R.id.tv_business_type, getColorExt(R.color.color_323232))
        }
        // 选中时显示勾选标记
        holder.setGone(R.id.iv_business_type_selected, !item.selected)
    }
}
