/*
 * Carries one schedule stage's dates, milestone and staffing figures as Parcelable data.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Counts default to zero and cannot be null.
 */
@Parcelize
data class StageDetailBean (
    var endDate: String? = "",
    var manDay: Int = 0,
    var milestoneId: Int = 0,
    var milestoneName: String? = "",
    var people: Int = 0,
    var processScheduleStageId: Int = 0,
    var remark: String? = "",
    var stageName: String? = "",
    var startDate: String? = ""
):Parcelable
