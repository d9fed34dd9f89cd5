/*
 * Holds the detail data of one schedule as mutable properties with defaults, and can be passed
 * between Android components because it is Parcelable. Most text fields default to an empty
 * string, the two lists default to null, and the numbers default to zero.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ScheduleDetailBean(
    /** 计划审核完成时间 */
    var auditFinishDate: String? = "",
    /** bm2姓名 */
    var bm2Name: String? = "",
    /** bm2手机号 */
    var bm2Phone: String? = "",
    /** bm2Id */
    var bm2UserId: Int = 0,
    /** 楼栋 */
    var buildings: String? = "",
    /** 结束时间 */
    var endDate: String? = "",
    /** 工程名称 */
    var engineeringName: String? = "",
    /** 工艺名称 */
    var processName: String? = "",
    /** 计划按钮 */
    var processScheduleButtonEnumList: List<String>? = null,
    /** 计划Id */
    var processScheduleId: Int = 0,
    /** 项目工程 */
    var projectEngineering: String? = "",
    /** 项目id */
    var projectId: Int = 0,
    /** 项目名称 */
    var projectName: String? = "",
    /** 驳回理由 */
    var rejectReason: String? = "",
    /** 驳回时间 */
    var rejectTime: String? = "",
    /** 计划状态 */
    var scheduleStatus: Int = 0,
    /** 计划状态名称 */
    var scheduleStatusDesc: String? = "",
    /** 计划状态码 */
    var scheduleStatusEnum: String? = "",
    /** 新增阶段List */
    var stageList: List<StageDetailBean>? = null,
    /** 开始时间 */
    var startDate: String? = "",
    /** 专业id */
    var tenantId: Int = 0,
    /** 专业名称 */
    var tenantName: String? = "",
    /** 工艺详情跳转 */
    var processDetailRedirectUrl: String? = "",
    /** 是否延伸 */
    var isExtending: Boolean? = false
): Parcelable
