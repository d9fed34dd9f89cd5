/*
 * Wraps a role so that the multi-item adapter can pick a layout: roles flagged needCompleteInfo
 * report type 0 and all others report type 1, recomputed on every read.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.data.response.RoleItemBean
import com.chad.library.adapter.base.entity.MultiItemEntity

class RegisterItemBean(val roleItemBean: RoleItemBean) : MultiItemEntity {

	companion object {
		const val TYPE_NEED_COMPLETE_INFO = 0
		const val TYPE_NO_COMPLETE_INFO = 1
	}

	override val itemType: Int
		get() {
			return if (!roleItemBean.needCompleteInfo) {
				TYPE_NO_COMPLETE_INFO
			} else {
				TYPE_NEED_COMPLETE_INFO
			}
		}
}
