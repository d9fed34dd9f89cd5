/*
 * Shares app-wide UI events through EventLiveData fields and runs background requests via
 * rxHttpRequest that sync device sign-in, push registration, verification status and app config
 * through UserRepository. Each method's onRequest awaits a repository call, and several then cache
 * the results under mmkv keys. getVerifyInfo sets verifyPosition and verifyFlag.
 */
package com.calsalia.app.turbo.viewmodel

import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.utils.deviceInfo
import com.calsalia.app.turbo.utils.pushRegisterBean
import com.calsalia.app.turbo.utils.updateMessageBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.livedata.BooleanLiveData
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.mmkvSave
import com.calsalia.library.baselib.ext.LOADING_NULL
import com.calsalia.library.baselib.ext.rxHttpRequest
import com.calsalia.library.baselib.core.livedata.EventLiveData

class EventViewModel : BaseViewModel() {
    /**
     * 认证管理界面下标
     */
    var verifyPosition = 0
    /**
     * 登录事件
     */
    val loginEvent = EventLiveData<String>()

    /**
     * 项目更新事件
     */
    val projectChangeEvent = EventLiveData<Boolean>()

    /**
     * ocr扫描事件
     */
    val ocrEvent = EventLiveData<String>()

    /**
     * 切换tab事件
     */
    val switchTabEvent = EventLiveData<Int>()


    /**
     * 是否已认证
     */
    val verifyFlag = BooleanLiveData()

    /**
     * 设备签到
     */
    fun deviceSign() {
        // The device info is read once here, so the request block sends this snapshot.
        val deviceInfo = deviceInfo
        rxHttpRequest {
            onRequest = {
                UserRepository.deviceSignIn(deviceInfo).await()
            }
            loadingType = LOADING_NULL
            loadingMessage = ""
            requestCode = "123"
        }
    }

    /**
     * 设备退出登录
     */
    fun deviceLogOut() {
        //清空token
        mmkv.encode("user_access_token", "")
        // The token is cleared before the request starts, so it stays empty even if the request
        // fails.
        val deviceInfo = deviceInfo
        rxHttpRequest {
            // LoginBlock.loginOut runs only after the deviceSignIn await returns, in the same
            // block.
            onRequest = {
                UserRepository.deviceSignIn(deviceInfo).await()
                LoginBlock.loginOut()
            }
            loadingType = LOADING_NULL
            loadingMessage = ""
            requestCode = "123"
        }
    }

    /**
     * 推送注册或注销
     */
    fun jPushRegisterOrLogout(isLogin: Boolean) {
        val bean = pushRegisterBean
        // The status is "1" for login and "2" for logout.
        bean.loginStatus = if (isLogin) "1" else "2"
        rxHttpRequest {
            onRequest = {
                UserRepository.jPushRegister(bean).await()
            }
            // The empty handler makes failures here do nothing.
            onError = {
            }
        }
    }

    /**
     * 更新推送消息状态
     */
    fun updatePushMessageStatus(messageId: Int?) {
        val messageBean = updateMessageBean
        messageBean.messagePushId = messageId
        rxHttpRequest {
            onRequest = {
                UserRepository.updatePushMessage(messageBean).await()
            }
            onError = {
            }
        }
    }

    /**
     * 获取用户认证信息
     */
    fun getVerifyInfo(position: Int = 0) {
        // The position is stored before the request, so it is kept whatever the result.
        verifyPosition = position
        rxHttpRequest {
            onRequest = {
                val info = UserRepository.getCurrentUserInfo().await()
                info.username?.let {
                    // real_name is saved only when username is non-null and non-empty.
                    if (it.isNotEmpty())
                        mmkv.encode("real_name", info.realName)
                }
                verifyFlag.value = info.verifiedFlag > 0
                mmkv.encode("current_user_verify_info", verifyFlag.value)
            }
            // On failure, both the cache and the LiveData are reset to unverified, so nothing
            // stale stays true.
            onError = {
                mmkv.encode("current_user_verify_info", false)
                verifyFlag.value = false
            }
        }
    }

    /**
     * 获取应用配置信息
     */
    fun getAppConfigInfo() {
        rxHttpRequest {
            onRequest = {
                val info = UserRepository.getAppConfigInfo().await()
                mmkvSave.encode("app_config_info", info)
                mmkvSave.encode("web_refresh_key", info.refresh)
            }
            loadingType = LOADING_NULL
            loadingMessage = ""
        }
    }
}
