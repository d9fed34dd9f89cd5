/*
 * Binds a two-step banner whose look depends only on the current role, not on the item's data. For
 * a visitor role, step one is highlighted and the button opens RegisterSelectActivity. For any
 * other role, step one is shown as completed, step two is highlighted with a red arrow, and the
 * button goes to the verification page through jumpVerifyPage.
 */
package com.calsalia.app.turbo.ui.provider

import android.widget.ImageView
import android.widget.TextView

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.RegisterSelectActivity
import com.calsalia.app.turbo.utils.isVisitorRole
import com.calsalia.app.turbo.utils.jumpVerifyPage
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.library.baselib.ext.getStringExt
import com.calsalia.library.baselib.ext.toStartActivity
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calsalia.library.widget.calendar.utils.setTextColorRes

/**
 * HomeVerifyItemProvider
 *
 * 实名制步骤视图提供器
 */
class HomeVerifyItemProvider : BaseItemProvider<HomeItemViewModel>() {

    /**
     * A fixed view type of 1, unlike the other providers here, which take theirs from
     * HomeFragmentViewModel. It must not collide with another provider's type in the same adapter.
     */
    override val itemViewType = 1
    override val layoutId = R.layout.adapter_item_home_visitor_verify

    /**
     * These fields hold the views of the most recently bound holder. Each bind overwrites them.
     */
    lateinit var tvStepOne: TextView
    lateinit var tvStepTwo: TextView
    lateinit var tvButton: TextView
    lateinit var ivStepOne: ImageView
    lateinit var ivStepTwo: ImageView
    lateinit var ivStepArrow: ImageView

    /**
     * Styling happens on every bind and depends on the role at that moment, so a later role change
     * restyles holders that already exist.
     */
    override fun convert(holder: BaseViewHolder, item: HomeItemViewModel) {
        holder.apply {

            tvStepOne = getView(R.id.tv_step_one)
            tvStepTwo = getView(R.id.tv_step_two)
            tvButton = getView(R.id.tv_button)
            ivStepOne = getView(R.id.iv_step_one)
            ivStepTwo = getView(R.id.iv_step_two)
            ivStepArrow = getView(R.id.iv_arrow)

            // The role is read at bind time through isVisitorRole. Both branches set every color,
            // image, label and click listener, so a recycled holder never keeps the other branch's
            // styling or listener.
            if (isVisitorRole()) {
                //游客逻辑
                tvStepOne.setTextColorRes(R.color.color_E64A4A)
                tvStepTwo.setTextColorRes(R.color.color_999999)
                tvButton.text = getStringExt(R.string.complete_info)

                ivStepOne.setImageResource(R.mipmap.icon_step_one)
                ivStepTwo.setImageResource(R.mipmap.icon_step_two_undo)
                ivStepArrow.setImageResource(R.mipmap.icon_gray_arrow)

                tvButton.setOnClickListener {
                    context.toStartActivity(RegisterSelectActivity::class.java)
                }
            } else {
                // For a non-visitor, step one's text drops to a neutral color and its icon
                // switches to the completed version.
                tvStepOne.setTextColorRes(R.color.color_323232)
                tvStepTwo.setTextColorRes(R.color.color_E64A4A)
                tvButton.text = getStringExt(R.string.real_name_auth)

                ivStepOne.setImageResource(R.mipmap.icon_step_one_completed)
                ivStepTwo.setImageResource(R.mipmap.icon_step_two)
                ivStepArrow.setImageResource(R.mipmap.icon_red_arrow)

                tvButton.setOnClickListener {
                    //跳转实名制
                    jumpVerifyPage(context)
                }
            }
        }
    }
}
