/*
 * Shows the home banner row as a BannerViewPager of BannerBean pages. onCreateViewHolder builds
 * each pager once: it sets the adapter, the indicator and the click handling, registers the pager
 * with the activity lifecycle, and creates it with an empty list. convert then loads the item's
 * bannerList into the pager through refreshData. The attach and detach callbacks add and remove
 * the pager as a lifecycle observer. A tapped banner opens a WeChat mini app when it has a
 * miniAppId, and an H5 page otherwise.
 */
package com.calsalia.app.turbo.ui.provider

import android.os.Build
import android.view.View
import android.view.ViewGroup

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity

import com.facebook.drawee.view.SimpleDraweeView
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.BannerBean
import com.calsalia.app.turbo.utils.getTokenUrl
import com.calsalia.app.turbo.utils.startWechatApp
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.baselib.ext.dp2px
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zhpan.bannerview.BannerViewPager
import com.zhpan.bannerview.BaseBannerAdapter

import vendor.analytics.sdk.core.event.StatisticsAgent

class HomeBannerItemProvider(var mActivity: AppCompatActivity) :
    BaseItemProvider<HomeItemViewModel>() {


    override val layoutId = R.layout.adapter_item_home_banner
    override val itemViewType = HomeFragmentViewModel.TYPE_BANNER
    /**
     * Holds the pager of the most recently created holder; convert and the window callbacks look
     * up each holder's own pager instead.
     */
    lateinit var mViewPager: BannerViewPager<BannerBean>
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        mViewPager = holder.getView<BannerViewPager<BannerBean>>(R.id.banner)
        mViewPager.setAdapter(BannerAdapter())
        // The pager is a LifecycleObserver, so activity lifecycle events reach it from the moment
        // it is created.
        mActivity.lifecycle.addObserver(mViewPager)

        // 6 dp converted to pixels for the current density, used as the indicator's bottom margin.
        val margin: Int = dp2px(6f)

        mViewPager.setIndicatorMargin(0, 0, 0, margin)
        // A single banner is shown without an indicator.
        mViewPager.showIndicatorWhenOneItem(false)

        // The click listener works on the pager created here, not on a later one
        val bannerPager = mViewPager
        mViewPager.setOnPageClickListener(object : BannerViewPager.OnPageClickListener {
            override fun onPageClick(clickedView: View, position: Int) {
                // position indexes the pager's current data, which is the list last passed to
                // create or refreshData.
                val bean = bannerPager.data[position]
                bean?.apply {
                    StatisticsAgent.trackEvent("Click_AD_Banner_20211217", null)
                    // A non-empty miniAppId takes priority, and jumpUrl is then ignored.
                    if (StringUtils.isNotEmpty(miniAppId)) {
                        startWechatApp(bannerPager.context, miniAppId, bean.path)
                    } else {
                        // jumpUrl goes through getTokenUrl before the H5 page opens, and the
                        // bean's isInnerUrl flag is passed along.
                        val tokenUrl = getTokenUrl(bean.jumpUrl)
                        bannerPager.context.jumpH5Page(tokenUrl, bean.isInnerUrl)
                    }
                }
            }
        });
        // The pager starts with an empty list; the banners arrive later in convert.
        mViewPager.create(arrayListOf())
        return holder
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun convert(helper: BaseViewHolder, item: HomeItemViewModel) {
        // The pager of the holder being bound, which need not be the one created last.
        val viewPager = helper.getView<BannerViewPager<BannerBean>>(R.id.banner)
        // Skips the refresh when the pager already holds an equal list, for example when the same
        // item is bound again.
        if (viewPager.data == item.bannerList) {
            return
        }
        viewPager.refreshData(item.bannerList);
    }

    // A pager follows the activity lifecycle while its row is shown, so a discarded row is let go.
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // Runs every time the row enters the window, including after it has been recycled.
        mActivity.lifecycle.addObserver(holder.getView<BannerViewPager<BannerBean>>(R.id.banner))
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        mActivity.lifecycle.removeObserver(holder.getView<BannerViewPager<BannerBean>>(R.id.banner))
    }

    /**
     * Inflates the same page layout for every view type and loads each banner's imageInfo into the
     * page's drawee view; a null bean gives a null URI.
     */
    inner class BannerAdapter : BaseBannerAdapter<BannerBean>() {
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.adapter_item_home_banner_pager
        }

        override fun bindData(
            holder: com.zhpan.bannerview.BaseViewHolder<BannerBean>,
            data: BannerBean?,
            position: Int,
            pageSize: Int
        ) {
            val simpleDraweeView = holder.findViewById<SimpleDraweeView>(R.id.banner_img)
            simpleDraweeView.setImageURI(data?.imageInfo)
        }
    }
}
