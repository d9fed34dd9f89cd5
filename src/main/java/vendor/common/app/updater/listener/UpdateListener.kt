package vendor.common.app.updater.listener

/**
 * 用户在更新弹窗中的选择
 */
interface UpdateListener {
    fun onCancelUpdate()

    fun onForceUpdate()

    fun onNormalUpdate()
}
