package com.calsalia.app.turbo.ui.provider

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.widget.adapter.base.provider.BaseItemProvider
import com.calsalia.library.widget.adapter.base.viewholder.BaseViewHolder

/**
 * Footer row, view type 12. Its layout is static, so convert binds nothing.
 */
class HomeBottomItemProvider :
    BaseItemProvider<HomeItemViewModel>() {

    override fun getLayoutId() = layoutId
    private val layoutId = R.layout.adapter_item_home_footer
    override fun getItemViewType() = itemViewType
    private val itemViewType = 12
    override fun convert(helper: BaseViewHolder, item: HomeItemViewModel) {

    }


}
