/*
 * Home-screen state holder: each public method starts one request through rxHttpRequest and
 * publishes the result into a LiveData that the screen observes. Several results are also written
 * to mmkv, either as cache or as session data. getHomeConfig reads its own cache back when the
 * hot-news request fails. Role switching after an invitation is answered both saves the user
 * through LoginBlock and fires two refresh signals.
 */
package com.calsalia.app.turbo.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.ui.toast.IconToastUtils
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.HomeClockBean
import com.calsalia.app.turbo.data.response.HomeHotBean
import com.calsalia.app.turbo.data.response.HomeHotItemBean
import com.calsalia.app.turbo.data.response.HomeItemBean
import com.calsalia.app.turbo.data.response.InvitationInfoBean
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.app.turbo.data.response.UserInfo
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.rxHttpRequest
import com.calsalia.library.net.interception.logging.util.LogUtils
import kotlinx.coroutines.Deferred
import rxhttp.async
import rxhttp.onErrorReturn

class HomeViewModel : BaseViewModel() {
    /**
     * This is set only by getHomeConfig, and only when the hot list has items, so reading it
     * before that throws.
     */
    lateinit var jumpUrl:String
    var homeList = MutableLiveData<List<HomeItemBean>>()
    var homeHotList = MutableLiveData<MutableList<HomeHotItemBean>>()
    var unReadMsgCount = MutableLiveData(0)
    var clock = MutableLiveData<HomeClockBean>()
    var userInfo = MutableLiveData<UserInfo>()
    var invitationInfo=MutableLiveData<InvitationInfoBean>()
    /**
     * Both refresh signals carry the current time as a string, so each post differs from the last
     * and observers treat it as a plain trigger.
     */
    var notifyRefresh = MutableLiveData<String>()
    var notifyChildFragmentRefresh=MutableLiveData<String>()

    // 获取个人中心信息
    fun getCurrentUserInfo() {
        rxHttpRequest {
            onRequest = {
                userInfo.value = UserRepository.getCurrentUserInfo().await()
                userInfo.value?.let {
                    // This runs only for a non-null response. It caches realName for reading
                    // elsewhere.
                    mmkv.encode("real_name", it.realName)
                }
            }
        }
    }

    fun getHomeConfig() {
        rxHttpRequest {
            onRequest = {
                // 热点请求失败时使用本地缓存
                val homeHotNewsAsync = UserRepository.getHomePageHot().onErrorReturn {
                    mmkv.decodeParcelable("home_hot_news", HomeHotBean::class.java, null)
                }
                val homeHotNewsResult = homeHotNewsAsync.async(this)
                val homeHotNews = homeHotNewsResult.await()
                val homeListResult: Deferred<List<HomeItemBean>> = UserRepository.getHomePageList().async(this)
                val homeList = homeListResult.await()
                //处理结果
                homeHotList.value = null
                if (homeHotNews != null && homeHotNews.hotSpotRespList.size > 0) {
                    // At most the first five items are kept; for example, 8 items become 5.
                    homeHotList.value = homeHotNews.hotSpotRespList.take(5) as MutableList<HomeHotItemBean>
                    jumpUrl = homeHotNews.jumpAddr

                    // Only non-empty results are cached. A cached fallback that has items is
                    // written back unchanged.
                    mmkv.encode("home_hot_news",homeHotNews)
                }
                this@HomeViewModel.homeList.value = homeList.filter { it.enabled > 0 }
            }
            // Hot-request errors are already replaced by the cache above, so this mainly covers
            // the list request and empties both lists.
            onError = {
                homeHotList.value = null
                homeList.value = ArrayList()
            }
        }
    }


    fun getShowAttendance() {
        rxHttpRequest {
            onRequest = {
                clock.value = UserRepository.getShowAttendance().await()
            }
            // On failure an empty HomeClockBean is posted, so observers still get a value.
            onError = {
                clock.value = HomeClockBean()
            }
        }
    }

    fun getUnreadMsgCount() {

        rxHttpRequest {
            onRequest = {
                unReadMsgCount.value = UserRepository.getUnReadMsgCount().await().toInt()
            }
            // On failure the badge count goes back to 0.
            onError = {
                unReadMsgCount.value = 0
            }
        }
    }

    fun getInvitationInfo(){
        rxHttpRequest {
            onRequest = {
                invitationInfo.value=UserRepository.getInvitationInfo().await()
            }
        }
    }

    /**
     * 处理对方邀请（接受或拒绝）
     */
    fun dealWithInvitation(inviteId:Int,acceptStatus:Boolean){
        rxHttpRequest {
            onRequest = {
                val userInfo= UserRepository.acceptOrRejectedInvitation(inviteId,acceptStatus).await()
                if(userInfo!=null){

                    // A null roleCode becomes an empty string for RoleItemBean.
                    val roleCode=userInfo.roleCode?:""
                    IconToastUtils.showSuccessToast("角色切换成功")
                    // A non-null user means the invitation was accepted and the role changed; a
                    // null user is reported as a rejection.
                    val roleItemBean=RoleItemBean(roleCode,userInfo.roleId,
                            userInfo.roleName, userInfo.tenantId, userInfo.tenantName, selected = true)
                    LoginBlock.saveUserInfo(userInfo)
                    // MMKV's decodeInt returns 0 when the key is absent.
                    LoginBlock.saveRoleUserInfo(userInfo, roleItemBean, mmkv.decodeInt("select_role_count"))
                    notifyRefresh.value=System.currentTimeMillis().toString()
                    notifyChildFragmentRefresh.value=System.currentTimeMillis().toString()
                }else{
                    IconToastUtils.showSuccessToast("您已经拒绝邀请")
                }
            }
            onError = {
                ToastUtils.show(BaseApplication.instance, it.message)
            }
        }
    }


    fun refreshToken(refreshToken:String){
        rxHttpRequest {
            onRequest = {
                val result=UserRepository.refreshToken(refreshToken).await()
                LoginBlock.refreshUserToken(result)

                val accessToken = result.accessToken
                if (!TextUtils.isEmpty(accessToken)) {
                   mmkv.encode("user_access_token",accessToken)
                }
                LogUtils.d("accessToken=<hidden>")


                val refreshToken = result.refreshToken
                if (!TextUtils.isEmpty(refreshToken)) {
                    mmkv.encode("user_refresh_token",refreshToken)
                }
                LogUtils.d("refreshToken=<hidden>")

            }
        }
    }
}
