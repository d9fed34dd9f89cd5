/*
 * Shows a list of strings in two styles. An entry starting with "已选择" is drawn as a header title,
 * and every other entry fills the city layout.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SelectedCityAdapter(layoutResId: Int, data: MutableList<String>? = null) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {


    override fun convert(holder: BaseViewHolder, item: String) {
        // Each branch hides the other view and shows its own, so a recycled holder never shows
        // both.
        if (item.startsWith("已选择")) {
            holder.setGone(R.id.ll_city, true)
            holder.setVisible(R.id.tv_title, true)
            holder.setText(R.id.tv_title, item)
        } else {
            holder.setGone(R.id.tv_title, true)
            holder.setVisible(R.id.ll_city, true)
            holder.setText(R.id.tv_select, item)
        }
    }
}
