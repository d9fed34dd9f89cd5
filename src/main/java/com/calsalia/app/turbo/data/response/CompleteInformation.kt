/*
 * Wraps the completion flags plus showDefault; data defaults to null, showDefault to false.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CompleteInformation(
    var data: CompleteInfoData? = null,
    var showDefault:Boolean? = false
):Parcelable
