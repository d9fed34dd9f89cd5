/*
 * Carries a nullable list of to-do entries plus message and task counts and their URLs, as a
 * Parcelable.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class TodoBean(
    var list: MutableList<TodoDetailBean>? = null,
    var messageNum: Int? = 0,
    var messageUrl: String? = "",
    var todoTaskNum: Int? = 0,
    var todoTaskUrl: String? = "",
) : Parcelable {
}
