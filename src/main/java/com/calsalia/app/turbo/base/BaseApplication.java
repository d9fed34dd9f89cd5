package com.calsalia.app.turbo.base;

import android.app.Application;

import com.calsalia.app.maia.base.config.GlobalConfig;

/**
 * Access to the running Application for the MVP classes.
 */
public final class BaseApplication {

    private BaseApplication() {
    }

    public static Application getAppContext() {
        return GlobalConfig.getApplication();
    }
}
