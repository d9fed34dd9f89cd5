/*
 * Builds the two role entries shown on the registration screen and publishes them through
 * roleList, while selectRole reports through selectStatus that a role was chosen. Outside settings
 * both entries start unselected with needCompleteInfo false; from settings the stored register
 * type picks which entry is preselected and which ones need extra information.
 */
package com.calsalia.app.turbo.viewmodel

import androidx.lifecycle.MutableLiveData
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.ui.adapter.RegisterItemBean
import com.calsalia.app.turbo.utils.RoleCodeConstants
import com.calsalia.app.turbo.utils.getRegisterType
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.core.livedata.BooleanLiveData

class RegisterViewModel : BaseViewModel() {

    companion object {
        const val TYPE_VISITOR = 0//访客
        const val TYPE_C = 1//工友
        const val TYPE_CP = 2//班组长
        const val TYPE_CCP = 3
    }

    var roleList = MutableLiveData<List<RegisterItemBean>>()
    var selectStatus = BooleanLiveData()

    /**
     * Returns true only when one entry is preselected, which needs isFromSetting and a stored type
     * of TYPE_C or TYPE_CP. For a stored TYPE_VISITOR both entries come back unselected with
     * needCompleteInfo true and the result is false; for TYPE_CCP both are unselected with
     * needCompleteInfo false.
     */
    fun getRoleData(isFromSetting: Boolean): Boolean {
        //isFromSetting 来自于设置页面的请求
        val registerType = if (isFromSetting) getRegisterType() else TYPE_VISITOR

        val roleData = ArrayList<RegisterItemBean>()
        val roleC = RoleItemBean().apply {
            roleCode = RoleCodeConstants.ROLE_C
            roleName = RoleCodeConstants.ROLE_C_NAME
            selected = (isFromSetting && registerType == TYPE_C)
            needCompleteInfo = if (isFromSetting) registerType == TYPE_VISITOR || registerType == TYPE_CP else false
        }
        roleData.add(RegisterItemBean(roleC))

        val roleCP = RoleItemBean().apply {
            roleCode = RoleCodeConstants.ROLE_CP
            roleName = RoleCodeConstants.ROLE_CP_NAME
            selected = (isFromSetting && registerType == TYPE_CP)
            needCompleteInfo = if (isFromSetting) registerType == TYPE_VISITOR || registerType == TYPE_C else false
        }
        roleData.add(RegisterItemBean(roleCP))

        roleList.value = roleData
        return roleC.selected || roleCP.selected
    }

    fun selectRole(item: RoleItemBean?) {
        if (item == null) {
            ToastUtils.show(BaseApplication.instance, "请选择用户角色")
            return
        }
        // Only ever set to true here; a null item leaves it unchanged.
        selectStatus.value = true
    }
}
