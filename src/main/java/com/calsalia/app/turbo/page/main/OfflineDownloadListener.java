/*
 * Logs the stages of installing the offline web package under the main screen's tag: start,
 * progress, task end, the installed location on success, and the exception message on failure.
 * None of these callbacks changes the screen.
 */
package com.calsalia.app.turbo.page.main;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.maia.webkit.offline.BridgeOffLineProvider;
import com.calsalia.app.turbo.business.main.MainActivity;

import java.io.File;

/**
 * Progress of installing the offline web package started by the MVP main screen.
 */
public class OfflineDownloadListener implements BridgeOffLineProvider.DownloadProgressListener {

    private final MainActivity activity;

    public OfflineDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LogUtils.d(MainActivity.TAG + ": 离线包开始安装");
    }

    @Override
    public void onProgress(int progress) {
        // The progress value is logged as a percentage.
        LogUtils.d(MainActivity.TAG + ": 离线包安装 " + progress + "%");
    }

    @Override
    public void onComplete() {
        LogUtils.d(MainActivity.TAG + ": 离线包任务结束");
    }

    @Override
    public void onSuccess(File file) {
        LogUtils.d(MainActivity.TAG + ": 离线包已安装到 " + file);
    }

    @Override
    public void onFail(Exception e) {
        LogUtils.e(MainActivity.TAG + ": 离线包安装失败: " + e.getMessage());
    }
}
