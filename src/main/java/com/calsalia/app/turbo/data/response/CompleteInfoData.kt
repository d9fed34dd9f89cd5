/*
 * Nullable flags for whether certification or information completion is needed; both default to
 * false.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CompleteInfoData(
    var needCertification: Boolean? = false,
    var needCompleteInformation:Boolean?= false
):Parcelable
