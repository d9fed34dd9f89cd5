// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater

import android.content.Context
import android.text.TextUtils
import com.king.app.updater.http.IHttpManager
import com.king.app.updater.http.OkHttpManager
import com.king.app.updater.util.AppUtils
import vendor.common.app.updater.listener.DownloadListener
import java.io.File

/**
 * 全局的更新管理：持有本次更新的配置、下载地址与保存目录，负责下载并安装新版本。
 * 下载走 AppUpdater 库（com.king.app.updater）的 OkHttpManager，回调在主线程。
 */
class UpdateManager private constructor() {

    object Holder {
        val instance = UpdateManager()
    }

    var updateConfig: UpdateConfig = UpdateConfig()

    /**
     * 安装包下载地址
     */
    var downloadUrl: String? = null

    /**
     * 安装包保存目录
     */
    var downloadDir: String? = null

    private var downloading = false

    /**
     * 安装包文件：保存目录/包名_版本名.apk
     */
    fun apkFile(context: Context, versionName: String?): File {
        val dir = if (TextUtils.isEmpty(downloadDir)) File(context.cacheDir, "apk") else File(downloadDir!!)
        val name = (context.packageName + "_" + (versionName ?: "new")).replace(Regex("[^A-Za-z0-9._-]"), "_")
        return File(dir, "$name.apk")
    }

    /**
     * 下载 downloadUrl 指向的安装包；开启 isDownloadApkCache 且同一版本已下载过时直接使用该文件
     */
    fun download(context: Context, versionName: String?, listener: DownloadListener?) {
        val url = downloadUrl
        if (TextUtils.isEmpty(url)) {
            listener?.onFail(IllegalStateException("下载地址为空"))
            return
        }
        if (downloading) {
            return
        }
        val file = apkFile(context, versionName)
        if (updateConfig.isDownloadApkCache && file.exists() && file.length() > 0) {
            listener?.onSuccess(file)
            install(context, file)
            return
        }
        file.parentFile?.mkdirs()
        downloading = true
        val appContext = context.applicationContext
        OkHttpManager.getInstance().download(url, file.absolutePath, null, object : IHttpManager.DownloadCallback {
            override fun onStart(url: String?) {
                listener?.onStart()
            }

            override fun onProgress(progress: Long, total: Long) {
                listener?.onProgress(progress.toInt(), if (total > 0) total.toInt() else 1)
            }

            override fun onFinish(file: File) {
                downloading = false
                listener?.onSuccess(file)
                install(appContext, file)
            }

            override fun onError(e: Exception) {
                downloading = false
                listener?.onFail(e)
            }

            override fun onCancel() {
                downloading = false
                listener?.onFail(Exception("下载已取消"))
            }
        })
    }

    /**
     * 打开系统安装界面
     */
    fun install(context: Context, file: File) {
        try {
            AppUtils.installApk(context, file, AppUtils.getFileProviderAuthority(context))
        } catch (e: Exception) {
            com.calsalia.library.net.interception.logging.util.LogUtils.e("安装新版本失败: ${e.message}")
        }
    }
}
