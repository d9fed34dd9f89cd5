// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater.listener

/**
 * 版本检查回调
 */
interface CheckListener {
    fun onStart()

    /**
     * @param isNewVersion 服务端有比当前更高的版本
     */
    fun onSuccess(isNewVersion: Boolean)

    fun onFail(e: Exception)
}
