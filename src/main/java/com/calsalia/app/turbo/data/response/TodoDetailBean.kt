/*
 * Holds one to-do entry's name and occurrence time, both nullable strings that default to empty.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TodoDetailBean(
    var occurredTime: String? = "",
    var todoName: String? = "",
) : Parcelable{
}
