/*
 * Runs one app-update check and reports back through UpDataListener.callBack whenever the flow
 * ends without an update being taken: a failed check, no newer version, or the user ignoring the
 * update. upDate builds a fresh AppUpdater with a cancelable dialog, APK caching and listeners
 * that mostly log. It then hands that config to the shared UpdateManager and posts the app's
 * identity to the check URI. CheckVersionCallback receives the response along with the same
 * AppUpdater, so the listeners set here drive what follows.
 */
package com.calsalia.app.turbo.manager

import android.text.TextUtils

import androidx.collection.ArrayMap

import com.calsalia.app.appupdater.AppUpdateRequestType
import com.calsalia.app.maia.base.biz.service.HttpService
import com.calsalia.app.maia.base.common.provider.RouteProvider
import com.calsalia.app.maia.base.config.GlobalConfig
import com.calsalia.app.maia.base.util.AppUtils
import com.calsalia.app.maia.base.util.PhoneUtils
import com.calsalia.app.maia.sharp.util.SharpUtils
import com.calsalia.library.net.interception.logging.util.LogUtils

import java.io.File

import vendor.common.app.updater.AppUpdater
import vendor.common.app.updater.CheckVersionCallback
import vendor.common.app.updater.UpdateManager
import vendor.common.app.updater.listener.CheckListener
import vendor.common.app.updater.listener.DownloadListener
import vendor.common.app.updater.listener.UpdateListener

/**
 * callBack takes no argument, so the caller only learns that the check flow has ended without an
 * update being pursued.
 */
class CheckAppVersion(var upDataListener: UpDataListener) {

    interface UpDataListener{
        fun callBack()
    }

    fun upDate() {
        val appUpdater = AppUpdater.Builder().appUpdater
        appUpdater.updateTitle = "友工易管有版本更新啦～"
        val updateConfig = appUpdater.updateConfig
        updateConfig.isDialogCancelable = true
        updateConfig.isDownloadApkCache = true
        appUpdater.checkListener = object : CheckListener {
            override fun onFail(e: Exception) {
                LogUtils.d("版本更新检查异常: ${e.message}")
                upDataListener.callBack()
            }

            override fun onStart() {
                LogUtils.d("开始检查版本更新")
            }

            // When a newer version exists, callBack is not called here; the update dialog takes
            // over, and only a cancel through onCancelUpdate reports back.
            override fun onSuccess(isNewVersion: Boolean) {
                if (isNewVersion) {
                    LogUtils.d("发现新版本")
                } else {
                    LogUtils.d("已经是最新版本了")
                    upDataListener.callBack()
                }
            }

        }
        appUpdater.updateListener = object : UpdateListener {
            override fun onCancelUpdate() {
                LogUtils.d("用户选择了忽略更新")
                upDataListener.callBack()
            }

            // Neither update choice calls callBack, so once the user accepts an update the caller
            // hears nothing more from this class.
            override fun onForceUpdate() {
                LogUtils.d("用户选择了强制更新")
            }

            override fun onNormalUpdate() {
                LogUtils.d("用户选择了普通更新")
            }

        }
        // Download events are only logged; neither success nor failure of the download reaches the
        // caller.
        appUpdater.downloadListener = object : DownloadListener {
            override fun onFail(e: Exception) {
                LogUtils.d("新版本下载失败: ${e.message}")
            }

            override fun onProgress(current: Int, total: Int) {
                // Multiplying before dividing keeps the integer percentage meaningful: current 512
                // of total 2048 gives 51200 / 2048 = 25, whereas 512 / 2048 would already be 0.
                LogUtils.d("已下载 ${current * 100 / total}%")
            }

            override fun onStart() {
                LogUtils.d("开始下载新版本...")
            }

            override fun onSuccess(file: File) {
                LogUtils.d("新版本下载成功")
            }
        }

        // The key check runs before any event or listener fires, so a missing key throws out of
        // upDate instead of reaching onFail and callBack.
        if (TextUtils.isEmpty(appUpdater.appKey)) {
            throw IllegalArgumentException("Please config the meta-data tag named MAIA_APP_KEY in your AndroidManifest.xml")
        }
        SharpUtils.writeEventWithTag(GlobalConfig.getApplication(), "Maia", "MaiaAppCheck")
        // onStart is invoked by hand before the network test, so even a check that fails at once
        // logs its start.
        appUpdater.checkListener?.onStart()
        if (!PhoneUtils.isNetworkConnected()) {
            // Without a network, onFail calls callBack and no request is sent.
            appUpdater.checkListener?.onFail(Exception("网络未连接"))
            SharpUtils.writeEventWithTag(GlobalConfig.getApplication(), "Maia", "MaiaAppCheckFail", "network")
            com.calsalia.app.maia.base.util.LogUtils.e("网络未连接")
        } else {
            // 把本次的更新配置交给全局的更新管理
            val updateManager = UpdateManager.Holder.instance
            // The singleton takes this call's config, and the download URL and directory are
            // copied from it for the later download.
            updateManager.updateConfig = appUpdater.updateConfig
            updateManager.downloadUrl = updateManager.updateConfig.url
            updateManager.downloadDir = updateManager.updateConfig.path
            if (updateManager.updateConfig == null) {
                throw NullPointerException()
            }
            val service = RouteProvider.getInstance().getService(HttpService::class.java)
            val map = ArrayMap<String, Any>()
            map.put("platform", "Android")
            map.put("appKey", appUpdater.appKey)
            map.put("versionCode", AppUtils.getVersionCode(GlobalConfig.getApplication()))
            map.put("deviceId", PhoneUtils.getDeviceId(GlobalConfig.getApplication()))
            com.calsalia.app.maia.base.util.LogUtils.i(AppUpdateRequestType.get().checkVersionUpdateUri)
            // The response is handled by a CheckVersionCallback built on this appUpdater, so it
            // fires the check and update listeners defined above.
            service.post(
                AppUpdateRequestType.get().checkVersionUpdateUri,
                appUpdater.buildHeaders(),
                map,
                CheckVersionCallback(appUpdater)
            )
        }
    }


}
