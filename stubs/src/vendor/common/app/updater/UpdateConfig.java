// Stand-in for the app-updater library (vendor.common.app.updater): download and install go to the served AppUpdater.
package vendor.common.app.updater;

/**
 * 更新配置：弹窗是否可取消、是否复用已下载的安装包、下载地址与保存目录。
 * Public fields for Kotlin callers, setters for the chained Java-style callers.
 */
public class UpdateConfig {
    /** 普通更新时弹窗可点外部/返回键取消 */
    public boolean isDialogCancelable = false;
    /** 已下载过同一版本的安装包时直接安装，不再下载 */
    public boolean isDownloadApkCache = false;
    /** 安装包下载地址（检查结果返回后填入） */
    public String url;
    /** 安装包保存目录，为空时使用应用的缓存目录 */
    public String path;

    public void setIsDialogCancelable(boolean dialogCancelable) {
        isDialogCancelable = dialogCancelable;
    }

    public void setIsDownloadApkCache(boolean downloadApkCache) {
        isDownloadApkCache = downloadApkCache;
    }
}
