/*
 * Holds one attendance entry, with its schedule, project, times, status flags and nested
 * attendance records, as a mutable data class that can be put in a Parcel to pass between Android
 * components.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes and reads only the constructor properties, so every added field belongs there;
 * AttendanceRecordsBean must be a type Parcelize can write. Every property has a default, so the
 * class can be built with no arguments. Text fields then start as "" rather than null,
 * scheduleStatus as "0", and attendanceRecords as null.
 */
@Parcelize
data class AttendanceBean(var attachmentRelId:Int = 0,
                          var processScheduleId:Int = 0,
                          var attendanceRecords:List<AttendanceRecordsBean>? = null,
                          var attendanceTime:String? = "",
                          var consecutiveTimes:Int = 0,
                          var createBy:Int = 0,
                          var createDate:String? = "",
                          var endTime:String? = "",
                          var id:Int = 0,
                          var isAbnormal:Boolean = false,
                          var isNeedClockOn:Boolean = false,
                          var jiliEnabled:Boolean = false,
                          var latitude:Int = 0,
                          var longitude:Int = 0,
                          var projectId:Int = 0,
                          var projectName:String? = "",
                          var projectTeamName:String? = "",
                          var scheduleId:Int = 0,
                          var scheduleStatus:String? = "0",
                          var scheduleStatusStr:String? = "",
                          var source:Int = 0,
                          var startTime:String?="",
                          var tenantId:Int = 0,
                          var type:Int = 0,
                          var updateBy:Int = 0,
                          var username:String? = "") : Parcelable {


}
