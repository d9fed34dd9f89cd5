/*
 * Binds each RoleItemBean row: the role name, an organisation line shown only when tenantName has
 * text, and a check box mirroring selected. Single choice is kept by the page, which flips the
 * flags and refreshes the whole list.
 */
package com.calsalia.app.turbo.ui.adapter

import android.widget.CheckBox
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 选择角色列表（单选）：选中状态由页面切换后整表刷新，这里只按 selected 展示。
 */
class RoleAdapter(layoutResId: Int, data: MutableList<RoleItemBean>? = null) :
    BaseQuickAdapter<RoleItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: RoleItemBean) {
        holder.setText(R.id.tv_role_name, item.roleName)
        // 没有组织名时隐藏这一行
        holder.setText(R.id.tv_tenant_name, item.tenantName)
        // setGone with true hides the view. A null or empty tenantName hides the line, and a
        // reused row shows it again when the name has text.
        holder.setGone(R.id.tv_tenant_name, item.tenantName.isNullOrEmpty())
        // 每次绑定都设置，复用的勾选框不会留着别的角色的状态
        holder.getView<CheckBox>(R.id.cb_select_role).isChecked = item.selected
    }
}
