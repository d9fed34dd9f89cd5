/*
 * Binds each notice message to a row, showing its content and creation time as given; the caller
 * chooses the row layout.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoticeAdapter(layout: Int, list: MutableList<MessageDetailBean>? = null) :
	BaseQuickAdapter<MessageDetailBean, BaseViewHolder>(layout, list) {
	override fun convert(holder: BaseViewHolder, item: MessageDetailBean) {
		holder.setText(R.id.tv_notice, item.content)
		holder.setText(R.id.tv_time, item.createTime)
	}
}
