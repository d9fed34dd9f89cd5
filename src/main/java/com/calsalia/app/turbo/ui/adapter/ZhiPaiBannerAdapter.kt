/*
 * Binds each banner page to an image and a tap action. A page shows the item's image URL, or one
 * of three bundled drawables picked by position when that URL is missing. A tap opens a WeChat
 * mini-program when an app id is set, otherwise an H5 page built from the jump URL, and logs a
 * click event either way.
 */
package com.calsalia.app.turbo.ui.adapter

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.ZhiPaiPublicity
import com.calsalia.app.turbo.utils.getTokenUrl
import com.calsalia.app.turbo.utils.startWechatApp
import com.calsalia.library.baselib.ext.jumpH5Page
import vendor.analytics.sdk.core.event.StatisticsAgent
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

class ZhiPaiBannerAdapter(var mActivity: AppCompatActivity) : BaseBannerAdapter<ZhiPaiPublicity>() {
    override fun getLayoutId(viewType: Int): Int {
        return R.layout.adapter_item_home_auction_banner
    }

    override fun bindData(
        holder: BaseViewHolder<ZhiPaiPublicity>,
        data: ZhiPaiPublicity?,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder.findViewById<SimpleDraweeView>(R.id.iv_home_auction_pic)
        // A null item also lands here. Position 0 gets banner 1, position 1 gets banner 2, and
        // position 2 or higher gets banner 3.
        if (data?.imageInfo.isNullOrEmpty()) {
            when (position) {
                0 -> {
                    imageView.setActualImageResource(R.drawable.ic_home_auction_banner_1)
                }
                1 -> {
                    imageView.setActualImageResource(R.drawable.ic_home_auction_banner_2)
                }
                else -> {
                    imageView.setActualImageResource(R.drawable.ic_home_auction_banner_3)
                }
            }
        } else {
            imageView.setImageURI(data?.imageInfo)
        }
        holder.itemView.setOnClickListener {
            val appId = data?.miniAppId ?: ""
            val path = data?.path ?: ""
            val url = data?.jumpUrl ?: ""
            // When the item or its flag is null, the page opens as an inner page.
            val isInner = data?.isInnerUrl ?: true
            // The app id wins over the URL. If both are empty, nothing opens, but the event below
            // is still logged.
            when {
                "" != appId -> {
                    startWechatApp(mActivity, appId, path)
                }
                "" != url -> {
                    mActivity.jumpH5Page(getTokenUrl(url), isInner)
                }
            }
            StatisticsAgent.onEvent("Click_Auction_20211217", null)
        }
    }
}
