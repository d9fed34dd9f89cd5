/*
 * Loads the user's role, long coin URL and team data through UserRepository inside rxHttpRequest
 * blocks, and publishes each result into its own LiveData field for observers. getRoleData fetches
 * and caches the role list, then calls switchRole, which sends a second request and sets roleCount
 * only when the cached role differs. If the role request fails, roleCount comes from the role list
 * JSON stored in MMKV instead. The other query methods each write only their own field.
 */
package com.calsalia.app.turbo.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.calsalia.app.maia.core.util.CollectionUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.data.response.TeamStatusBean
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.common.utils.LogUtils
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.livedata.BooleanLiveData
import com.calsalia.library.baselib.core.livedata.IntLiveData
import com.calsalia.library.baselib.core.livedata.StringLiveData
import com.calsalia.library.baselib.ext.getMmkv
import com.calsalia.library.baselib.ext.rxHttpRequest
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation

class MineViewModel : BaseViewModel() {
    var longCoinUrl: StringLiveData = StringLiveData()
    /**
     * Holds the isClickRequest flag of the latest getLongCoinUrl call, on success and on failure,
     * so observers can tell a click-triggered result from an automatic one.
     */
    var longCoinTag: BooleanLiveData = BooleanLiveData()
    var roleCount: IntLiveData = IntLiveData()
    var teamStatus: MutableLiveData<TeamStatusBean> = MutableLiveData() //我的->驻场人员标识

    //驻场实名认证
    var teamStatusRegister: BooleanLiveData = BooleanLiveData()
    /**
     * Written in queryTeamStatusRegister's error path before teamStatusRegister is set to false,
     * so an observer reacting to false can read this message.
     */
    var teamRegisterMessage: String? = null

    /**
     * 查询角色变换
     */
    fun getRoleData() {
        rxHttpRequest {
            try {
                onRequest = {
                    //获取角色数据集合
                    val roleList = UserRepository.getRoleData().await()
                    LoginBlock.saveRoleListInfo(roleList)
                    val roleListSize: Int = roleList.size

                    if (!CollectionUtils.isEmpty(roleList)) {
                        // With one role, that role is switched to with count 1. With three roles,
                        // each role flagged selected is switched to with count 3.
                        if (roleListSize == 1) {
                            //1 只有一个角色时，自动切换，并获取登录随访人信息
                            switchRole(roleList[0], 1)
                        } else {
                            //2 多个角色时,自动切换上次选择的角色，并获取登录随访人信息
                            for (model in roleList) {
                                // Only roles flagged as selected are switched to. If none is
                                // flagged, no switch happens and roleCount is not updated here.
                                if (model.selected) {
                                    //已被选中,自动切换角色
                                    switchRole(model, roleListSize)
                                }
                            }
                        }
                    }
                }
                // Fallback when the role request fails: the JSON stored under
                // "save_role_list_info" is parsed as an array of RoleItemBean, and only its size
                // is used. For example, a cached array of two roles sets roleCount to 2, and a
                // missing or empty string sets it to 0.
                onError = {
                    //网络接口调用失败，判断是否有缓存
                    val roleListJSon: String? =
                        getMmkv().decodeString("save_role_list_info")
                    if (!TextUtils.isEmpty(roleListJSon)) {
                        val roleList =
                            NBSGsonInstrumentation.fromJson(
                                Gson(),
                                roleListJSon,
                                Array<RoleItemBean>::class.java
                            ).asList()
                        roleCount.value = roleList.size
                    } else {
                        roleCount.value = 0
                    }
                }
            } catch (e: Exception) {
                LogUtils.log(
                    tag = TAG,
                    message = e.message,
                    level = LogUtils.LogLevel.E
                )
            }
        }
    }

    /**
     * 1 查询随行码
     *  isClickRequest 是否是点击触发地
     */
    fun getLongCoinUrl(isClickRequest: Boolean) {
        rxHttpRequest {
            // The tag is set before the URL, so an observer of longCoinUrl sees the tag that
            // belongs to this request.
            onRequest = {
                longCoinTag.value = isClickRequest
                longCoinUrl.value = UserRepository.getLongCoinUrl().await()
            }
            // The error path still updates the tag, so click-triggered failures can be told apart
            // from automatic ones.
            onError = {
                longCoinTag.value = isClickRequest
                longCoinUrl.value = ""
            }
        }
    }

    /**
     * 角色切换,如果是同一个角色，就不需要再去切换角色，
     */
    private fun switchRole(role: RoleItemBean, roleListSize: Int) {
        // The request is skipped when the cached role already matches both roleId and tenantId. In
        // that case roleCount is also left unchanged.
        val roleInfo = getRoleInfo()
        if (roleInfo == null
            || roleInfo.roleId != role.roleId
            || roleInfo.tenantId != role.tenantId
        ) {
            rxHttpRequest {
                // The user info and the selected role are saved before roleCount is set, so code
                // reacting to roleCount reads the new cached role.
                onRequest = {
                    val userInfo = UserRepository.selectRole(
                        role.roleId,
                        role.tenantId
                    ).await()
                    //2 更新用户信息到本地缓存
                    LoginBlock.saveRoleUserInfo(userInfo, role, roleListSize)

                    //保存角色信息到本地缓存
                    LoginBlock.saveSelectRole(role)
                    roleCount.value = roleListSize
                }
            }
        }
    }

    /**
     * 查询我的->驻场人员标识
     */
    fun queryTeamStatus() {
        rxHttpRequest {
            onRequest = {
                teamStatus.value = UserRepository.getTeamStatus().await()
            }
            // The handler is empty, so a failed request leaves teamStatus at its previous value.
            onError = {}
        }
    }

    /**
     * 查询驻场实名认证
     */
    fun queryTeamStatusRegister() {
        rxHttpRequest {
            onRequest = {
                teamStatusRegister.value = UserRepository.getTeamStatusRegister().await()
            }
            // The exception message is used when it is non-null and non-empty. Otherwise the
            // default failure text is stored. Either way the status becomes false.
            onError = {
                teamRegisterMessage = if (it.message != null && it.message!!.isNotEmpty()) {
                    it.message
                } else {
                    "班组认证失败"
                }
                teamStatusRegister.value = false
            }
        }
    }
}
