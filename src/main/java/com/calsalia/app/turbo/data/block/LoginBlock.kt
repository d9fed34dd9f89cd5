/*
 * Keeps the signed-in session in MMKV: login info, tokens, user id and mobile, the role list, the
 * selected role and the selected project. Login and role selection both write tokens first. They
 * then re-register the push alias through JPushBlock and re-identify the user to the Zhuge SDK,
 * which read the user id and role back from storage. isLogin checks the same keys to decide
 * whether the session is usable, and loginOut wipes the store and removes the alias.
 */
package com.calsalia.app.turbo.data.block

import android.text.TextUtils
import com.google.gson.Gson
import com.calsalia.app.turbo.eventViewModel
import com.calsalia.app.turbo.data.response.LoginUserInfo
import com.calsalia.app.turbo.data.response.ProjectInfo
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.utils.getAccessToken
import com.calsalia.app.turbo.utils.getRefreshToken
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.mmkvSave
import com.calsalia.library.baselib.util.GsonUtils
import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONObject

object LoginBlock {

    /**
     * Reads back the user id and role that were just written, so callers must save them first;
     * roleName is added only when it is non-empty.
     */
    private fun zhuGeIdentify() {
        val userId = mmkv.decodeInt("user_id")
        val attr = JSONObject()
        attr.put("userid", userId)
        val roleInfo = getRoleInfo()
        if (roleInfo != null) {
            attr.put("roleId", roleInfo.roleId)
            if (!TextUtils.isEmpty(roleInfo.roleName)) {
                attr.put("roleName", roleInfo.roleName)
            }
        }
        //诸葛事件上报的用户身份信息
        ZhugeSDK.getInstance().identify(BaseApplication.instance, userId.toString(), attr)
    }

    /**
     * Stores the chosen role in mmkvSave under the user's mobile number, so each mobile has its
     * own entry; nothing is written when no mobile is stored.
     */
    fun saveSelectRole(item: RoleItemBean) {
        val roleJson = GsonUtils.toJson(item)
        val userMobile: String = mmkv.decodeString("user_mobile")
        if (!TextUtils.isEmpty(roleJson) && !TextUtils.isEmpty(userMobile)) {
            mmkvSave.encode(userMobile, roleJson)
        }
    }

    /**
     * Returns null when no mobile or no saved role exists; loginOut clears mmkv but does not touch
     * mmkvSave.
     */
    fun getSaveRole(): RoleItemBean? {
        val userMobile: String = mmkv.decodeString("user_mobile")
        if (TextUtils.isEmpty(userMobile)) {
            return null
        }
        val roleJson = mmkvSave.decodeString(userMobile)
        if (TextUtils.isEmpty(roleJson)) {
            return null
        }
        return Gson().fromJson(roleJson, RoleItemBean::class.java)
    }

    fun isLogin(): Boolean {
        //最新的登录类型：人员或者游客
        val userInfo: LoginUserInfo? = mmkv.decodeParcelable("user_login_info", LoginUserInfo::class.java, null)
        // A session needs stored login info plus both tokens. A visitor, or a user id of 0 or
        // less, passes on that alone; anyone else also needs a saved role list and a selected
        // role. Example: user id 12, not a visitor, no role list gives false.
        val hasLoginAndTokens: Boolean =
            userInfo!=null&&!TextUtils.isEmpty(getRefreshToken()) && !TextUtils.isEmpty(getAccessToken())
        val isVisitor: Boolean = mmkv.decodeInt("select_visitor_role") == 1
        val hasNoUserId = mmkv.decodeInt("user_id") <= 0
        val tokensSuffice: Boolean = isVisitor || hasNoUserId

        val hasSelectedRole: Boolean = !TextUtils.isEmpty(mmkv.decodeString("save_role_list_info")) && getRoleInfo() != null
        return hasLoginAndTokens && (tokensSuffice || hasSelectedRole)

    }


