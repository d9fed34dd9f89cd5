/*
 * Binds LocationBean rows where the select flag drives both the label colour and the checkbox, so
 * selection is shown only through the data.
 */
package com.calsalia.app.turbo.ui.adapter

import android.widget.CheckBox
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.LocationBean
import com.calsalia.library.baselib.ext.getColorExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CityAdapter(
    layoutResId: Int,
    data: MutableList<LocationBean>? = null
) :
    BaseQuickAdapter<LocationBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: LocationBean) {
        holder.setText(R.id.tv_city, item.value)
        if (item.select) {
            holder.setTextColor(R.id.tv_city, getColorExt(R.color.color_E64A4A))
        } else {
            holder.setTextColor(R.id.tv_city, getColorExt(R.color.color_848484))
        }
        (holder.getView(R.id.cb_city) as CheckBox).isChecked = item.select

    }
}
