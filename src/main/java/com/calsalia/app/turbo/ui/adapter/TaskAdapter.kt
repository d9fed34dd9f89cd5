/*
 * Binds message items into task cards, rendering the HTML content and the project name taken from
 * the extension map. When an item has at least two extension config entries, the first two set the
 * labels and enabled state of the ignore and deal buttons. Those buttons are registered for child
 * clicks so the owner's listener receives taps. Otherwise the buttons are hidden, a status view is
 * shown and the texts are greyed.
 */
package com.calsalia.app.turbo.ui.adapter

import android.os.Build
import android.text.Html
import android.widget.TextView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.MessageDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class TaskAdapter(layoutResId: Int, data: MutableList<MessageDetailBean>? = null) : BaseQuickAdapter<MessageDetailBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Registering these ids lets the base adapter forward their clicks to the child click
     * listener.
     */
    init {
        addChildClickViewIds(R.id.tv_ignore)
        addChildClickViewIds(R.id.tv_deal)

    }


    override fun convert(holder: BaseViewHolder, item: MessageDetailBean) {
        holder.setText(R.id.tv_date, item.createTime)
        // The overload with a mode flag is used from API 24 onward, and older versions fall back
        // to the single-argument form.
        holder.setText(R.id.tv_content, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(item.content, Html.FROM_HTML_MODE_LEGACY)
        else Html.fromHtml(item.content))
        // Reads the value stored under the key "项目名称", and a missing map or key passes null as the
        // text.
        holder.setText(R.id.tv_project_name, item.extMap?.get("项目名称"))
        //通过扩展配置 加载 操作按钮
        if (item.extCfg != null && item.extCfg!!.size > 1) {
            holder.setVisible(R.id.cl_operate_view, true)
            holder.setVisible(R.id.tv_deal_status, false)
            holder.setText(R.id.tv_ignore, item.extCfg?.get(0)?.name)
            holder.setText(R.id.tv_deal, item.extCfg?.get(1)?.name)
            // Only the first button changes colour with its enabled state, while the second only
            // toggles enabled.
            if (item.extCfg?.get(0)?.enable == true) {
                (holder.getView(R.id.tv_ignore) as TextView).isEnabled = true
                holder.setTextColorRes(R.id.tv_ignore, R.color.color_323232)
            } else {
                (holder.getView(R.id.tv_ignore) as TextView).isEnabled = false
                holder.setTextColorRes(R.id.tv_ignore, R.color.color_ADADAD)
            }
            (holder.getView(R.id.tv_deal) as TextView).isEnabled = item.extCfg?.get(1)?.enable == true
            // Colours are set in both branches so a recycled card does not keep the grey from an
            // earlier handled message.
            holder.setTextColorRes(R.id.tv_date, R.color.color_848484)
            holder.setTextColorRes(R.id.tv_project, R.color.color_848484)
            holder.setTextColorRes(R.id.tv_project_name, R.color.color_323232)
        } else {
            holder.setGone(R.id.cl_operate_view, true)
            holder.setVisible(R.id.tv_deal_status, true)
            holder.setTextColorRes(R.id.tv_date, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_project, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_project_name, R.color.color_ADADAD)

        }
    }


}
