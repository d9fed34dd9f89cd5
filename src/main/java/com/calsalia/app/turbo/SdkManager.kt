package com.calsalia.app.turbo

import android.app.ActivityManager
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.WebSettings
import com.aliyun.aliyunface.api.ZIMFacade
import com.calsalia.app.maia.base.common.http.HttpConfig
import com.calsalia.app.maia.base.common.http.HttpLogLevel
import com.calsalia.app.maia.base.common.http.WebKitConfig
import com.calsalia.app.maia.base.common.image.ImageConfig
import com.calsalia.app.maia.biz.container.Maia
import com.calsalia.app.maia.stats.biz.manager.StatisticsManager
import com.calsalia.app.turbo.utils.getRoleInfo
import com.calsalia.common.utils.LogUtils.LogLevel
import com.calsalia.library.baselib.core.BaseApplication
import com.calsalia.library.baselib.core.appContext
import com.calsalia.library.baselib.ext.getAppVersion
import com.calsalia.library.baselib.ext.getPackageNameName
import com.calsalia.library.baselib.ext.mmkv
import com.tencent.bugly.crashreport.CrashReport
import com.zhuge.analysis.stat.ZhugeSDK
import org.json.JSONObject
import java.util.HashMap
import app.common.crash.CrashCallback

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
    val userMobile = mmkv.g("user_mobile")
    val strategy = CrashReport.UserStrategy(appContext)

    strategy.appVersion = BaseApplication.instance.applicationContext.getAppVersion()
    strategy.appPackageName = BaseApplication.instance.applicationContext.getPackageNameName()
    strategy.setCrashHandleCallback(CrashCallback())

    if (TextUtils.equals(BuildConfig.BUILD_TYPE, "release")) {
        CrashReport.initCrashReport(appContext.applicationContext, "YOUR_BUGLY_RELEASE_APP_ID", false, strategy)
    } else {
        CrashReport.initCrashReport(appContext.applicationContext, "YOUR_BUGLY_DEBUG_APP_ID", true, strategy)
    }
    if (!TextUtils.isEmpty(userMobile)) {
        CrashReport.setUserId(userMobile)
    } else {
        CrashReport.setUserId(mmkv.g("user_id"))
    }
}


/**
 * @description openInstall
 * */
fun initOpenInstall() {
    val context = appContext
    val callback = q1.g.a.a()
    val appKeyMeta = q1.j.a.b.e.c.g(context, "com.openinstall.APP_KEY")
    val appKey: String = if (appKeyMeta != null) {
        try {
            appKeyMeta.toString()
        } catch (e: Exception) {
            ""
        }
    } else {
        ""
    }
    if (TextUtils.isEmpty(appKey)) {
        throw IllegalArgumentException("\u8bf7\u5728AndroidManifest.xml\u4e2d\u914d\u7f6eOpenInstall\u63d0\u4f9b\u7684AppKey")
    }
    if (context == null) {
        throw IllegalArgumentException("context\u4e0d\u80fd\u4e3a\u7a7a")
    }
    if (TextUtils.isEmpty(appKey)) {
        throw IllegalArgumentException("\u8bf7\u524d\u5f80OpenInstall\u63a7\u5236\u53f0\u7684 \u201cAndroid\u96c6\u6210\u201d -> \u201cAndroid\u5e94\u7528\u914d\u7f6e\u201d \u4e2d\u83b7\u53d6AppKey")
    }
    r1.a.s.c.a("SDK Version : 2.5.3")

    // 判断当前是否为主进程，不是则给出提示
    val myPid = android.os.Process.myPid()
    val activityManager = context.getSystemService("activity") as ActivityManager?
    var isMainProcess = false
    if (activityManager != null) {
        val processes = activityManager.runningAppProcesses
        if (processes != null) {
            for (info in processes) {
                if (info.pid == myPid) {
                    isMainProcess = context.applicationInfo.packageName.equals(info.processName)
                    break
                }
            }
        }
    }
    if (!isMainProcess) {
        r1.a.s.c.c("\u4e3a\u4e86\u4e0d\u5f71\u54cd\u6570\u636e\u7684\u83b7\u53d6\uff0c\u8bf7\u53ea\u5728\u4e3b\u8fdb\u7a0b\u4e2d\u521d\u59cb\u5316 OpenInstall")
    }

    if (q1.g.a.c.c_3 == null) {
        val encryptMeta = q1.j.a.b.e.c.g(context, "com.openinstall.ENCRYPT")
        val encrypt: Boolean = if (encryptMeta != null) {
            try {
                encryptMeta.toString().toBoolean()
            } catch (e: Exception) {
                true
            }
        } else {
            true
        }
        q1.g.a.c.c_3 = encrypt
    }

    // 初始化任务需在主线程执行
    val initTask = q1.g.a.b(context, callback, appKey)
    val handler = Handler(Looper.getMainLooper())
    if (Looper.myLooper() == Looper.getMainLooper()) {
        initTask.run()
    } else {
        r1.a.s.c.b("\u975eUI\u7ebf\u7a0b\u8c03\u7528\u521d\u59cb\u5316\uff0c\u53ef\u80fd\u5f71\u54cd\u6570\u636e\u83b7\u53d6")
        handler.post(initTask)
    }
}

/**
 * @description ARouter
 * */
fun initARouter() {
    q1.a.a.a.c.a.c(appContext)
}

/**
 * @description 初始化maia SDK
 * */
fun initMaia() {
    val httpConfig = HttpConfig.create()
    httpConfig.baseUrl = "https://api.example/turbo-biz-edge-prod/biz/"
    httpConfig.loggerEnable = false
    httpConfig.loggerEnable = true
    httpConfig.logLevel = HttpLogLevel.BODY

    httpConfig.isSSLVerityEnable = true

    val headers: MutableMap<String, String> = HashMap()
    val userAgent = WebSettings.getDefaultUserAgent(appContext)
    headers["User-Agent"] = userAgent
    headers["X-Gaia-Api-Key"] = "YOUR_GAIA_API_KEY"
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
    webkitConfig.protocols = listOf(
        "baiduboxlite"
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

fun initFaceSdk() {
    //初始化活体SDK
    ZIMFacade.install(BaseApplication.instance)
}


/**
 * @description 诸葛io
 * */
fun initZhuge() {
    try {
        StatisticsManager().init(BaseApplication.instance, null)
        val userMobile = mmkv.d("user_id")
        val identifyInfo = JSONObject()

        identifyInfo.put("userid", userMobile)

        getRoleInfo()?.let {
            identifyInfo.put("roleId", it!!.roleId)
            if (!TextUtils.isEmpty(it!!.roleName))
                identifyInfo.put("roleName", it!!.roleName)
        }
        val zhugeSdk = ZhugeSDK.b.a
        BaseApplication.instance
        zhugeSdk.a(userMobile.toString(), identifyInfo)
        ZhugeSDK.b.a.e = true
        ZhugeSDK.b.a.d_3 = true
    } catch (e: Exception) {
        e.message
        val level = LogLevel.E
    }
}
