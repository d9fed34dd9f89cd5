/*
 * Describes one user entry, with account status, permission flag, reconciliation number and
 * identity, parcelable so it can nest in CAccountBookListBean.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CPlusUser(
       val accountStatus: String?,
       val hasPermission: Boolean,
       val reconciliationNo: String?,
       val userId: String?,
       val userName: String?
) : Parcelable
