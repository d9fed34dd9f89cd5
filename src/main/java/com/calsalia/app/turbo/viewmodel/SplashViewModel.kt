/*
 * Exchanges a stored refresh token for new tokens and reports the outcome through the response
 * flag. On success the returned info goes to LoginBlock.refreshUserToken, response becomes true,
 * and each non-empty new token is then written to mmkv. On any request failure, response becomes
 * false.
 */
package com.calsalia.app.turbo.viewmodel

import android.text.TextUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.data.repository.UserRepository
import com.calsalia.library.baselib.base.BaseViewModel
import com.calsalia.library.baselib.core.livedata.BooleanLiveData
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.baselib.ext.LOADING_NULL
import com.calsalia.library.baselib.ext.rxHttpRequest
import com.calsalia.library.net.interception.logging.util.LogUtils

class SplashViewModel : BaseViewModel() {
    var response = BooleanLiveData()
    /**
     * 刷新token
     */
    fun refreshToken(refreshToken: String) {
        rxHttpRequest {
            onRequest = {
                val refreshTokenInfo = UserRepository.refreshToken(refreshToken).await()
                LoginBlock.refreshUserToken(refreshTokenInfo)
                response.value = true
                val accessToken = refreshTokenInfo.accessToken
                if (!TextUtils.isEmpty(accessToken)) {
                    // Empty tokens are skipped, so the value already stored in mmkv is kept rather
                    // than overwritten.
                    mmkv.encode("user_access_token", accessToken)
                }
                LogUtils.d("accessToken updated")
                val newRefreshToken = refreshTokenInfo.refreshToken
                if (!TextUtils.isEmpty(newRefreshToken)) {
                    mmkv.encode("user_refresh_token", newRefreshToken)
                }
                LogUtils.d("refreshToken updated")
            }
            // false is the only signal of failure, and no stored token is changed on this path.
            onError = {
                response.value = false
            }
            loadingType = LOADING_NULL
            loadingMessage = ""
            requestCode = "100"
        }
    }
}
