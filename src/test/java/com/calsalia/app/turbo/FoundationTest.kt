/*
 * Exercises the data layer against ApiStandIn. It covers the user-info request that sets the
 * verify flag, token refresh in SplashViewModel, the plain toast's handler wrapping, and logout
 * clearing the MMKV store.
 */
package com.calsalia.app.turbo

import app.ui.toast.IconToastUtils
import com.calsalia.app.turbo.data.block.LoginBlock
import com.calsalia.app.turbo.dev.Screens
import com.calsalia.app.turbo.viewmodel.SplashViewModel
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.stub.server.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer against the API stand-in: request helper, token refresh, logout. */
@RunWith(RobolectricTestRunner::class)
class FoundationTest : ApiStandInTest() {
    @Test
    fun requestHelperHandsOnTheParsedBeanOrTheError() {
        ApiStandIn.seedAccessToken("at-1", "13800138000", "C")
        // The token is seeded in ApiStandIn and also stored locally, so the request is made as
        // that signed-in user.
        mmkv.encode("user_access_token", "at-1")
        val events = eventViewModel
        events.getVerifyInfo()
        assertTrue(Screens.await { events.verifyFlag.value == true })
        assertTrue(mmkv.decodeBool("current_user_verify_info", false))
        assertEquals("王建国", mmkv.decodeString("real_name"))

        // A 500 from getCurrentUser must turn the flag false rather than leave the earlier true.
        ApiStandIn.setFailure("v1/users/action/getCurrentUser", "500", "服务异常")
        events.getVerifyInfo()
        assertTrue(Screens.await { events.verifyFlag.value == false })
        // Reading with a default of true proves that false was actually written.
        assertFalse(mmkv.decodeBool("current_user_verify_info", true))
    }

    @Test
    fun refreshTokenStoresTheNewTokensOrPostsFalse() {
        ApiStandIn.seedRefreshToken("rt-1", "13800138000", "C")
        val vm = SplashViewModel()
        vm.refreshToken("rt-1")
        assertTrue(Screens.await { vm.response.value == true })
        val access = mmkv.decodeString("user_access_token")
        // The stored refresh token must have changed from rt-1, so the refresh replaced it as well
        // as the access token.
        assertTrue(!access.isNullOrEmpty() && mmkv.decodeString("user_refresh_token") != "rt-1")

        val refused = SplashViewModel()
        var posted: Boolean? = null
        refused.response.observeForever { posted = it }
        refused.refreshToken("unknown")
        assertTrue(Screens.await { posted == false })
        // A refused refresh leaves the stored access token as it was.
        assertEquals(access, mmkv.decodeString("user_access_token"))
    }

    @Test
    fun aToastShownAgainKeepsOneSafeHandler() {
        IconToastUtils.showPlainToast("一")
        IconToastUtils.showPlainToast("二")
        // Reflection reaches the toast's internal TN handler. After two shows it must be a
        // SafeHandler wrapping a plain handler, not one SafeHandler inside another.
        val tn = IconToastUtils.toastTnField.get(IconToastUtils.plainToast)
        val handler = IconToastUtils.tnHandlerField.get(tn) as IconToastUtils.SafeHandler
        assertFalse(handler.wrappedHandler is IconToastUtils.SafeHandler)
    }

    @Test
    fun logoutClearsTheStoreButKeepsThePrivacyFlag() {
        mmkv.encode("is_show_privacy", true)
        mmkv.encode("user_access_token", "at-1")
        mmkv.encode("user_id", 10001)
        LoginBlock.loginOut()
        assertNull(mmkv.decodeString("user_access_token"))
        assertEquals(0, mmkv.decodeInt("user_id"))
        // The default of false means true was kept through logout, while user_id reads back as
        // MMKV's 0 for a missing int.
        assertTrue(mmkv.decodeBool("is_show_privacy", false))
    }
}
