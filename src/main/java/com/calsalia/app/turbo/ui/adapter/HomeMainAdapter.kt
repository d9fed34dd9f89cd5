/*
 * Builds the home screen as one multi-type list in which each HomeItemViewModel's itemType selects
 * the registered provider that inflates and binds that row. Providers are registered once at
 * construction; seven of the eleven receive the activity and the rest need none. The item types
 * the view models produce must match types these providers declare, or no provider handles that
 * row.
 */
package com.calsalia.app.turbo.ui.adapter

import androidx.appcompat.app.AppCompatActivity
import com.calsalia.app.turbo.ui.provider.HomeAccountBookProvider
import com.calsalia.app.turbo.ui.provider.HomeBannerItemProvider
import com.calsalia.app.turbo.ui.provider.HomeBottomItemProvider
import com.calsalia.app.turbo.ui.provider.HomeCalendarProvider
import com.calsalia.app.turbo.ui.provider.HomeFindMoreItemProvider
import com.calsalia.app.turbo.ui.provider.HomeHeadItemProvider
import com.calsalia.app.turbo.ui.provider.HomeRankItemProvider
import com.calsalia.app.turbo.ui.provider.HomeScheduleItemProvider
import com.calsalia.app.turbo.ui.provider.HomeTodayAccountProvider
import com.calsalia.app.turbo.ui.provider.HomeTodoTaskProvider
import com.calsalia.app.turbo.ui.provider.HomeZhiPaiProvider
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**
 * 用于首页流式布局和Item
 */
class HomeMainAdapter(mActivity: AppCompatActivity) : BaseProviderMultiAdapter<HomeItemViewModel>() {

    init {
        // Registration happens in init so every provider exists before the first bind, and the
        // library keys each provider by its own item type.
        addItemProvider(HomeHeadItemProvider( mActivity))
        addItemProvider(
            HomeAccountBookProvider(
                mActivity
            )
        )
        addItemProvider(
            HomeZhiPaiProvider(
                mActivity
            )
        )
        addItemProvider(
            HomeTodoTaskProvider(
                mActivity
            )
        )
        addItemProvider(
            HomeCalendarProvider(
                mActivity
            )
        )

        addItemProvider(
            HomeTodayAccountProvider(
                mActivity
            )
        )

        addItemProvider(HomeScheduleItemProvider())
        addItemProvider(HomeBannerItemProvider(mActivity))
        addItemProvider(HomeRankItemProvider()
        )
        addItemProvider(HomeFindMoreItemProvider())
        addItemProvider(HomeBottomItemProvider())
    }

    /**
     * Every element must be a HomeItemViewModel. Any other element throws ClassCastException
     * here.
     */
    override fun getItemType(data: List<HomeItemViewModel>, position: Int): Int {
        // The position indexes the adapter's current data list, so the returned type is that of
        // the row being bound.
        return data[position].itemType
    }


}
