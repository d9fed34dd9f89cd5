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
