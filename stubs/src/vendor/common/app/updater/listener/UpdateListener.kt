// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater.listener

/**
 * 用户在更新弹窗中的选择
 */
interface UpdateListener {
    fun onCancelUpdate()

    fun onForceUpdate()

    fun onNormalUpdate()
}
