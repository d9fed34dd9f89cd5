/*
 * Logs the offline web package task for the main screen. On completion it records the package
 * status and the page URL that pages will load from.
 */
package com.calsalia.app.turbo.page.main;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.maia.webkit.offline.BridgeOffLineProvider;
import com.calsalia.app.maia.webkit.offline.BridgeOffLineStatus;
import com.calsalia.app.turbo.business.main.MainActivity;

import java.io.File;

/**
 * Result of the MVP main screen's offline web package task: where the pages will load from.
 */
public class OfflineTaskCallback implements BridgeOffLineProvider.LoadWatcher {

    private final MainActivity activity;

    public OfflineTaskCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LogUtils.d(MainActivity.TAG + ": 检查离线包");
    }

    @Override
    public void onComplete(File file, String url, BridgeOffLineStatus status) {
        // Logged at info level because it tells where the web pages come from.
        LogUtils.i(MainActivity.TAG + ": 离线包 " + status + ", 页面地址 " + url);
    }
}
