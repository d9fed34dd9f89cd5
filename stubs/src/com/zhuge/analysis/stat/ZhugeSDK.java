// Stand-in for Zhuge analytics (com.zhuge.analysis.stat.ZhugeSDK): the analytics service is a server's, so
// nothing is sent; the identified user and its properties and the debug/log switches are kept in memory.
package com.zhuge.analysis.stat;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    private volatile String userId;
    private volatile JSONObject userProperties;
    private volatile boolean debug;
    private volatile boolean log;

    private ZhugeSDK() {
    }

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    /** Ties the events that follow to this user and its properties. */
    public void identify(Context context, String uid, JSONObject properties) {
        userId = uid;
        userProperties = properties;
        if (log) Log.d("ZhugeSDK", "identify " + uid + " " + properties);
    }

    public void openDebug() {
        debug = true;
    }

    public void openLog() {
        log = true;
    }

    // ---- read-back for tests ----

    public String getUserId() {
        return userId;
    }

    public JSONObject getUserProperties() {
        return userProperties;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isLog() {
        return log;
    }
}
