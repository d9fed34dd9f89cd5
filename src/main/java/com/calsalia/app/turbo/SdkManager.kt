/*
 * Top-level functions that start the app's SDKs. sdkInit calls them in a fixed order: Maia, then
 * ARouter, the face SDK, Zhuge, Bugly and OpenInstall. Bugly and Zhuge read the user's identity
 * (user_mobile, user_id, role info) from local storage at call time, so only values saved before
 * the call are reported. initMaia builds HTTP, WebKit and image configs and hands them to a single
 * fluent Maia init chain.
 */
package com.calsalia.app.turbo

import android.text.TextUtils
import android.webkit.WebSettings
import com.aliyun.aliyunface.api.ZIMFacade
import com.calsalia.app.maia.base.common.http.HttpConfig
import com.calsalia.app.maia.base.common.http.HttpLogLevel
import com.calsalia.app.maia.base.common.http.WebKitConfig
import com.calsalia.app.maia.base.common.image.ImageConfig
import com.calsalia.app.maia.biz.container.Maia
import com.calsalia.app.maia.stats.biz.manager.StatisticsManager
import com.calsalia.app.turbo.utils.Constants
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.core.appContext
import com.calsalia.library.baselib.ext.getAppVersion
import com.calsalia.library.baselib.ext.getAppPackageName
import com.calsalia.library.baselib.ext.mmkv
import com.calsalia.library.net.NetConstant
import com.calsalia.library.net.NetworkInit
import com.calsalia.library.net.api.NetUrl
import com.alibaba.android.arouter.launcher.ARouter
import com.fm.openinstall.OpenInstall
import com.tencent.bugly.crashreport.CrashReport
import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONObject
import java.util.HashMap
import app.common.crash.CrashCallback

/**
 * TurboApplication calls this only after the is_show_privacy flag is set, so none of these SDKs
 * start before the user consents.
 */
fun sdkInit() {

    initMaia()

    initARouter()

    initFaceSdk()

    initZhuge()

    initBugly()

    initOpenInstall()
}

/**
 * @description CrashReport
 * */
fun initBugly() {
    // The crash-report user id prefers the stored mobile number; when that is empty, the integer
    // user_id is used as a string, so user_id 42 reports "42".
    val userMobile = mmkv.decodeString("user_mobile")
    val strategy = CrashReport.UserStrategy(appContext)

    strategy.appVersion = BaseApplication.instance.applicationContext.getAppVersion()
    strategy.appPackageName = BaseApplication.instance.applicationContext.getAppPackageName()
    strategy.setCrashHandleCallback(CrashCallback())

    // Release builds use the release app id with SDK debug off; any other build type uses the
    // debug id with debug on.
    if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release")) {
        CrashReport.initCrashReport(appContext.applicationContext, "YOUR_BUGLY_RELEASE_APP_ID", false, strategy)
    } else {
        CrashReport.initCrashReport(appContext.applicationContext, "YOUR_BUGLY_DEBUG_APP_ID", true, strategy)
    }
    if (!TextUtils.isEmpty(userMobile)) {
        CrashReport.setUserId(userMobile)
    } else {
        CrashReport.setUserId(mmkv.decodeInt("user_id").toString())
    }
}


/**
 * @description openInstall
 * */
fun initOpenInstall() {
    OpenInstall.init(appContext)
}

/**
 * @description ARouter
 * */
fun initARouter() {
    // no dex files to scan on this host: hand ARouter the route tables its processor would generate
    com.calsalia.app.turbo.common.RouteTables.register()
    ARouter.init(appContext)
}

/**
 * @description 初始化maia SDK
 * */
fun initMaia() {
    val httpConfig = HttpConfig.create()
    // The base URL comes from the NetworkInit.BASE_URL_PROPERTY system property, falling back to
    // NetUrl.DEV_URL when that property is not set.
    httpConfig.baseUrl = System.getProperty(NetworkInit.BASE_URL_PROPERTY, NetUrl.DEV_URL)
    httpConfig.loggerEnable = false
    httpConfig.loggerEnable = true
    httpConfig.logLevel = HttpLogLevel.BODY

    httpConfig.isSSLVerityEnable = true

    // These headers go out with Maia's HTTP requests: the device's default WebView user agent and
    // the fixed API key from NetConstant.
    val headers: MutableMap<String, String> = HashMap()
    val userAgent = WebSettings.getDefaultUserAgent(appContext)
    headers[NetConstant.HEADER_USER_AGENT] = userAgent
    headers[NetConstant.HEADER_X_GAIA_API_KEY] = NetConstant.X_GAIA_API_KEY
    httpConfig.headerParams = headers



    val webkitConfig = WebKitConfig.create()
    webkitConfig.isLongClickCopy = true
    webkitConfig.useX5Webkit = false
    webkitConfig.enableX5 = false
    webkitConfig.isShowBackTextForTitleBar = false

    // 图片加载配置
    val imageConfig = ImageConfig.create()
    // 默认使用缓存
    imageConfig.loadNetworkImageUseCache = true
    // Constants.BAIDU_APP_SCHEMA is the only entry in the WebKit protocol list.
    webkitConfig.protocols = listOf(
        Constants.BAIDU_APP_SCHEMA
    )
    // 主进程中配置是否开启debug模式
    Maia.getInstance().init(appContext, BuildConfig.DEBUG)
        //开启Http
        .enableHttp(httpConfig)
        //打开WebKit配置
        .enableWebKit(webkitConfig)
        //打开Push配置
        .enablePush()
        //打开APM配置
        .enableAPM()
        //打开dxc
        .enableDxc()
        //打开图片加载配置
        .enableImage(imageConfig)
}

/**
 * Installs the face-verification SDK against the Application instance.
 */
fun initFaceSdk() {
    //初始化活体SDK
    ZIMFacade.install(BaseApplication.instance)
}


/**
 * @description 诸葛io
 * */
fun initZhuge() {
    // An exception at any step skips the remaining steps, including the debug and log toggles, and
    // does not reach the caller.
    try {
        StatisticsManager().init(BaseApplication.instance, null)
        val userId = mmkv.decodeInt("user_id")
        val identifyInfo = JSONObject()

        identifyInfo.put("userid", userId)

        // roleId is added whenever role info exists, but roleName only when it is non-empty.
        getRoleInfo()?.let {
            identifyInfo.put("roleId", it.roleId)
            if (!TextUtils.isEmpty(it.roleName))
                identifyInfo.put("roleName", it.roleName)
        }
        // The integer user id, as a string, is the distinct id, and identifyInfo carries the same
        // id plus any role fields.
        ZhugeSDK.getInstance().identify(BaseApplication.instance, userId.toString(), identifyInfo)
        ZhugeSDK.getInstance().openDebug()
        ZhugeSDK.getInstance().openLog()
    } catch (e: Exception) {
    }
}
