// Stand-in for OpenInstall (com.fm.openinstall.OpenInstall): install/wake-up attribution is a server's service.
// Here a wake-up is read straight from the intent that opened the app: its data Uri (query "channelCode" or
// "channel" gives the channel, the other query parameters become the data JSON) or, without a Uri, the extras
// "channel" and "data".
package com.fm.openinstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public final class OpenInstall {

    private static final String TAG = "OpenInstall";
    private static volatile String appKey;
    private static volatile boolean initialized;

    private OpenInstall() {
    }

    /** Reads the app key from the manifest meta-data com.openinstall.APP_KEY. */
    public static void init(Context context) {
        if (context == null) throw new IllegalArgumentException("context must not be null");
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object key = info.metaData != null ? info.metaData.get("com.openinstall.APP_KEY") : null;
            appKey = key != null ? key.toString() : null;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            appKey = null;
        }
        if (appKey == null || appKey.isEmpty()) {
            Log.w(TAG, "no com.openinstall.APP_KEY meta-data in AndroidManifest.xml");
        }
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppKey() {
        return appKey;
    }

    /**
     * Whether the intent carries wake-up data. The adapter gets it as AppData on the main thread, or null
     * when the intent holds none (no data Uri, no channel/data extras).
     */
    public static boolean getWakeUp(Intent intent, final AppWakeUpAdapter adapter) {
        final AppData appData = readWakeUp(intent);
        if (adapter != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                adapter.onWakeUp(appData);
            } else {
                new Handler(Looper.getMainLooper()).post(() -> adapter.onWakeUp(appData));
            }
        }
        return appData != null;
    }

    private static AppData readWakeUp(Intent intent) {
        if (intent == null) return null;
        Uri uri = intent.getData();
        if (uri != null && uri.isHierarchical()) {
            String channel = uri.getQueryParameter("channelCode");
            if (channel == null) channel = uri.getQueryParameter("channel");
            JSONObject data = new JSONObject();
            try {
                for (String name : uri.getQueryParameterNames()) {
                    if (name.equals("channelCode") || name.equals("channel")) continue;
                    data.put(name, uri.getQueryParameter(name));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            return new AppData(channel == null ? "" : channel, data.length() == 0 ? "" : data.toString());
        }
        Bundle extras = intent.getExtras();
        if (extras != null && (extras.containsKey("channel") || extras.containsKey("data"))) {
            String channel = extras.getString("channel");
            String data = extras.getString("data");
            return new AppData(channel == null ? "" : channel, data == null ? "" : data);
        }
        return null;
    }
}
