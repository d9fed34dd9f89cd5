/*
 * Registers the footer row type of the home list with its layout; convert binds nothing, so the
 * footer shows only static layout content.
 */
package com.calsalia.app.turbo.ui.provider

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeBottomItemProvider :
    BaseItemProvider<HomeItemViewModel>() {

    override val layoutId = R.layout.adapter_item_home_footer
    override val itemViewType = HomeFragmentViewModel.TYPE_FOOTER
    /**
     * Left empty because nothing in the footer depends on the item.
     */
    override fun convert(helper: BaseViewHolder, item: HomeItemViewModel) {

    }


}
