/*
 * Parcelable config entry made of five required strings plus an enable flag that defaults to true.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExtCfgBean (
    var action: String,
    var enable:Boolean=true,
    var name: String,
    var type: String,
    var url: String,
    var value:String
) : Parcelable {
    /**
     * Lists all six fields, wrapping string values in single quotes.
     */
    override fun toString(): String {
        return "ExtCfgBean(action='$action', enable=$enable, name='$name', type='$type', url='$url', value='$value')"
    }
}
