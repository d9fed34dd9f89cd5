// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater

import android.app.Activity
import android.app.AlertDialog
import android.text.TextUtils
import com.calsalia.app.maia.base.biz.service.HttpService
import com.calsalia.library.baselib.core.appContext
import com.calsalia.library.baselib.ext.getCurrentActivity
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/**
 * 版本检查接口的回调：解析返回的版本信息，回调 checkListener；有新版本时弹出更新弹窗，
 * 用户选择后回调 updateListener，更新时交给 [UpdateManager] 下载并安装。
 */
class CheckVersionCallback(private val appUpdater: AppUpdater) : HttpService.Callback {

    /**
     * 接口返回体：{code, message, data: VersionInfo} 或直接是 VersionInfo
     */
    override fun onSuccess(body: String) {
        val info: VersionInfo
        try {
            info = parse(body)
        } catch (e: Exception) {
            onFail(e)
            return
        }
        // 服务端标记有新版本、给出下载地址，且给出版本号时高于当前版本
        val isNewVersion = info.hasNewVersion && !TextUtils.isEmpty(info.downloadUrl) &&
                (info.versionCode <= 0 || info.versionCode > appUpdater.currentVersionCode(appContext))
        appUpdater.checkListener?.onSuccess(isNewVersion)
        if (isNewVersion) {
            UpdateManager.Holder.instance.downloadUrl = info.downloadUrl
            showUpdateDialog(info)
        }
    }

    override fun onFail(error: Throwable) {
        appUpdater.checkListener?.onFail(if (error is Exception) error else Exception(error.message, error))
    }

    private fun parse(body: String?): VersionInfo {
        if (TextUtils.isEmpty(body)) {
            throw IllegalStateException("版本信息为空")
        }
        val root: JsonObject = JsonParser.parseString(body).asJsonObject
        if (root.has("code") && !root.get("code").isJsonNull) {
            val code = root.get("code").asString
            if (code != "200") {
                val message = if (root.has("message") && !root.get("message").isJsonNull) root.get("message").asString else "版本检查失败"
                throw IllegalStateException(message)
            }
        }
        val data = if (root.has("data")) root.get("data") else root
        if (data == null || data.isJsonNull) {
            // 服务端没有返回新版本信息，视为已是最新版本
            return VersionInfo()
        }
        return Gson().fromJson(data, VersionInfo::class.java)
    }

    private fun showUpdateDialog(info: VersionInfo) {
        val activity: Activity? = getCurrentActivity()
        if (activity == null || activity.isFinishing) {
            appUpdater.updateListener?.onCancelUpdate()
            return
        }
        val config = UpdateManager.Holder.instance.updateConfig
        val message = StringBuilder()
        if (!TextUtils.isEmpty(info.versionName)) {
            message.append("新版本：").append(info.versionName).append('\n')
        }
        message.append(info.updateContent ?: "")
        val builder = AlertDialog.Builder(activity)
            .setTitle(appUpdater.updateTitle ?: "发现新版本")
            .setMessage(message.toString().trim())
            .setPositiveButton("立即更新") { _, _ ->
                if (info.forceUpdate) {
                    appUpdater.updateListener?.onForceUpdate()
                } else {
                    appUpdater.updateListener?.onNormalUpdate()
                }
                UpdateManager.Holder.instance.download(activity, info.versionName, appUpdater.downloadListener)
            }
        if (info.forceUpdate) {
            builder.setCancelable(false)
        } else {
            builder.setCancelable(config.isDialogCancelable)
                .setNegativeButton("忽略") { dialog, _ -> dialog.cancel() }
                .setOnCancelListener { appUpdater.updateListener?.onCancelUpdate() }
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(!info.forceUpdate && config.isDialogCancelable)
        dialog.show()
    }
}
