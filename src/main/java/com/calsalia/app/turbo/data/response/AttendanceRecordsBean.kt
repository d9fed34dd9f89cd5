package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 考勤记录数据类
 */
@Parcelize
data class AttendanceRecordsBean(
    var attachmentFileUrl: String? = "",
    var attachmentRelId: Int = 0,
    var attendanceId: Int = 0,
    var attendanceTime: String? = "",
    var createBy: Int = 0,
    var createDate: String? = "",
    var createTime: String? = "",
    var id: Int = 0,
    var latitude: Int = 0,
    var longitude: Int = 0,
    var source: Int = 0
) : Parcelable
