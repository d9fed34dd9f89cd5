/*
 * Binds the home list row that holds a banner pager and a single image. onCreateViewHolder sets up
 * each new row's pager once with an empty list. convert then fills the pager with the item's
 * banner list, or with three built-in banners when that list is null or empty, and sets the image
 * and its click action from the item's map entry. The pager is added as an activity lifecycle
 * observer at creation and on each attach, and removed on detach.
 */
package com.calsalia.app.turbo.ui.provider

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.facebook.drawee.view.SimpleDraweeView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.ZhiPaiPublicity
import com.calsalia.app.turbo.ui.adapter.ZhiPaiBannerAdapter
import com.calsalia.app.turbo.utils.getTokenUrl
import com.calsalia.app.turbo.utils.startWechatApp
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.common.utils.LogUtils
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zhpan.bannerview.BannerViewPager
import vendor.analytics.sdk.core.event.StatisticsAgent

/**
 * Item provider for home list view type 9. The banner pager of the latest onCreateViewHolder is
 * kept in a field; convert drives the pager of the holder it binds.
 */
class HomeZhiPaiProvider(var mActivity: AppCompatActivity) : BaseItemProvider<HomeItemViewModel>() {

    override val itemViewType = HomeFragmentViewModel.TYPE_ZHI_PAI

    override val layoutId = R.layout.adapter_item_home_auction

    /**
     * Set only in onCreateViewHolder.
     */
    private lateinit var mViewPager: BannerViewPager<ZhiPaiPublicity>

    /**
     * Fallback banners: three entries that differ only in their drawable resource, built fresh on
     * each call so every caller gets its own list.
     */
    private fun getAuctionBannerData(): List<ZhiPaiPublicity> {
        return ArrayList<ZhiPaiPublicity>().apply {
            add(ZhiPaiPublicity(
                0, "", "", "", 0, "", false, "", "", 0, "", "", 0, "",
                R.drawable.ic_home_auction_banner_1
            ))
            add(ZhiPaiPublicity(
                0, "", "", "", 0, "", false, "", "", 0, "", "", 0, "",
                R.drawable.ic_home_auction_banner_2
            ))
            add(ZhiPaiPublicity(
                0, "", "", "", 0, "", false, "", "", 0, "", "", 0, "",
                R.drawable.ic_home_auction_banner_3
            ))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        mViewPager = holder.getView(R.id.zhi_pai_banner)
        mViewPager.setAdapter(ZhiPaiBannerAdapter(mActivity))
        val indicatorMargin = dp2px(6F)
        mViewPager.setIndicatorMargin(0, 0, 0, indicatorMargin)
        mViewPager.showIndicatorWhenOneItem(false)
        mActivity.lifecycle.addObserver(mViewPager)
        // create is called with an empty list so the pager is ready before convert supplies data
        // through refreshData.
        mViewPager.create(arrayListOf<ZhiPaiPublicity>())
        return holder
    }

    override fun convert(holder: BaseViewHolder, item: HomeItemViewModel) {
        val viewPager = holder.getView<BannerViewPager<ZhiPaiPublicity>>(R.id.zhi_pai_banner)
        val iv: SimpleDraweeView = holder.getView(R.id.iv_zhi_pai)
        val zhiPaiPublicityMap = item.zhiPaiPublicityMap
        // When the item carries no map entry, an empty URI is still set, so a reused row does not
        // keep the image of the item it showed before.
        if (zhiPaiPublicityMap != null) {
            iv.setImageURI(zhiPaiPublicityMap.imageInfo)
        } else {
            iv.setImageURI("")
        }
        val zhiPaiPublicity = item.zhiPaiPublicity
        // A null or empty list falls back to the built-in set; for example, size 0 gives three
        // banners.
        if (zhiPaiPublicity != null && zhiPaiPublicity.size > 0) {
            viewPager.refreshData(zhiPaiPublicity)
        } else {
            viewPager.refreshData(getAuctionBannerData())
        }
        // The listener captures this item's map entry, so each rebind replaces it with the current
        // item's data.
        iv.setOnClickListener {
            var miniAppId = ""
            var path = ""
            var jumpUrl = ""
            var isInnerUrl = true
            // Null fields become empty strings; without a map entry every target stays empty and
            // isInnerUrl keeps its default of true.
            if (zhiPaiPublicityMap != null) {
                miniAppId = zhiPaiPublicityMap.miniAppId ?: ""
                path = zhiPaiPublicityMap.path ?: ""
                jumpUrl = zhiPaiPublicityMap.jumpUrl ?: ""
                isInnerUrl = zhiPaiPublicityMap.isInnerUrl
            }
            // A mini program id takes precedence; if both it and jumpUrl are set, the mini program
            // opens with path and jumpUrl is ignored.
            if ("" != miniAppId) {
                startWechatApp(context, miniAppId, path)
            } else if ("" != jumpUrl) {
                jumpH5Page(context, getTokenUrl(jumpUrl), isInnerUrl)
            } else {
                LogUtils.e("请检查跳转链接")
            }
            // The click event is recorded on every tap, even when no target was found and only an
            // error is logged.
            StatisticsAgent.onEvent("Click_Auction_Map_20211217", null)
        }
    }

    // A pager follows the activity lifecycle while its row is shown, so a discarded row is let go.
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        mActivity.lifecycle.addObserver(holder.getView<BannerViewPager<ZhiPaiPublicity>>(R.id.zhi_pai_banner))
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        mActivity.lifecycle.removeObserver(holder.getView<BannerViewPager<ZhiPaiPublicity>>(R.id.zhi_pai_banner))
    }
}
