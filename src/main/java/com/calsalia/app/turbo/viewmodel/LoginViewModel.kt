/*
 * Drives the phone login screen: it checks the mobile number, requests an SMS code with an
 * AES-encrypted, Base64-encoded payload, and then logs in by that code or by a one-key token.
 * After login it loads the role list and submits the chosen role. Each call runs through
 * rxHttpRequest: its onRequest block posts success to a LiveData, and its onError block posts
 * failure and shows a toast or a dialog. smsId is shared state. getAuthCode stores the id the
 * server returns, and loginByAuthCode will not run until that id is set, so the SMS request must
 * come first.
 */
package com.calsalia.app.turbo.viewmodel

import android.text.TextUtils
import android.util.Base64
import android.view.View
import androidx.lifecycle.MutableLiveData
import lib.app.common.util.crypto.AesEncryptor
import app.ui.dialog.WeakDialog
import app.ui.toast.IconToastUtils
import com.google.gson.Gson
import com.calsalia.app.maia.base.util.ToastUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.app.turbo.data.response.RoleItemBean
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.core.databinding.StringObservableField
import com.calsalia.library.baselib.core.livedata.BooleanLiveData
import com.calsalia.library.baselib.ext.getCurrentActivity
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.rxHttpRequest
import com.calsalia.library.net.error.getCode
import com.calsalia.library.net.interception.logging.util.LogUtils
import java.nio.charset.StandardCharsets
import javax.crypto.Cipher

/**
 * Results are not returned. They are pushed into authStatus, loginStatus, roleList and
 * selectStatus from inside the request callbacks.
 */
class LoginViewModel : BaseViewModel() {

    /**
     * 短信验证code
     */
    @JvmField
    val smsId: StringObservableField = StringObservableField()

    /**
     * 获取验证码状态
     */
    var authStatus: BooleanLiveData = BooleanLiveData()

    /**
     * 登录状态
     */
    var loginStatus: BooleanLiveData = BooleanLiveData()

    /**
     * 角色列表
     */
    var roleList: MutableLiveData<List<RoleItemBean>> = MutableLiveData()

    /**
     * 角色选择状态
     */
    var selectStatus: BooleanLiveData = BooleanLiveData()

    /**
     * 验证手机号是否有效
     */
    private fun invalidMobile(mobile: String): Boolean {
        // Accepts any 11-character string that starts with 1; the other characters are not checked
        // to be digits, so 1abcdefghij passes. An empty string fails both the emptiness and the
        // length test.
        val mobileError = TextUtils.isEmpty(mobile) || mobile.length != 11 || !mobile.startsWith("1")
        if (mobileError) {
            IconToastUtils.showPlainToast("请输入正确的手机号码～")
        }
        // True means the number is bad and the toast has already been shown, so callers simply
        // return.
        return mobileError
    }

    /**
     * 发送手机验证码
     */
    fun getAuthCode(mobile: String) {
        if (invalidMobile(mobile)) return
        val encryptor = AesEncryptor("AES_KEY_PLACEHOLDER_0000", 128, "16-Bytes--String")
        //AES 加密 "手机号|时间戳"，再做 Base64 编码
        val base64 = try {
            // The plaintext is the mobile number, a pipe and the current epoch milliseconds, for
            // example 13800000000|<millis>.
            val bytes = "$mobile|${System.currentTimeMillis()}".toByteArray(StandardCharsets.UTF_8)
            try {
                // The cipher is initialised for encryption with the encryptor's key and IV before
                // doFinal on every call.
                encryptor.cipher.init(Cipher.ENCRYPT_MODE, encryptor.keySpec, encryptor.ivSpec)
                // Base64.DEFAULT inserts line breaks every 76 characters and adds a trailing
                // newline; these stay in the string sent to the server.
                String(Base64.encode(encryptor.cipher.doFinal(bytes), Base64.DEFAULT), StandardCharsets.UTF_8)
            } catch (e: Exception) {
                throw RuntimeException(e.message)
            }
        } catch (e: Exception) {
            // Any encryption failure is rethrown as a RuntimeException carrying only the message,
            // so it leaves getAuthCode before any request starts.
            throw RuntimeException(e.message)
        }

        // An empty reply counts as failure. Only a non-empty id is stored in smsId and reported as
        // authStatus true.
        rxHttpRequest(this, {
            onRequest = {
                val smsIdStr = UserRepository.getAuthCode(base64).await()
                if (TextUtils.isEmpty(smsIdStr)) {
                    authStatus.value = false
                    IconToastUtils.showPlainToast("获取验证码失败")
                } else {
                    //存储code
                    smsId.set(smsIdStr)
                    //发送短信成功
                    authStatus.value = true
                }
            }
            // Network errors also set authStatus to false, so observers see the same false for an
            // empty reply and for a thrown error.
            onError = {
                authStatus.value = false
                ToastUtils.show(BaseApplication.instance, it.message)
            }
        })
    }

