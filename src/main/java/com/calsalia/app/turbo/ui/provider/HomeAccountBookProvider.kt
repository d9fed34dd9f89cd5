/*
 * Shows the account-book row of the home list: for items of the account-book view type it inflates
 * its layout and loads the item's accountBookUrl into the row's drawee image view.
 */
package com.calsalia.app.turbo.ui.provider

import androidx.appcompat.app.AppCompatActivity

import com.facebook.drawee.view.SimpleDraweeView
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeAccountBookProvider(var mActivity: AppCompatActivity) :
    BaseItemProvider<HomeItemViewModel>() {

    override val layoutId = R.layout.adapter_item_home_account_book
    override val itemViewType = HomeFragmentViewModel.TYPE_ACCOUNT_BOOK

    override fun convert(helper: BaseViewHolder, item: HomeItemViewModel) {
        val accountBookView = helper.getView<SimpleDraweeView>(R.id.sdv_account_book)
        // Both branches set a URI, so a recycled row always has its image replaced instead of
        // keeping the one from the item it showed before.
        if (item.accountBookUrl != null) {
            accountBookView.setImageURI(item.accountBookUrl);
        } else {
            accountBookView.setImageURI("");
        }

    }

}
