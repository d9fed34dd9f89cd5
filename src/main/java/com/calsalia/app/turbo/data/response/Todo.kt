package com.calsalia.app.turbo.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 待办
 */
@Parcelize
data class Todo constructor(
        var data: TodoBean? = null,
        var showDefault: Boolean? = false
) : Parcelable
