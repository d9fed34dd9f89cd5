/*
 * Groups shortcut entries with a showDefault flag; the list defaults to null, not empty.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShortcutEntrance (
    var data: MutableList<ShortCutBean>? = null,
    var showDefault: Boolean? = false
):Parcelable
