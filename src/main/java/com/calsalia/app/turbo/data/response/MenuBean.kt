/*
 * Parcelable menu entry holding an integer id, a value and a description.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MenuBean(var id: Int, var value: String, var desc: String) : Parcelable
