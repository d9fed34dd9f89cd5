/*
 * Logs the three outcomes of the main screen's version check under its tag: start, whether a newer
 * version exists, and failure. The update dialog is left to the updater.
 */
package com.calsalia.app.turbo.page.main;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.turbo.business.main.MainActivity;
import com.calsalia.app.update.listener.OnUpdateCheckListener;

/**
 * Outcome of the MVP main screen's version check (the update dialog is the updater's).
 */
public class MainUpdateCheckCallback implements OnUpdateCheckListener {

    private final MainActivity activity;

    public MainUpdateCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        LogUtils.d(MainActivity.TAG + ": 开始检查版本更新");
    }

    @Override
    public void onSuccess(boolean isNewVersion) {
        LogUtils.d(MainActivity.TAG + (isNewVersion ? ": 发现新版本" : ": 已经是最新版本了"));
    }

    @Override
    public void onFail(Exception e) {
        // A failed check is only logged; the user is not told.
        LogUtils.e(MainActivity.TAG + ": 版本更新检查异常: " + e.getMessage());
    }
}
