package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 保存的用户信息
 */
@Parcelize
data class LoginUserInfo (
        var accessToken: String?="",
        val firstLogin: Boolean?=false,
        val mobile: String?="",
        var refreshToken: String?="",
        var selectedRoleId: Int=0,
        var selectedTenantId: Int=0,
        val userId: Int=0,
        val username: String?="",
        val realName: String?="",
        val roleCode: String?="",
        val roleId: Int=0,
        val roleName: String?="",
        val tenantId: Int=0,
        val tenantName: String?=""
):Parcelable
