/*
 * Fetches the user's role list, caches it through LoginBlock, and switches the session to the only
 * role or to each role flagged selected. generateNewRole makes the server-side selectRole call and
 * saves its result before publishing the count, so roleCount is the one output observers read. If
 * the list request fails, roleCount falls back to the size of the role list cached in mmkv, or to
 * 0.
 */
package com.calsalia.app.turbo.viewmodel

import android.text.TextUtils
import com.google.gson.Gson
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.common.utils.LogUtils
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.livedata.IntLiveData
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.rxHttpRequest

class SettingViewModel : BaseViewModel() {
    /**
     * Holds the role count passed to generateNewRole after a successful switch, or the cached list
     * size or 0 on the error path.
     */
    var roleCount = IntLiveData()

    /**
     * count is saved with the user info and then published. roleCount is assigned last, after both
     * LoginBlock saves have run.
     */
    private fun generateNewRole(item: RoleItemBean, count: Int) {
        val roleInfo = getRoleInfo()
        // Skips the request when the stored role already has the same roleId and tenantId; both
        // must match, and roleCount is then left unchanged.
        if (roleInfo != null && roleInfo.roleId == item.roleId && roleInfo.tenantId == item.tenantId) {
            return
        }
        rxHttpRequest {
            onRequest = {
                //角色选择
                val userInfo = UserRepository.selectRole(item.roleId, item.tenantId).await()
                LoginBlock.saveRoleUserInfo(userInfo, item, count)
                LoginBlock.saveSelectRole(item)
                roleCount.value = count
            }
        }
    }


    fun getRoleData() {
        rxHttpRequest {
            try {
                onRequest = {
                    val result = UserRepository.getRoleData().await()
                    LoginBlock.saveRoleListInfo(result)
                    if (!CollectionUtils.isEmpty(result)) {
                        // A one-element list selects that role with count 1, whether or not it is
                        // flagged selected.
                        if (result.size == 1) {
                            //只有一个角色
                            generateNewRole(result[0], 1)
                        } else {
                            // With several roles, only entries flagged selected trigger a switch,
                            // each passing the full list size as the count; if none is selected,
                            // nothing is sent and roleCount is not set.
                            for (roleItem in result) {
                                //多角色
                                if (roleItem.selected) {
                                    generateNewRole(roleItem, result.size)
                                }
                            }
                        }
                    }
                }
                // Falls back to the role list cached in mmkv, but only its size is used: for a
                // cached array of three roles, roleCount becomes 3.
                onError = {
                    //请求失败时使用缓存的角色列表
                    val roleListStr =
                        mmkv.decodeString("save_role_list_info")
                    if (!TextUtils.isEmpty(roleListStr)) {
                        val roleData = Gson().fromJson<Array<RoleItemBean>>(
                            roleListStr,
                            Array<RoleItemBean>::class.java
                        ).asList()
                        roleCount.value = roleData.size
                    } else {
                        roleCount.value = 0
                    }

                }
            } catch (e: Exception) {
                LogUtils.e(
                    TAG,
                    e.message
                )
            }
        }
    }
}
