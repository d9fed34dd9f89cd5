/*
 * Holds one worker's schedule entry from a response, with attendance and entry date ranges,
 * clock-in status and prompt, contact and project details, and redirect URLs. clockInStatus,
 * cpUserId, workScheduleId and clockInRedirectUrl have no defaults and must always be passed.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so instances can be
 * passed in an Intent or Bundle.
 */
@Parcelize
data class WorkerScheduleBean(
    var attendanceEndTime: String? = "",//考勤结束日期
    var attendanceStartTime: String? = "",//考勤开始日期
    var clockInDesc: String? = "",//打卡提示文本
    var clockInStatus: Int,//打卡状态
    var constructionScope: List<String>? = null,//业态列表
    var cpUserId: Int,//CP用户id
    var cplusMobile: String? = "",//加加电话
    var cplusName: String? = "",//加加姓名
    var date: String? = "",//日期
    var engineering: String? = "",//工程名称
    var processCodeName: String? = "",//工序名称
    var processScheduleId: Int = 0,
    var projectName: String? = "",
    var scheduleEndDate: String? = "",//进场结束时间
    var scheduleStartDate: String? = "",//进场开始时间
    var workScheduleId: Int,//打卡时排班的id
    var clockInRedirectUrl: String,
    var memberCardRedirectUrl: String? = "", //二维码跳转地址

) : Parcelable
