/*
 * Parcelable pair of an optional project name and id.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ProjectItemBean(
    val projectName:String?,
    val projectId:String?
): Parcelable {
    override fun toString(): String {
        // A null projectName gives the text "null" here.
        return projectName.toString()
    }
}
