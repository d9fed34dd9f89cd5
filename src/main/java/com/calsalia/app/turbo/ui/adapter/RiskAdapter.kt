/*
 * Binds each risk message to a row, putting its title in the project field, its content in the
 * risk field and its creation time in the time field.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RiskAdapter(layout: Int, list: MutableList<MessageDetailBean>? = null) :
	BaseQuickAdapter<MessageDetailBean, BaseViewHolder>(layout, list) {
	override fun convert(holder: BaseViewHolder, item: MessageDetailBean) {
		holder.setText(R.id.tv_project, item.title)
		holder.setText(R.id.tv_risk, item.content)
		holder.setText(R.id.tv_time, item.createTime)
	}
}
