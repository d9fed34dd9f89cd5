/*
 * Binds one worker schedule row from a WorkerScheduleBean. convert fills the titles, the date
 * range, the manager and the joined scope text. It then chooses the status icon, clock title,
 * description and action button from the bean's clockInStatus code. Taps on the person icon,
 * manager name and action button are registered as child clicks, so the list owner decides what
 * they do. getScope is a stateless helper.
 */
package com.calsalia.app.turbo.ui.adapter

import com.calsalia.app.turbo.R
import com.calsalia.app.turbo.data.response.WorkerScheduleBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * des: 人员打卡列表项适配器，支持状态图标与打卡描述动态展示及操作交互。
 */
class ScheduleCAdapter(layoutResId: Int, data: MutableList<WorkerScheduleBean>? = null) :
    BaseQuickAdapter<WorkerScheduleBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Registering these ids makes BaseQuickAdapter forward taps on them, with the row position, to
     * whatever child click listener the owner sets.
     */
    init {
        addChildClickViewIds(R.id.iv_person)
        addChildClickViewIds(R.id.tv_manager_name)
        addChildClickViewIds(R.id.tv_action)
    }

    override fun convert(holder: BaseViewHolder, item: WorkerScheduleBean) {
        // 工序名称
        holder.setText(R.id.tv_process_title, item.processCodeName)
        // 项目名称
        holder.setText(R.id.tv_section_name, item.projectName)
        // 工程
        holder.setText(R.id.tv_project_name, item.engineering)
        //档期时间
        val start = item.scheduleStartDate ?: "-"
        // A missing start or end shows as one dash, so with both null the text is "---".
        val end = item.scheduleEndDate ?: "-"
        holder.setText(R.id.tv_schedule_time_value, "$start-$end")
        // 项目经理
        holder.setText(R.id.tv_manager_name, item.cplusName)
        // 施工范围 拼接
        val scopeStr = getScope(item.constructionScope)
        // Joins the scope names with the enumeration comma; a null or empty list shows an empty
        // text.
        holder.setText(R.id.tv_project_range_value, scopeStr)

        // Rows are recycled, so the icon, failure title and action button are reset here before
        // the status branch runs. A clockInStatus outside 1 to 9, or null, matches no branch and
        // gets only these defaults; the divider and description views keep whatever the previous
        // binding set.
        holder.setGone(R.id.iv_status, true)
        holder.setGone(R.id.tv_clock_title, true)
        holder.setVisible(R.id.tv_action, true)

        // 1-打卡；2-补打卡；3-补打卡失败，重新申请；4-补打卡申请中；5-补打卡已过期
        // 6、9-全部隐藏；7-当日已打卡并展示上下班时间；8-当日已打卡
        when (item.clockInStatus) {
            // Plain clock-in: the description block stays visible, but its title and reason are
            // hidden, leaving only the clock-in button.
            1 -> {
                holder.setVisible(R.id.v_land_line, true)
                holder.setGone(R.id.iv_status, true)
                holder.setVisible(R.id.ll_clock_desc, true)
                //隐藏失败title
                holder.setGone(R.id.tv_clock_title, true)
                //隐藏原因描述
                holder.setGone(R.id.tv_clock_desc, true)
                holder.setVisible(R.id.tv_action, true)
                holder.setText(R.id.tv_action, "打卡")
            }
            // Make-up clock-in: shows clockInDesc without a title, or an empty text when it is
            // null.
            2 -> {
                holder.setVisible(R.id.v_land_line, true)
                holder.setGone(R.id.iv_status, true)
                holder.setVisible(R.id.ll_clock_desc, true)
                //隐藏失败title
                holder.setGone(R.id.tv_clock_title, true)
                holder.setVisible(R.id.tv_clock_desc, true)
                holder.setText(R.id.tv_clock_desc, item.clockInDesc ?: "")
                //补打卡
                holder.setVisible(R.id.tv_action, true)
                holder.setText(R.id.tv_action, "补打卡")
            }
            // Rejected make-up request: red icon, failure title and reason, and the button
            // relabelled for reapplying. The button is visible here only because of the default
            // set before the when.
            3 -> {
                holder.setVisible(R.id.v_land_line, true)
                holder.setVisible(R.id.iv_status, true)
                holder.setImageResource(R.id.iv_status, R.drawable.ic_red_error)
                holder.setVisible(R.id.ll_clock_desc, true)
                holder.setVisible(R.id.tv_clock_title, true)
                holder.setText(R.id.tv_clock_title, "补打卡失败")
                holder.setVisible(R.id.tv_clock_desc, true)
                holder.setText(R.id.tv_clock_desc, item.clockInDesc ?: "")
                holder.setText(R.id.tv_action, "重新申请")
            }
            // Pending request: yellow icon and title only, with no action while it is in review.
            4 -> {
                holder.setVisible(R.id.v_land_line, true)
                holder.setVisible(R.id.iv_status, true)
                holder.setImageResource(R.id.iv_status, R.drawable.ic_yellow_approval)
                holder.setVisible(R.id.ll_clock_desc, true)
                holder.setVisible(R.id.tv_clock_title, true)
                holder.setText(R.id.tv_clock_title, "补打卡申请中")
                //隐藏原因描述
                holder.setGone(R.id.tv_clock_desc, true)
                holder.setGone(R.id.tv_action, true)
            }
            // Expired request: same red icon and reason as the rejected case, but the action
            // button is hidden.
            5 -> {
                holder.setVisible(R.id.v_land_line, true)
                holder.setVisible(R.id.iv_status, true)
                holder.setImageResource(R.id.iv_status, R.drawable.ic_red_error)
                holder.setVisible(R.id.ll_clock_desc, true)
                holder.setVisible(R.id.tv_clock_title, true)
                holder.setText(R.id.tv_clock_title, "补打卡已过期")
                holder.setVisible(R.id.tv_clock_desc, true)
                holder.setText(R.id.tv_clock_desc, item.clockInDesc ?: "")
                holder.setGone(R.id.tv_action, true)
            }
            // Codes 6 and 9 are handled identically and hide every status view, including the
            // divider.
            6 -> {
                holder.setGone(R.id.v_land_line, true)
                holder.setGone(R.id.iv_status, true)
                holder.setGone(R.id.ll_clock_desc, true)
                holder.setGone(R.id.tv_clock_title, true)
                holder.setGone(R.id.tv_clock_desc, true)
                holder.setGone(R.id.tv_action, true)
            }
            // The title falls back to the default text when clockInDesc is null, and each missing
            // attendance time shows as "--".
            7 -> {
                holder.setVisible(R.id.v_land_line, true)
                holder.setVisible(R.id.iv_status, true)
                holder.setImageResource(R.id.iv_status, R.drawable.ic_green_right)
                holder.setVisible(R.id.ll_clock_desc, true)
                holder.setVisible(R.id.tv_clock_title, true)
                holder.setText(R.id.tv_clock_title, item.clockInDesc ?: "当日已打卡")
                holder.setVisible(R.id.tv_clock_desc, true)
                holder.setText(R.id.tv_clock_desc, "上班时间：${item.attendanceStartTime ?: "--"}      下班时间：${item.attendanceEndTime ?: "--"}")
                holder.setGone(R.id.tv_action, true)
            }
            8 -> {
                //绿色打卡描述
                holder.setVisible(R.id.v_land_line, true)
                holder.setVisible(R.id.iv_status, true)
                holder.setImageResource(R.id.iv_status, R.drawable.ic_green_right)
                holder.setVisible(R.id.ll_clock_desc, true)
                holder.setVisible(R.id.tv_clock_title, true)
                holder.setText(R.id.tv_clock_title, item.clockInDesc ?: "当日已打卡")
                //隐藏原因描述
                holder.setGone(R.id.tv_clock_desc, true)
                holder.setGone(R.id.tv_action, true)
            }
            9 -> {
                holder.setGone(R.id.v_land_line, true)
                holder.setGone(R.id.iv_status, true)
                holder.setGone(R.id.ll_clock_desc, true)
                holder.setGone(R.id.tv_clock_title, true)
                holder.setGone(R.id.tv_clock_desc, true)
                holder.setGone(R.id.tv_action, true)
            }
        }


    }

    /**
     * Null or empty gives "", and a single scope is returned as is. Longer lists prefix every
     * element with the separator and then drop the leading one, so ["a","b","c"] builds "、a、b、c"
     * and returns "a、b、c".
     */
    private fun getScope(scopes: List<String>?): String {
        if (scopes.isNullOrEmpty()) {
            return ""
        } else if (scopes.size == 1) {
            return scopes[0]
        } else {
            val result = buildString {
                for (s in scopes) {
                    append("、$s")
                }
            }
            return result.substring(1)
        }
    }

    /**
     * Named forms of the clockInStatus codes that convert branches on.
     */
    companion object {
        const val TYPE_1 = 1
        const val TYPE_2 = 2
        const val TYPE_3 = 3
        const val TYPE_4 = 4
        const val TYPE_5 = 5
        const val TYPE_6 = 6
        const val TYPE_7 = 7
        const val TYPE_8 = 8
        const val TYPE_9 = 9
    }
}
