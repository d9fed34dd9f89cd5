/*
 * Binds a mixed list of HotSpotBean and CourseBean items to one layout, filling title, tag and
 * cover, plus description and update time for hot spots only. Each branch sets the visibility of
 * every optional view itself, because a recycled row may last have shown the other type. An item
 * of any other type leaves the row's views untouched.
 */
package com.calsalia.app.turbo.ui.adapter

import android.widget.ImageView
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.maia.webkit.util.ImageLoaderUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.CourseBean
import com.calsalia.app.turbo.data.response.HotSpotBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *   @desc :发现更多适配器
 */
class HomeFindMoreAdapter(
    layoutResId: Int,
    data: MutableList<Any>? = null
) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is HotSpotBean) {
            holder.setText(R.id.tv_title, item.title)
            holder.setVisible(R.id.tv_content, true)
            holder.setText(R.id.tv_content, item.description)
            // A non-empty label is wrapped in '#', so "news" shows as "#news#"; an empty one
            // removes the tag view from the layout instead of leaving a gap.
            if (StringUtils.isNotEmpty(item.label)) {
                holder.setVisible(R.id.tv_type, true)
                holder.setText(R.id.tv_type, "#${item.label}#")
            } else {
                holder.setGone(R.id.tv_type, true)
            }
            holder.setVisible(R.id.tv_update_time, true)
            holder.setText(R.id.tv_update_time, item.enabledTime)
            ImageLoaderUtils.getInstance(context)
                .displayImage(
                    holder.getView<ImageView>(R.id.iv_cover),
                    item.imageInfo,
                    R.mipmap.ic_placeholder,
                    R.mipmap.ic_placeholder,
                )
        } else if (item is CourseBean) {
            holder.setText(R.id.tv_title, item.courseName)
            // Courses show no description, so the content view is hidden, and the update time
            // below is removed entirely with setGone.
            holder.setVisible(R.id.tv_content, false)
            if (StringUtils.isNotEmpty(item.categoryName)) {
                holder.setVisible(R.id.tv_type, true)
                holder.setText(R.id.tv_type, "#${item.categoryName}#")
            } else {
                holder.setGone(R.id.tv_type, true)
            }
            holder.setGone(R.id.tv_update_time, true)
            ImageLoaderUtils.getInstance(context)
                .displayImage(
                    holder.getView<ImageView>(R.id.iv_cover),
                    item.coverPicInfo,
                    R.mipmap.ic_placeholder,
                    R.mipmap.ic_placeholder,
                )
        }
    }
}
