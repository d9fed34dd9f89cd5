/*
 * Binds the home list's today-account card. convert turns the item's two todayAccount statistics
 * into display strings with assemblyCalendarStr and hands them to setTabView, which chooses one of
 * four layouts depending on which strings are blank. When only one figure is shown, setTabView
 * calls setDot to put a colored dot beside the centered title. The weekday and date fall back to
 * "--". The more link opens MainActivity on the account tab, and a tap anywhere else on the card
 * opens the redirect URL as an H5 page.
 */
package com.calsalia.app.turbo.ui.provider

import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.ui.activity.MainActivity
import com.calsalia.app.turbo.utils.assemblyCalendarStr
import com.calsalia.app.turbo.utils.getRoleCode
import com.calsalia.app.turbo.viewmodel.HomeFragmentViewModel
import com.calsalia.app.turbo.viewmodel.HomeItemViewModel
import com.calsalia.common.utils.toE
import com.calsalia.library.baselib.ext.jumpH5Page
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import vendor.analytics.sdk.core.event.StatisticsAgent

/**
 * HomeTodayAccountProvider
 * <p>
 * 今天
 */
class HomeTodayAccountProvider(
    var mActivity: AppCompatActivity
) : BaseItemProvider<HomeItemViewModel>() {

    /**
     * Matches this provider to items of type TYPE_TODAY_ACCOUNT in the multi-type adapter.
     */
    override val itemViewType = HomeFragmentViewModel.TYPE_TODAY_ACCOUNT
    override val layoutId = R.layout.adapter_item_home_today_account

    /**
     * A null isBlue is treated like false and gives the yellow dot; only true gives the blue one.
     */
    private fun setDot(tvTitle: TextView, isBlue: Boolean? = false) {
        try {
            // mutate() gives this view its own drawable state, so it is not shared with other
            // users of the same resource. A missing resource makes the !! throw; the catch below
            // absorbs it and the title keeps its previous drawables.
            val drawable = if (isBlue == true) {
                ContextCompat.getDrawable(context, R.drawable.ic_blue_dot)!!.mutate()
            } else {
                ContextCompat.getDrawable(context, R.drawable.ic_yellow_dot)!!.mutate()
            }
            tvTitle.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        } catch (e: Exception) {
            e.message?.toE()
        }
    }

    /**
     * 设置4个tab页的显示内容
     */
    private fun setTabView(
        work: String,
        amount: String,
        tvWork: TextView,
        tvAmount: TextView,
        tvWorkValue: TextView,
        tvAmountValue: TextView,
        tvTitleCenter: TextView,
        tvValueCenter: TextView,
        tvEmpty: TextView
    ) {
        // Both inputs are compared after trim(), so a whitespace-only string counts as empty: for
        // example, work = " " and amount = "" both read as blank, and only tvEmpty is shown. Every
        // branch sets the visibility of all seven views, because a recycled holder may still carry
        // the previous bind's layout.
        if ("" == work.trim() && "" == amount.trim()) {
            tvWork.visibility = View.GONE
            tvAmount.visibility = View.GONE
            tvWorkValue.visibility = View.GONE
            tvAmountValue.visibility = View.GONE
            tvTitleCenter.visibility = View.GONE
            tvValueCenter.visibility = View.GONE

            tvEmpty.visibility = View.VISIBLE
        } else if ("" != work.trim() && "" == amount.trim()) {
            tvWork.visibility = View.GONE
            tvAmount.visibility = View.GONE
            tvWorkValue.visibility = View.GONE
            tvAmountValue.visibility = View.GONE
            tvTitleCenter.visibility = View.VISIBLE
            tvValueCenter.visibility = View.VISIBLE

            tvEmpty.visibility = View.GONE

            // With only one figure present, the side-by-side pair is hidden and the centered title
            // and value show that figure. The dot color tells the two single-figure cases apart:
            // yellow here, blue for amount.
            tvTitleCenter.text = "记工"
            tvValueCenter.text = work
            setDot(tvTitleCenter, false)
        } else if ("" != amount.trim() && "" == work.trim()) {
            tvWork.visibility = View.GONE
            tvAmount.visibility = View.GONE
            tvWorkValue.visibility = View.GONE
            tvAmountValue.visibility = View.GONE
            tvTitleCenter.visibility = View.VISIBLE
            tvValueCenter.visibility = View.VISIBLE

            tvEmpty.visibility = View.GONE

            tvTitleCenter.text = "记量"
            tvValueCenter.text = amount
            setDot(tvTitleCenter, true)
        } else {
            // With both figures present, only the value views get new text; the tvWork and
            // tvAmount labels keep whatever text the layout gives them.
            tvWork.visibility = View.VISIBLE
            tvAmount.visibility = View.VISIBLE
            tvWorkValue.visibility = View.VISIBLE
            tvAmountValue.visibility = View.VISIBLE

            tvWorkValue.text = work
            tvAmountValue.text = amount

            tvTitleCenter.visibility = View.GONE
            tvValueCenter.visibility = View.GONE
            tvEmpty.visibility = View.GONE
        }
    }


    override fun convert(holder: BaseViewHolder, item: HomeItemViewModel) {
        val tvWork = holder.getView<TextView>(R.id.tv_work)
        val tvAmount = holder.getView<TextView>(R.id.tv_amount)
        val tvWorkValue = holder.getView<TextView>(R.id.tv_work_value)
        val tvAmountValue = holder.getView<TextView>(R.id.tv_amount_value)
        val tvTitleCenter = holder.getView<TextView>(R.id.tv_title_center)
        val tvValueCenter = holder.getView<TextView>(R.id.tv_value_center)
        val tvEmpty = holder.getView<TextView>(R.id.tv_empty)

        setTabView(
            work = assemblyCalendarStr(item?.todayAccount?.workPointStatistics),
            amount = assemblyCalendarStr(item?.todayAccount?.amountStatistics),
            tvWork = tvWork,
            tvAmount = tvAmount,
            tvWorkValue = tvWorkValue,
            tvAmountValue = tvAmountValue,
            tvTitleCenter = tvTitleCenter,
            tvValueCenter = tvValueCenter,
            tvEmpty = tvEmpty
        )

        holder.setText(R.id.tv_week, item?.todayAccount?.weekDay ?: "--")
        holder.setText(R.id.tv_month_day, item?.todayAccount?.currentDate ?: "--")

        // The event is logged after the navigation call, and only for role codes "CP" and "C". Any
        // other role navigates without logging.
        holder.getView<TextView>(R.id.tv_more).setOnClickListener {
            MainActivity.start(context, MainActivity.INDEX_ACCOUNT, false)
            val roleCode = getRoleCode()
            if (roleCode == "CP") {
                StatisticsAgent.onEvent("Click_Account_Book_CP_More_20211217", null)
            } else if (roleCode == "C") {
                StatisticsAgent.onEvent("Click_Account_Book_C_More_20211217", null)
            }
        }
        //直接跳转h5
        holder.itemView.setOnClickListener {
            // A missing todayAccount or URL becomes an empty string, which is still passed to
            // jumpH5Page.
            val redirectUrl = item.todayAccount?.redirectUrl ?: ""
            redirectUrl.toE()
            jumpH5Page(context, redirectUrl, true)
        }
    }
}
