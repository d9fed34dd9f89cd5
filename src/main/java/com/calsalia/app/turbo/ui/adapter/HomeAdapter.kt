/*
 * Binds each HomeItemBean to a row of the given layout, showing its name as text and its picture
 * URL as an image.
 */
package com.calsalia.app.turbo.ui.adapter

import android.widget.ImageView

import com.calsalia.app.maia.webkit.util.ImageLoaderUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.HomeItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeAdapter(layoutResId: Int, data: MutableList<HomeItemBean>? = null)
    : BaseQuickAdapter<HomeItemBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: HomeItemBean) {
        holder.setText(R.id.tv_text, item.name)
        // The picture is loaded into the row's pic view through the ImageLoaderUtils instance
        // obtained for the adapter's context.
        ImageLoaderUtils.getInstance(context).displayImage(holder.getView<ImageView>(R.id.pic), item.pictureUrl)
    }
}
