/*
 * Describes one user entry as a Parcelable whose string form is only the user name.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize

data class UserItemBean(
    val userName: String?,
    val userId: String?,
    val reconciliationNo: String?,
    val hasPermission: Boolean,
    val accountStatus: String?,
) : Parcelable {
    override fun toString(): String {
        // A null userName gives the text "null", since Kotlin's toString on a null reference
        // returns that.
        return userName.toString()
    }
}