    /**
     * 发送验证码登录
     */
    fun loginByAuthCode(mobile: String, smsCode: String) {
        // The checks run in a fixed order (empty code, bad mobile, missing smsId), so at most one
        // prompt appears per call.
        if (TextUtils.isEmpty(smsCode)) {
            IconToastUtils.showPlainToast("请输入验证码～")
            return
        }
        if (invalidMobile(mobile)) return
        // smsId is set only by a successful getAuthCode on this view model.
        if (TextUtils.isEmpty(smsId.get())) {
            IconToastUtils.showPlainToast("请先发送短信验证码~")
            return
        }

        // User info is saved before loginStatus turns true, so observers reacting to true can read
        // it.
        rxHttpRequest(this, {
            onRequest = {
                val response =
                    UserRepository.loginByAuthCode(mobile, smsCode, smsId.get()).await()
                LoginBlock.saveUserInfo(response)
                loginStatus.value = true
            }
            onError = {
                loginStatus.value = false
                //如果是429错误,显示弹窗，其它走toast
                if ("" + getCode(it) == "429") {
                    // If there is no current activity, no dialog and no toast are shown.
                    getCurrentActivity()?.run {
                        val builder = WeakDialog.Builder(this)
                        builder.run {
                            // The server message is used when present; the fixed lock text appears
                            // only when the message is null.
                            content = it.message ?: "验证码错误次数过多，您的账户已锁定，请1小时后重试"
                            canceledOnTouchOutside = true
                            negativeText = "取消"
                            negativeListener = object : WeakDialog.OnInputClickListener {
                                override fun onClick(
                                    dialog: WeakDialog?,
                                    view: View?,
                                    input: String?
                                ) {

                                }
                            }
                            positiveText = "确认"
                            positiveListener = object : WeakDialog.OnInputClickListener {
                                override fun onClick(
                                    dialog: WeakDialog?,
                                    view: View?,
                                    input: String?
                                ) {
                                }
                            }
                        }
                        val dialog = WeakDialog(builder)
                        dialog.show()
                    }

                } else {
                    IconToastUtils.showPlainToast(it.message)
                }
            }
        })
    }

    /**
     * 一键登陆
     */
    fun oneKeyLogin(token: String?, callBack: () -> Unit) {
        // A null or empty token returns silently, with no prompt and no status change.
        if (TextUtils.isEmpty(token)) return
        rxHttpRequest(this, {
            // Success goes to callBack, not to loginStatus; only failure sets loginStatus, to
            // false.
            onRequest = {
                val response = UserRepository.oneKeyLogin(token).await()
                LoginBlock.saveUserInfo(response)
                callBack.invoke()
            }
            onError = {
                loginStatus.value = false
                IconToastUtils.showPlainToast("提交失败")
            }
        })
    }

    /**
     * 获取角色列表
     *
     */
    fun getRoleData() {
        try {
            rxHttpRequest(this, {
                onRequest = {
                    val list = UserRepository.getRoleData().await()
                    if (list != null && list.isNotEmpty()) {
                        roleList.value = list
                    } else {
                        // A null or empty result becomes an empty list, so a successful call never
                        // posts null, and that list is then saved through LoginBlock.
                        roleList.value = ArrayList()
                    }
                    LoginBlock.saveRoleListInfo(roleList.value)
                    LogUtils.e(TAG, "角色请求成功了-----")
                }
                // On failure, a JSON array read from mmkv under save_role_list_info is parsed into
                // RoleItemBean. The error toast appears only when that stored list is absent or
                // empty.
                onError = {
                    val lists =
                        mmkv.decodeString("save_role_list_info")?.let { saveRole ->
                            Gson().fromJson(saveRole, Array<RoleItemBean>::class.java).asList()
                        }
                    if (lists != null && lists.isNotEmpty()) {
                        roleList.value = lists
                    } else {
                        roleList.value = ArrayList()
                        ToastUtils.show(BaseApplication.instance, it.message)
                    }
                    LogUtils.e(TAG, "角色请求失败了-----")
                }
            })
        } catch (e: Exception) {
            // Exceptions thrown while starting the request leave roleList as an empty list.
            roleList.value = ArrayList()
            LogUtils.e(TAG, "角色请求报错了-----")
        }
    }


    /**
     * 选择角色
     *
     */
    fun selectRole(item: RoleItemBean?, roleList: List<RoleItemBean>, roleCount: Int) {
        // A null item shows a prompt and sends nothing.
        if (item == null) {
            IconToastUtils.showPlainToast("请选择用户角色")
            return
        }
        rxHttpRequest(this, {
            onRequest = {
                val response =
                    UserRepository.selectRole(item.roleId, item.tenantId).await()
                LoginBlock.saveRoleUserInfo(response, item, roleCount)
                LoginBlock.saveRoleListInfo(roleList)
                LoginBlock.saveSelectRole(item)
                selectStatus.value = true
                LogUtils.e(TAG, "角色选择成功了-----")
            }
            onError = {
                selectStatus.value = false
                if (LoginBlock.getSaveRole() == null) {
                    IconToastUtils.showPlainToast("${it.message}")
                }
                LogUtils.e(TAG, "角色选择失败了-----")
            }
        })
    }

}
