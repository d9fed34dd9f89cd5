/*
 * Parcelable role entry tied to a tenant, with a selection flag and a needCompleteInfo flag that
 * defaults to true.
 */
package com.calsalia.app.turbo.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RoleItemBean(
    var roleCode: String = "",
    var roleId: Int = 0,
    var roleName: String? = "",
    var tenantId: Int = 0,
    var tenantName: String? = "",
    var selected: Boolean = false,
    var needCompleteInfo: Boolean = true//是否需要选择组织架构
) : Parcelable {
    /**
     * Prints every constructor field in declaration order, matching the default data-class format.
     */
    override fun toString(): String {
        return "RoleItemBean(roleCode=$roleCode, roleId=$roleId, roleName=$roleName, tenantId=$tenantId, tenantName=$tenantName, selected=$selected, needCompleteInfo=$needCompleteInfo)"
    }
}
