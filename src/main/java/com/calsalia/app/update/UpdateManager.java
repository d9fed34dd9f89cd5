package com.calsalia.app.update;

import android.content.Context;
import android.text.TextUtils;

import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;

/**
 * Carries out an update: downloads the package at url (into path, when set) with the AppUpdater library,
 * which then installs it.
 */
public class UpdateManager {

    public static class Holder {
        public static final UpdateManager INSTANCE = new UpdateManager();
    }

    public String url;

    public UpdateConfig config;

    public String path;

    private UpdateManager() {
    }

    public void download(Context context, UpdateCallback callback) {
        UpdateConfig download = config != null ? config : new UpdateConfig();
        download.setUrl(url);
        if (!TextUtils.isEmpty(path)) {
            download.setPath(path);
        }
        new com.king.app.updater.AppUpdater(context.getApplicationContext(), download)
                .setUpdateCallback(callback)
                .start();
    }
}
