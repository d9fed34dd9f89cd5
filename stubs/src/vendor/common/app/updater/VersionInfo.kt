// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater

/**
 * 版本检查接口返回的新版本信息
 */
data class VersionInfo(
    var hasNewVersion: Boolean = false,
    var versionCode: Int = 0,
    var versionName: String? = null,
    var downloadUrl: String? = null,
    var updateContent: String? = null,
    var forceUpdate: Boolean = false
)