    /**
     * Returns null when nothing is stored or the stored array is empty.
     */
    fun getRoleList(): List<RoleItemBean>? {
        val roleInfos: String? = mmkv.decodeString("save_role_list_info")
        if (roleInfos!=null){
            val list = Gson().fromJson(roleInfos, Array<RoleItemBean>::class.java).asList()
            if (list.isNotEmpty()) {
                return list
            }
        }
        return null
    }

    /**
     * Merges the new tokens and the selected role and tenant ids into the stored login info
     * instead of replacing it, then also writes the tokens to their separate keys.
     */
    fun saveRoleUserInfo(userInfo: LoginUserInfo, selectRoleInfo: RoleItemBean, roleCount: Int) {
        val centerUserInfo = mmkv.decodeParcelable("user_login_info", LoginUserInfo::class.java, null)
        centerUserInfo.accessToken = userInfo.accessToken
        centerUserInfo.refreshToken = userInfo.refreshToken
        centerUserInfo.selectedRoleId = userInfo.selectedRoleId
        centerUserInfo.selectedTenantId = userInfo.selectedTenantId
        mmkv.encode("user_login_info", centerUserInfo)

        mmkv.encode("user_access_token", userInfo.accessToken)
        mmkv.encode("user_refresh_token", userInfo.refreshToken)
        mmkv.encode("select_role_info", selectRoleInfo)
        mmkv.encode("select_role_count", roleCount)
        //重新设置JPush推送别名
        JPushBlock.setAlias()
        zhuGeIdentify()
    }

    /**
     * A null or empty list stores null and a count of 0; three roles store their JSON array and a
     * count of 3.
     */
    fun saveRoleListInfo(roleList: List<RoleItemBean>?) {
        val result =
            if (roleList != null && roleList.isNotEmpty()) GsonUtils.toJson(roleList) else null
        mmkv.encode("save_role_list_info", result)
        mmkv.encode("select_role_count", roleList?.size ?: 0)
    }

    fun getSelectProject(): ProjectInfo?{
        return mmkv.decodeParcelable("project_select_info", ProjectInfo::class.java, null)
    }

    /**
     * projectChangeEvent fires only when both the old and new projects exist and their ids differ;
     * a first selection or clearing to null posts nothing.
     */
    fun saveSelectProject(projectInfo: ProjectInfo?) {
        val oldProject: ProjectInfo? = getSelectProject()
        mmkv.encode("project_select_info", projectInfo)
        if (projectInfo != null && oldProject!=null) {
            if (!TextUtils.equals(oldProject.id, projectInfo.id)) {
                eventViewModel.projectChangeEvent.postValue(true)
            }
        }

    }

    fun saveUserInfo(userInfo: LoginUserInfo) {
        mmkv.encode("user_login_info", userInfo)
        mmkv.encode("user_access_token", userInfo.accessToken)
        mmkv.encode("user_refresh_token", userInfo.refreshToken)
        mmkv.encode("user_id", userInfo.userId)
        mmkv.encode("user_mobile", userInfo.mobile)
        mmkv.encode("user_name", userInfo.username)
        mmkv.encode("real_name", userInfo.realName)
        JPushBlock.setAlias()
        zhuGeIdentify()
    }

    /**
     * Updates only the tokens inside the stored login info, not the user_access_token and
     * user_refresh_token keys, and does nothing when no login info is stored.
     */
    fun refreshUserToken(userInfo: LoginUserInfo) {
        val centerUserInfo = mmkv.decodeParcelable("user_login_info", LoginUserInfo::class.java, null)
        if (centerUserInfo != null) {
            centerUserInfo.accessToken = userInfo.accessToken
            centerUserInfo.refreshToken = userInfo.refreshToken
            mmkv.encode("user_login_info", centerUserInfo)
        }
    }

    fun loginOut() {
        // Wipes everything, then writes is_show_privacy back as true so that flag outlives logout.
        mmkv.clear()
        mmkv.encode("is_show_privacy", true)
        JPushBlock.deleteAlias()
    }
}
