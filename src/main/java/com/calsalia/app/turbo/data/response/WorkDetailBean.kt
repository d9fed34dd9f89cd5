/*
 * One child work type, a code and name, made parcelable by @Parcelize.
 */
package com.calsalia.app.turbo.data.response

import kotlinx.android.parcel.Parcelize
import android.os.Parcelable

@Parcelize
data class WorkDetailBean(
    var workType: Int,
    var workTypeName: String
): Parcelable
