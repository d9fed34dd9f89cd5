/*
 * Parcelable holder of eight nullable, mutable String fields.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * Every field defaults to an empty string, so a no-argument constructor also exists.
 */
@Parcelize
data class ProcessScheduleBean(
    var id: String? = "",
    var stageName: String? = "",
    var stageStart: String? = "",
    var stageEnd: String? = "",
    var personNum: String? = "",
    var projectName: String? = "",
    var processName: String? = "",
    var url: String? = ""
) : Parcelable
