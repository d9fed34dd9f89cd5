package com.calsalia.app.turbo.ui.provider

import androidx.appcompat.app.AppCompatActivity

import com.facebook.drawee.view.SimpleDraweeView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.widget.adapter.base.provider.BaseItemProvider
import com.calsalia.library.widget.adapter.base.viewholder.BaseViewHolder

/**
 * Account-book image row. View type 3 must not be reused by another provider on the same adapter.
 */
class HomeAccountBookProvider(var mActivity: AppCompatActivity) :
    BaseItemProvider<HomeItemViewModel>() {

    override fun getLayoutId() = layoutId
    private val layoutId = R.layout.adapter_item_home_account_book
    override fun getItemViewType() = itemViewType
    private val itemViewType = 3

    /**
     * Both branches set a URI, so each bind replaces what a recycled holder last showed.
     */
    override fun convert(helper: BaseViewHolder, item: HomeItemViewModel) {
        val accountBookView = helper.getView<SimpleDraweeView>(R.id.sdv_account_book)
        if (item.accountBookUrl != null) {
            accountBookView.setImageURI(item.accountBookUrl);
        } else {
            accountBookView.setImageURI("");
        }

    }

}
