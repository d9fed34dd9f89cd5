/*
 * Binds the province list and, while drawing each row, rewrites the selection flags on the
 * province and its cities from selectedMaps. It then shows the selected mark when the province
 * ends up selected, and it colours the row from bgSelect.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.LocationBean
import com.calsalia.library.baselib.ext.getColorExt
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ProvinceAdapter(layout: Int, list: MutableList<LocationBean>? = null) :
	BaseQuickAdapter<LocationBean, BaseViewHolder>(layout, list) {

	/**
	 * Keyed by province value, each entry lists the chosen city values, and a list holding only
	 * the province's own value means the whole province.
	 */
	var selectedMaps: MutableMap<String, MutableList<String>> = mutableMapOf()

	override fun convert(holder: BaseViewHolder, item: LocationBean) {
		holder.setText(R.id.tv_province, item.value)
		if (selectedMaps.containsKey(item.value)) {
			selectedMaps[item.value]?.let {
				if (it.size > 0) {
					item.select = true
					// For example, the list [province] selects the first city entry and clears the
					// rest, while a list of two city names clears a first entry equal to the
					// literal below and selects each city whose value matches.
					if (it.size == 1 && it[0] == item.value) { //如果是全省，就自动全选
						item.cityList?.get(0)?.let { cityBean ->
							cityBean.select = true
						}
						item.cityList!!.let { cityList ->
							cityList.forEachIndexed { index, cityBean ->
								if (index > 0) {
									cityBean.select = false
								}
							}
						}
					} else {
						item.cityList!!.let { cityList ->
							cityList.forEachIndexed { index, cityBean ->
								if (index == 0 && cityBean.value == "全部") {
									cityBean.select = false
								}
								it.forEach { city ->
									if (city == cityBean.value) {
										cityBean.select = true
									}
								}
							}
						}
					}
				} else { //如果列表为空,说明这个省是未被选中
					item.select = false
					item.cityList?.let { cityList ->
						cityList.forEach { cityBean ->
							cityBean.select = false
						}
					}
				}
			}
		} else {
			// Provinces missing from the map are cleared as well, so flags left by earlier binds
			// are reset.
			item.select = false
			item.cityList?.let { cityList ->
				cityList.forEach { cityBean ->
					cityBean.select = false
				}
			}
		}
		//判断省是否被选中
		if (item.select) {
			holder.setVisible(R.id.tv_select, true)
		} else {
			holder.setVisible(R.id.tv_select, false)
		}
		//省选中与未选中的背景色
		if (item.bgSelect) {
			holder.setBackgroundColor(R.id.root, getColorExt(R.color.main_white))
			holder.setTextColor(R.id.tv_province, getColorExt(R.color.color_E64A4A))
		} else {
			holder.setBackgroundColor(R.id.root, getColorExt(R.color.color_F5F5F5))
			holder.setTextColor(R.id.tv_province, getColorExt(R.color.color_848484))
		}
	}

}
