/*
 * Carries one invitation's details as an immutable value that can be passed between Android
 * components through a Parcel.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Only acceptStatus lacks a default; omitted text fields become empty strings and omitted numeric
 * ids become zero.
 */
@Parcelize
data class InvitationInfoBean(
        val acceptStatus: Boolean,
        val appName: String = "",
        val id: Int = 0,
        val invitationSenderName: String = "",
        val invitationType: String = "",
        val inviteDesc: String = "",
        val mobile: String = "",
        val nickName: String = "",
        val processScheduleId: Int = 0,
        val projectName: String = "",
        val roleCode: String = "",
        val roleId: Int = 0,
        val roleName: String = "",
        val tenantId: Int = 0,
        val tenantName: String = "",
        val userId: Int = 0,
) : Parcelable
