/*
 * Binds one personnel schedule card from a ScheduleDetailBean. convert colours the status and
 * shows the accept and reject buttons only while the schedule awaits confirmation. For a rejected
 * schedule it greys the card and shows the rejection time and reason. setScheduleTimeList builds
 * the stage rows by hand into a LinearLayout, collapsed to the first stage or expanded to all. The
 * expanded state is stored in the bean's isExtending field, which the arrow's listener flips, so a
 * card rebound after scrolling reopens the same way.
 */
package com.calsalia.app.turbo.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.ScheduleDetailBean
import com.calsalia.app.turbo.data.response.StageDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calsalia.library.widget.calendar.utils.setTextColorRes

import lib.core.common.util.time.DateUtils

/**
 * des: 人员排期列表项适配器，负责排期阶段的展开/收起逻辑及状态色值处理。
 */
class ScheduleCPAdapter(layoutResId: Int, data: MutableList<ScheduleDetailBean>? = null) :
    BaseQuickAdapter<ScheduleDetailBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Pattern passed to DateUtils.format for both the rejection time and each stage's start and
     * end.
     */
    private val dateFormat = "yyyy.MM.dd"
    /**
     * These ids are reported to the owner's child click listener. The expand arrow is not among
     * them, because convert gives it its own listener.
     */
    init {
        addChildClickViewIds(R.id.tv_manager_name)
        addChildClickViewIds(R.id.iv_phone)
        addChildClickViewIds(R.id.tv_reject_schedule)
        addChildClickViewIds(R.id.tv_accept_schedule)
    }

    override fun convert(holder: BaseViewHolder, item: ScheduleDetailBean) {
        // 工序名称
        holder.setText(R.id.tv_process_title, item.processName)
        // 档期状态
        holder.setText(R.id.tv_status, item.scheduleStatusDesc)
        // 工程名称
        holder.setText(R.id.tv_engineer_name, item.engineeringName)
        // 项目名称
        holder.setText(R.id.tv_project_name, item.projectName)
        // 项目经理
        holder.setText(R.id.tv_manager_name, item.bm2Name)
        // 1-待确认；2-已撤回；3-已驳回；4-未开始；5-进行中；6-已完结
        when (item.scheduleStatus) {
            // Only this status shows the accept and reject buttons. Every branch sets both buttons
            // explicitly, so a recycled card never keeps them.
            UNDER_CONFIRMATION -> {
                //待确认 橘色
                holder.setTextColorRes(R.id.tv_status, R.color.color_FA8C16)
                //待确认 显示确认按钮
                holder.setVisible(R.id.tv_reject_schedule, true)
                holder.setVisible(R.id.tv_accept_schedule, true)
            }
            NOT_STARTED -> {
                //未开始 灰色
                holder.setTextColorRes(R.id.tv_status, R.color.color_ADADAD)
                holder.setGone(R.id.tv_reject_schedule, true)
                holder.setGone(R.id.tv_accept_schedule, true)
            }
            ON_GOING -> {
                //进行中 绿色
                holder.setTextColorRes(R.id.tv_status, R.color.color_5AC2A7)
                //隐藏确认按钮
                holder.setGone(R.id.tv_reject_schedule, true)
                holder.setGone(R.id.tv_accept_schedule, true)
            }
            FINISHED -> {
                //已完结 绿色
                holder.setTextColorRes(R.id.tv_status, R.color.color_5AC2A7)
                //隐藏确认按钮
                holder.setGone(R.id.tv_reject_schedule, true)
                holder.setGone(R.id.tv_accept_schedule, true)
            }
            else -> {
                //其他状态 灰色
                holder.setTextColorRes(R.id.tv_status, R.color.color_ADADAD)
                // UNKNOWN, WITHDRAWN and REJECTED have no branch of their own and land here: grey,
                // with no buttons. REJECTED gets its extra styling below.
                holder.setGone(R.id.tv_reject_schedule, true)
                holder.setGone(R.id.tv_accept_schedule, true)

            }
        }

        //如果状态为已驳回，则档期页面变灰
        if (item.scheduleStatus == REJECTED) {
            //驳回原因 显示
            holder.setVisible(R.id.tv_reject_time, true)
            holder.setVisible(R.id.tv_reject_time_value, true)
            holder.setVisible(R.id.tv_reject_reason, true)
            holder.setVisible(R.id.tv_reject_reason_value, true)
            holder.setGone(R.id.iv_phone, true)

            // A null reason shows "--". The time also shows "--" when null; otherwise it is
            // formatted with dateFormat.
            holder.setText(R.id.tv_reject_reason_value, item.rejectReason ?: "--")

            //驳回时间
            if (item.rejectTime == null) {
                holder.setText(R.id.tv_reject_time_value, "--")
            } else {
                holder.setText(R.id.tv_reject_time_value,
                    DateUtils.format(item.rejectTime,dateFormat))

            }
            //驳回变灰色
            holder.setTextColorRes(R.id.tv_process_title, R.color.color_ADADAD)
            // Labels and values all turn grey. The else branch restores the normal colours and
            // background for these same views, which recycled cards depend on.
            holder.setTextColorRes(R.id.tv_engineer, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_engineer_name, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_project, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_project_name, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_manager, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_manager_name, R.color.color_ADADAD)
            holder.setTextColorRes(R.id.tv_schedule_time, R.color.color_ADADAD)
            //档期区域变灰色
            holder.setBackgroundResource(
                R.id.cl_schedule_time, R.drawable.shape_3_light_gray_bg)
        } else {
            // Undoes what a rejected card bound to this holder may have set: hides the rejection
            // rows and shows the phone icon again.
            holder.setGone(R.id.tv_reject_time, true)
            holder.setGone(R.id.tv_reject_time_value, true)
            holder.setGone(R.id.tv_reject_reason, true)
            holder.setGone(R.id.tv_reject_reason_value, true)
            holder.setVisible(R.id.iv_phone, true)
            //展示正常
            holder.setTextColorRes(R.id.tv_process_title, R.color.color_323232)
            holder.setTextColorRes(R.id.tv_engineer, R.color.color_848484)
            holder.setTextColorRes(R.id.tv_engineer_name, R.color.color_323232)
            holder.setTextColorRes(R.id.tv_project, R.color.color_848484)
            holder.setTextColorRes(R.id.tv_project_name, R.color.color_323232)
            holder.setTextColorRes(R.id.tv_manager, R.color.color_848484)
            holder.setTextColorRes(R.id.tv_manager_name, R.color.color_323232)
            holder.setTextColorRes(R.id.tv_schedule_time, R.color.color_848484)
            //档期区域亮色
            holder.setBackgroundResource(
                R.id.cl_schedule_time, R.drawable.shape_3_light_yellow_bg)
        }

        // Disables the whole item view for rejected cards and greys their stage rows, even when
        // expanded.
        val isReject = item.scheduleStatus == REJECTED

        //档期明细
        holder.itemView.setEnabled(!isReject)
        //展开的列表内容
        val totalList = arrayListOf<StageDetailBean>()
        // Copying into a new list lets a null stageList simply yield zero rows.
        val stageList = item.stageList
        if (stageList != null) {
            totalList.addAll(stageList)
        }
        //阶段总数
        val count = totalList.size
        //收起的列表内容
        //大于1时显示展开箭头
        val collapseList = if (totalList.size > 1) {
            // subList is a view holding only the first stage, so three stages collapse to one row.
            // With one or zero stages, the collapsed and full lists are the same object.
            totalList.subList(0,1)
        } else {
            totalList
        }
        if (totalList.size > 1) {
            holder.setVisible(R.id.iv_extend_arrow, true)
        } else {
            holder.setGone(R.id.iv_extend_arrow, true)
        }
        val ivArrow = holder.getView<ImageView>(R.id.iv_extend_arrow)
        // With no stages the schedule area is hidden, and the arrow is already hidden as well.
        if (collapseList.size <= 0) {
            holder.setGone(R.id.cl_schedule_time, true)

        } else {
            holder.setVisible(R.id.cl_schedule_time, true)
            val llSchedule = holder.getView<LinearLayout>(R.id.ll_schedule)
            // Only an explicit false renders collapsed; any other value shows every stage with the
            // up arrow.
            if (item.isExtending == false) {
                ivArrow.setImageResource(R.drawable.ic_down_arrow)
                setScheduleTimeList(isReject,llSchedule, collapseList, count)
            } else {
                ivArrow.setImageResource(R.drawable.ic_up_arrow)
                setScheduleTimeList(isReject,llSchedule, totalList, count)
            }
            // This listener is replaced on each bind and captures the current item and lists. It
            // redraws the rows in place and records the new state on the bean, so no adapter
            // notify is needed and a later rebind reproduces the same view.
            ivArrow.setOnClickListener {
                if (item.isExtending == false) {
                    ivArrow.setImageResource(R.drawable.ic_up_arrow)
                    setScheduleTimeList(isReject,llSchedule, totalList, count)
                    item.isExtending = true
                } else {
                    ivArrow.setImageResource(R.drawable.ic_down_arrow)
                    setScheduleTimeList(isReject,llSchedule, collapseList, count)
                    item.isExtending = false
                }
            }
        }
    }

    /**
     * count is the total stage count, not the size of list. A collapsed card with three stages
     * therefore still labels its single row with the stage name; only a one-stage card hides the
     * label.
     */
    private fun setScheduleTimeList(
        isReject: Boolean,
        llSchedule: LinearLayout,
        list: List<StageDetailBean>,
        count: Int? = 1
    ) {
        // The same LinearLayout is refilled on every bind and every toggle, so it is cleared first
        // to keep rows from piling up.
        llSchedule.removeAllViews()
        list.forEach { it ->
            val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_item_schedule_time, null)

            val helper = ViewHolder(itemView)
            if (count == 1) {
                helper.tvStageNum.visibility = View.GONE
            } else {
                helper.tvStageNum.visibility = View.VISIBLE
                helper.setText(
                    helper.tvStageNum,
                    (it.stageName ?: "--") + " : "
                )
            }

            // A null result from formatting shows as "-" on that side of the range.
            var start = DateUtils.format(it.startDate, dateFormat)
            var end = DateUtils.format(it.endDate, dateFormat)
            helper.setText(helper.tvStageTime, "${start ?: "-"}-${end ?: "-"}")
            // For example, people = 5 gives "共5人".
            helper.setText(helper.tvPersonNum, '共'.toString() + it.people + '人')

            if (isReject) {
                helper.setTextColorRes(helper.tvStageNum, R.color.color_ADADAD)
                helper.setTextColorRes(helper.tvStageTime, R.color.color_ADADAD)
                helper.setTextColorRes(helper.tvPersonNum, R.color.color_ADADAD)
            } else {
                helper.setTextColorRes(helper.tvStageNum, R.color.color_323232)
                helper.setTextColorRes(helper.tvStageTime, R.color.color_323232)
                helper.setTextColorRes(helper.tvPersonNum, R.color.color_323232)
            }

            llSchedule.addView(itemView)
        }
    }

    /**
     * Plain holder for one inflated stage row, separate from the list's view holder; its setters
     * just forward to the given TextView.
     */
    class ViewHolder(v: View) {
        var tvStageNum: TextView = v.findViewById(R.id.tv_stage_num)
        var tvStageTime: TextView = v.findViewById(R.id.tv_stage_time)
        var tvPersonNum: TextView = v.findViewById(R.id.tv_person_num)

        fun setText(tv: TextView, text: String) {
            tv.setText(text)
        }

        fun setTextColorRes(tv: TextView, colorId: Int) {
            tv.setTextColorRes(colorId)
        }
    }

    /**
     * The values scheduleStatus takes.
     */
    companion object {
        /**
         * UNKNOWN and WITHDRAWN are not matched by name in convert, so they take the grey default
         * styling.
         */
        const val UNKNOWN = 0
        const val UNDER_CONFIRMATION = 1
        const val WITHDRAWN = 2
        const val REJECTED = 3
        const val NOT_STARTED = 4
        const val ON_GOING = 5
        const val FINISHED = 6
    }

}
