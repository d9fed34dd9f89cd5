/*
 * Binds each CPlusUser to a row that shows the user name with a fixed suffix and a status label
 * chosen from accountStatus. Taps on the send view reach the adapter's child-click listener.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.CPlusUser
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CAccountListAdapter(
    layoutResId: Int,
    data: MutableList<CPlusUser>? = null
) :
    BaseQuickAdapter<CPlusUser, BaseViewHolder>(layoutResId, data) {
    init {
        // Registering tv_send here sends its taps to whatever child-click listener the owner of
        // this adapter sets.
        addChildClickViewIds(R.id.tv_send)
    }
    override fun convert(holder: BaseViewHolder, item: CPlusUser) {
        holder.setText(R.id.tv_team, item.userName + "班组长")
        // Status text is set only for "3" and "4"; any other accountStatus clears tv_status.
        if ("3" == item.accountStatus) {
            holder.setText(R.id.tv_status, "班组长已发送")
        } else if ("4" == item.accountStatus) {
            holder.setText(R.id.tv_status, "双方已发送")
        } else {
            holder.setText(R.id.tv_status, "")
        }
    }


}
