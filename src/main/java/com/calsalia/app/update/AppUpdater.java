/*
 * Holds the process-wide update settings in one instance: a dialog title, a download config, three
 * listener slots and an app key. CheckVersionCallback reads title, checkCallback, updateListener
 * and downloadListener from the instance it is given when a version answer arrives, so those
 * fields need to be set before a check is answered.
 */
package com.calsalia.app.update;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calsalia.app.maia.base.config.GlobalConfig;
import com.calsalia.app.update.listener.OnUpdateCheckListener;
import com.calsalia.app.update.listener.OnUpdateListener;
import com.king.app.updater.UpdateConfig;
import com.king.app.updater.callback.UpdateCallback;

/**
 * The app's updater: dialog title, download settings (AppUpdater library's UpdateConfig), listeners and the
 * app key from the manifest meta-data MAIA_APP_KEY (null when it is not configured).
 */
public class AppUpdater {

    public static final String META_APP_KEY = "MAIA_APP_KEY";

    public static class Holder {
        /**
         * Built on first access to Holder, so the constructor's application lookup runs at that
         * moment, and the application must be available by then.
         */
        public static final AppUpdater INSTANCE = new AppUpdater();
    }

    public String title;

    public final UpdateConfig config = new UpdateConfig();

    public OnUpdateCheckListener checkCallback;

    public UpdateCallback downloadListener;

    public OnUpdateListener updateListener;

    public String appKey;

    private AppUpdater() {
        appKey = readMetaData(GlobalConfig.getApplication(), META_APP_KEY);
    }

    private static String readMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // A manifest without any meta-data gives a null bundle; toString keeps non-string
            // values usable, e.g. an integer 123 becomes "123".
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
