/*
 * Groups child work types under one parent work type code and name; @Parcelize generates the
 * Parcelable code.
 */
package com.calsalia.app.turbo.data.response

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class WorkBean(
    var childWorkTypeList: MutableList<WorkDetailBean>,
    var workType: Int,
    var workTypeName: String
): Parcelable
