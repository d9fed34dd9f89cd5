/*
 * Holds one course's fields in a parcelable data class, so it can be passed in a Bundle.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Each property has a default, so CourseBean() can be built with no arguments.
 */
@Parcelize
data class CourseBean(
    var categoryName: String? = "",
    var courseId: Int? = 0,
    var courseName: String? = "",
    var coverPicInfo: String? = "",
    var createTime: String? = "",
    var enabledTime: String? = "",
    var publisherId: String? = "",
    var publisherName: String? = "",
    var schoolDetailUrl: String? = ""
) : Parcelable
