// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import com.calsalia.app.appupdater.AppUpdateRequestType
import com.calsalia.library.baselib.core.appContext
import vendor.common.app.updater.listener.CheckListener
import vendor.common.app.updater.listener.DownloadListener
import vendor.common.app.updater.listener.UpdateListener

/**
 * 应用内更新：持有弹窗标题、更新配置、三类回调与应用标识 (manifest 中的 MAIA_APP_KEY)。
 * 检查请求由调用方发出 (或 [start])，结果交给 [CheckVersionCallback]。
 */
class AppUpdater private constructor() {

    class Builder {
        val appUpdater: AppUpdater = AppUpdater()
    }

    companion object {
        /**
         * 全局共用的更新器
         */
        val instance: AppUpdater by lazy { Builder().appUpdater }

        const val META_APP_KEY = "MAIA_APP_KEY"
    }

    var updateTitle: String? = null

    val updateConfig: UpdateConfig = UpdateConfig()

    var checkListener: CheckListener? = null

    var updateListener: UpdateListener? = null

    var downloadListener: DownloadListener? = null

    /**
     * manifest 中 <meta-data android:name="MAIA_APP_KEY">，没有配置时为 null
     */
    val appKey: String?
        get() = readMetaData(appContext, META_APP_KEY)

    fun setTitle(title: String?): AppUpdater {
        updateTitle = title
        return this
    }

    fun setCheckCallback(listener: CheckListener?): AppUpdater {
        checkListener = listener
        return this
    }

    fun setUpdateCallback(listener: UpdateListener?): AppUpdater {
        updateListener = listener
        return this
    }

    fun setDownloadCallback(listener: DownloadListener?): AppUpdater {
        downloadListener = listener
        return this
    }

    /**
     * 检查请求的请求头：配置了 apiKey 时带上 X-Gaia-Api-Key
     */
    fun buildHeaders(): MutableMap<String, Any> {
        val headers = HashMap<String, Any>()
        val apiKey = AppUpdateRequestType.get().apiKey
        if (!TextUtils.isEmpty(apiKey)) {
            headers["X-Gaia-Api-Key"] = apiKey
        }
        return headers
    }

    /**
     * 发起版本检查：没有网络时回调 onFail，否则请求检查接口，结果交给 [CheckVersionCallback]
     */
    fun start() {
        if (TextUtils.isEmpty(appKey)) {
            throw IllegalArgumentException("Please config the meta-data tag named MAIA_APP_KEY in your AndroidManifest.xml")
        }
        checkListener?.onStart()
        if (!com.calsalia.app.maia.base.util.PhoneUtils.isNetworkConnected()) {
            checkListener?.onFail(Exception("网络未连接"))
            return
        }
        val updateManager = UpdateManager.Holder.instance
        updateManager.updateConfig = updateConfig
        updateManager.downloadUrl = updateConfig.url
        updateManager.downloadDir = updateConfig.path
        val params = HashMap<String, Any>()
        params["platform"] = "Android"
        params["appKey"] = appKey ?: ""
        params["versionCode"] = currentVersionCode(appContext)
        params["deviceId"] = com.calsalia.app.maia.base.util.PhoneUtils.getDeviceId(appContext)
        com.calsalia.app.maia.base.common.provider.RouteProvider.getInstance()
            .getService(com.calsalia.app.maia.base.biz.service.HttpService::class.java)
            .post(AppUpdateRequestType.get().checkVersionUpdateUri, buildHeaders(), params, CheckVersionCallback(this))
    }

    private fun readMetaData(context: Context, key: String): String? {
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.get(key)?.toString()
        } catch (e: Exception) {
            null
        }
    }

    @Suppress("DEPRECATION")
    fun currentVersionCode(context: Context): Int {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            0
        }
    }
}
