/*
 * Binds a mixed list of account rows to one item layout. DailyStatistic items show a formatted
 * date with its weekday; WorkmateStatistic items show the user name and status-dependent buttons.
 * Both then pass their amount and work-point lists to accountShow, which rebuilds two child
 * LinearLayouts row by row. convert stores those layouts in fields before accountShow reads them,
 * so accountShow must run only from convert for the same holder.
 */
package com.calsalia.app.turbo.ui.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.maia.base.util.StringUtils
import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.DailyStatistic
import com.calsalia.app.turbo.data.response.StatisticBean
import com.calsalia.app.turbo.data.response.WorkmateStatistic
import com.calsalia.library.baselib.ext.getStringExt
import com.calsalia.library.baselib.ext.layoutInflater
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.time.LocalDate
import lib.core.common.util.time.DateUtils

/**
 * CP端日账
 */
@SuppressLint("SetTextI18n")
class AccountListAdapter(
    layoutResId: Int,
    data: MutableList<Any>? = null
) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, data) {
    /**
     * Indexed by ISO day-of-week minus one, so Monday maps to 0 and Sunday to 6.
     */
    private val weekArray: ArrayList<String> =
        arrayListOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
    private val datePattern = "yyyy年MM月dd日"

    /**
     * Reassigned from each holder in convert, so they point at the row currently being bound, not
     * at a fixed view.
     */
    private lateinit var llAccountDay: LinearLayout
    private lateinit var llAccountAmount: LinearLayout

    init {
        // Registering these ids routes their clicks to the adapter's child click listener; their
        // visibility is set per row in convert.
        addChildClickViewIds(R.id.tv_send)
        addChildClickViewIds(R.id.tv_rollback)
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        llAccountAmount = holder.getView(R.id.ll_account_by_amount)
        llAccountDay = holder.getView(R.id.ll_account_by_day)

        // Items of any other type match no branch, so for them convert only refreshes the two
        // layout fields.
        when (item) {
            is DailyStatistic -> {
                // 按自然日展示时不展示操作按钮
                holder.setGone(R.id.tv_send, true)
                holder.setGone(R.id.tv_rollback, true)

                item.apply {
                    // A null date gives an empty weekday; the title is the formatted date, a space
                    // and the weekday name.
                    holder.setText(
                        R.id.tv_account_title,
                        DateUtils.format(date, datePattern) + " " + getWeek(date ?: "")
                    )
                    accountShow(holder, amountStatistics, workPointStatistics)
                }
            }
            is WorkmateStatistic -> {
                item.apply {
                    holder.setText(R.id.tv_account_title, userName)
                    // 按对账状态展示操作区
                    accountOperation(holder, item)
                    accountShow(holder, amountStatistics, workPointStatistics)
                }
            }
        }
    }

    /**
     * 操作
     */
    private fun accountOperation(
        holder: BaseViewHolder,
        workMateItem: WorkmateStatistic
    ) {
        // Each listed status sets all four of tv_cp_check_tips, tv_send, tv_rollback and
        // tv_status, so a recycled row keeps no visibility from its previous item; a status
        // outside these five matches no branch and changes nothing.
        when (workMateItem.accountStatus) {
            // 0-待对账
            "0" -> {
                holder.setGone(R.id.tv_cp_check_tips, true)
                holder.setGone(R.id.tv_send, true)
                holder.setGone(R.id.tv_rollback, true)
                holder.setGone(R.id.tv_status, true)
            }
            // 1-待发送
            "1" -> {
                holder.setGone(R.id.tv_cp_check_tips, true)
                holder.setVisible(R.id.tv_send, true)
                holder.setGone(R.id.tv_rollback, true)
                holder.setGone(R.id.tv_status, true)

                // Statuses 1 and 4 both show tv_send and differ only in the label set here.
                holder.setText(R.id.tv_send, getStringExt(R.string.send_account))
            }
            // 3-发送给CP
            "3" -> {
                holder.setGone(R.id.tv_cp_check_tips, true)
                holder.setGone(R.id.tv_send, true)
                holder.setVisible(R.id.tv_rollback, true)
                holder.setVisible(R.id.tv_status, true)
                holder.setText(
                    R.id.tv_status,
                    "对账单已发 等待“${workMateItem.userName}”发送"
                )
            }
            // 4-直接对账
            "4" -> {
                holder.setGone(R.id.tv_cp_check_tips, true)
                holder.setVisible(R.id.tv_send, true)
                holder.setGone(R.id.tv_rollback, true)
                holder.setGone(R.id.tv_status, true)
                holder.setText(R.id.tv_send, getStringExt(R.string.account_directly))
            }
            // 7-由CP添加的账
            "7" -> {
                holder.setGone(R.id.tv_send, true)
                holder.setGone(R.id.tv_rollback, true)
                holder.setGone(R.id.tv_status, true)
                holder.setVisible(R.id.tv_cp_check_tips, true)
            }
        }
    }

    /**
     * 金额
     */
    private fun accountShow(
        holder: BaseViewHolder,
        amountStatistics: List<StatisticBean>?,
        workPointStatistics: List<StatisticBean>?
    ) {

        // Child rows are cleared first because the layouts come from recycled holders and the
        // loops below only append.
        llAccountAmount.removeAllViews()
        llAccountDay.removeAllViews()

        // The divider shows only when both lists are non-empty: an empty work-point list with two
        // amount entries hides the day block and the divider, while two of each shows both blocks
        // and the divider.
        if (CollectionUtils.isEmpty(workPointStatistics)) {
            holder.setGone(R.id.ll_account_by_day, true)
            holder.setGone(R.id.centerDivider, true)
        } else {
            holder.setVisible(R.id.ll_account_by_day, true)
        }
        if (CollectionUtils.isEmpty(amountStatistics)) {
            holder.setGone(R.id.ll_account_by_amount, true)
            holder.setGone(R.id.centerDivider, true)
        } else {
            holder.setVisible(R.id.ll_account_by_amount, true)
        }
        if (!CollectionUtils.isEmpty(workPointStatistics) && !CollectionUtils.isEmpty(
                amountStatistics
            )
        ) {
            holder.setVisible(R.id.centerDivider, true)
        }


        // An empty amount list adds no rows, so only a null list needs this guard.
        if (amountStatistics != null) {

            amountStatistics.forEach {
                val view: View? = context.layoutInflater?.inflate(
                    R.layout.item_cp_account_by_amount,
                    null
                )
                val tvAmount: TextView? = view?.findViewById(R.id.tv_amount)
                val tvAmountMoney: TextView? = view?.findViewById(R.id.tv_amount_money)

                // When supplement is needed, the quantity ("--" when null) is shown with its unit.
                if (it.needSupplement) {
                    tvAmount?.text = "${it.totalQuantity ?: "--"}${it.unit}"
                    tvAmountMoney?.text = "待补充"
                } else {
                    // Null parts print as "null" and are then replaced, ignoring case: a null
                    // totalQuantity with unit kg gives "nullkg" and then "--kg".
                    tvAmount?.text = "${it.totalQuantity}${it.unit}".replace("null", "--", true)
                    tvAmountMoney?.text = "${it.totalAmount}元".replace("null", "--", true)
                }
                llAccountAmount.addView(view)
            }
        }

        // Work-point rows use their own layout and ids but follow the same supplement and null
        // rules as the amount rows.
        if (workPointStatistics != null && workPointStatistics.size > 0) {

            workPointStatistics.forEach {
                val view: View? = context.layoutInflater?.inflate(
                    R.layout.item_cp_account_by_work,
                    null
                )
                val tvByDay: TextView? = view?.findViewById(R.id.tv_byDay)
                val tvDayAmountMoney: TextView? = view?.findViewById(R.id.tv_dayAmount_money)

                if (it.needSupplement) {
                    tvByDay?.text = "${it.totalQuantity ?: "--"}${it.unit}"
                    tvDayAmountMoney?.text = "待补充"
                } else {
                    tvByDay?.text = "${it.totalQuantity}${it.unit}".replace("null", "--", true)
                    tvDayAmountMoney?.text = "${it.totalAmount}元".replace("null", "--", true)
                }
                llAccountDay.addView(view)
            }
        }
    }

    /**
     * 获取星期
     */
    private fun getWeek(date: String): String {
        var week = ""
        if (!StringUtils.isEmpty(date)) {
            // LocalDate.parse reads only ISO yyyy-MM-dd text and throws DateTimeParseException on
            // anything else.
            val localDate = LocalDate.parse(date)
            val dayOfWeek = localDate.dayOfWeek
            // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so a Wednesday gives 3 - 1 =
            // 2 and the name at index 2.
            val position = dayOfWeek.value - 1
            if (position in 0..6) {
                week = weekArray[position]
            }
        }
        return week
    }
}
