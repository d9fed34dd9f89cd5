/*
 * Parcelable share details for a project and process.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * No parameter has a default, so all five values must be passed, though each may be null.
 */
@Parcelize
data class ShareInfoBean(val qrCode: String?,
                         val validityDate: String?,
                         val projectName: String?,
                         val processName: String?,
                         val teamLeader:String?): Parcelable
