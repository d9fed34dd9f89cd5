/*
 * Logs which answer the user gave in the update dialog on the main screen: ignore, forced update
 * or normal update. None of these callbacks acts on the answer here.
 */
package com.calsalia.app.turbo.page.main;

import com.calsalia.app.maia.base.util.LogUtils;
import com.calsalia.app.turbo.business.main.MainActivity;
import com.calsalia.app.update.listener.OnUpdateListener;

/**
 * The user's answer to the update dialog on the MVP main screen.
 */
public class MainUpdateListener implements OnUpdateListener {

    private final MainActivity activity;

    public MainUpdateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelUpdate() {
        LogUtils.d(MainActivity.TAG + ": 用户选择了忽略更新");
    }

    @Override
    public void onForceUpdate() {
        LogUtils.d(MainActivity.TAG + ": 用户选择了强制更新");
    }

    @Override
    public void onNormalUpdate() {
        LogUtils.d(MainActivity.TAG + ": 用户选择了普通更新");
    }
}
