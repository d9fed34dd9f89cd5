// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater.listener

import java.io.File

/**
 * 安装包下载回调（主线程）
 */
interface DownloadListener {
    fun onStart()

    fun onProgress(current: Int, total: Int)

    fun onSuccess(file: File)

    fun onFail(e: Exception)
}
