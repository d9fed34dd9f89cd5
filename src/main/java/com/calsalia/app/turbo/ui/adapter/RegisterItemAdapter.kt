/*
 * Lists the roles offered at registration, with two row layouts picked by each RegisterItemBean's
 * itemType. Roles that need more information show a hint and a button that opens
 * WorkerProfileEditActivity for that role's code. The other roles show a checkbox set from the
 * role's selected flag.
 */
package com.calsalia.app.turbo.ui.adapter

import android.widget.CheckBox
import android.widget.TextView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.WorkerProfileEditActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class RegisterItemAdapter : BaseMultiItemQuickAdapter<RegisterItemBean, BaseViewHolder>() {
	/**
	 * Both types are registered here so that the multi-item base adapter has a layout for every
	 * itemType a bean can report.
	 */
	init {
		addItemType(RegisterItemBean.TYPE_NEED_COMPLETE_INFO, R.layout.item_register_compelete_info_layout)
		addItemType(RegisterItemBean.TYPE_NO_COMPLETE_INFO, R.layout.item_register_layout)
	}

	override fun convert(holder: BaseViewHolder, item: RegisterItemBean) {
		when (holder.itemViewType) {
			RegisterItemBean.TYPE_NEED_COMPLETE_INFO -> {
				holder.setText(R.id.tv_role_name, item.roleItemBean.roleName)
				// The role name fills the placeholder in the hint string resource.
				val roleHint = String.format(context.getString(R.string.register_role_hint), item.roleItemBean.roleName)
				holder.setText(R.id.tv_role_hint, roleHint)
				holder.getView<TextView>(R.id.tv_complete_info).setOnClickListener {
					WorkerProfileEditActivity.start(context, item.roleItemBean.roleCode)
				}
			}
			RegisterItemBean.TYPE_NO_COMPLETE_INFO -> {
				holder.setText(R.id.tv_role_name, item.roleItemBean.roleName)
				// This line only displays the flag, and nothing here writes a checkbox tap back to
				// the role.
				holder.getView<CheckBox>(R.id.cb_select_role).isChecked = item.roleItemBean.selected
			}
		}
	}

}
