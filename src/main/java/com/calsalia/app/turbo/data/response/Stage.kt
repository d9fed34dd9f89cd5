/*
 * Parcelable record of one schedule stage's dates, effort, milestone and remark; every nullable
 * property defaults to an empty string or zero.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Stage(
    var endDate: String? = "",
    var manDay: Int? = 0,
    var milestoneId: Int? = 0,
    var milestoneName: String? = "",
    var people: Int? = 0,
    var processScheduleStageId: Int? = 0,
    var remark: String? = "",
    var stageName: String? = "",
    var startDate: String? = ""
) : Parcelable
