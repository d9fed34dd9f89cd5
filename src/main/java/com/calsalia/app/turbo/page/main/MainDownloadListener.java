/*
 * Receives the updater's download callbacks for a new version and logs each stage under the main
 * screen's tag. Only a failure reaches the user, as a toast, and only while the main screen is not
 * finishing.
 */
package com.calsalia.app.turbo.page.main;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.maia.webkit.ToastUtil;
import com.calsalia.app.turbo.business.main.MainActivity;
import com.king.app.updater.callback.UpdateCallback;

import java.io.File;

/**
 * Download of a new version started from the MVP main screen; a failure is shown to the user.
 */
public class MainDownloadListener implements UpdateCallback {

    private final MainActivity activity;

    public MainDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloading(boolean isDownloading) {
        LogUtils.d(MainActivity.TAG + (isDownloading ? ": 新版本已在下载中" : ": 准备下载新版本"));
    }

    @Override
    public void onStart(String url) {
        LogUtils.d(MainActivity.TAG + ": 开始下载新版本: " + url);
    }

    @Override
    public void onProgress(long progress, long total, boolean isChange) {
        // Logging happens only when progress changed. total > 0 avoids dividing by zero when the
        // size is unknown. Multiplying before dividing keeps integer precision: 512 of 2048 bytes
        // gives 51200 / 2048 = 25%.
        if (isChange && total > 0) {
            LogUtils.d(MainActivity.TAG + ": 已下载 " + (progress * 100 / total) + "%");
        }
    }

    @Override
    public void onFinish(File file) {
        LogUtils.d(MainActivity.TAG + ": 新版本下载成功: " + file);
    }

    @Override
    public void onError(Exception e) {
        LogUtils.e(MainActivity.TAG + ": 新版本下载失败: " + e.getMessage());
        // No toast is shown on a screen that is already closing.
        if (!activity.isFinishing()) {
            ToastUtil.show(activity, "新版本下载失败，请稍后重试");
        }
    }

    @Override
    public void onCancel() {
        LogUtils.d(MainActivity.TAG + ": 取消下载新版本");
    }
}
