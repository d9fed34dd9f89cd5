/*
 * Key-value store backed by one private SharedPreferences file of the running Application. It
 * holds strings and objects, with objects written as JSON by the shared JsonConverter. Every
 * static call first checks its key, then fetches the instance from getInstance.
 */
package lib.mobile.app.core.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.calsalia.app.turbo.base.BaseApplication;

/**
 * The MVP version's session store: strings and JSON objects in one SharedPreferences file. Putting null
 * removes the key.
 */
public final class SpUtils {

    /**
     * Changing this name switches to a different file, so values already stored become
     * unreachable.
     */
    private static final String FILE_NAME = "mobile_app_core";

    private static volatile SpUtils instance;

    public final JsonPrefs prefs;

    private final Context context;

    private SpUtils(Context context) {
        this.context = context;
        prefs = new JsonPrefs(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE), new JsonConverter());
    }

    /** The store of the running Application (made again when the Application is a new one). */
    public static SpUtils getInstance() {
        Context app = BaseApplication.getAppContext();
        SpUtils current = instance;
        // Double-checked on a volatile field. The instance is rebuilt when the Application context
        // differs from the one it was made with.
        if (current == null || current.context != app) {
            synchronized (SpUtils.class) {
                current = instance;
                if (current == null || current.context != app) {
                    current = new SpUtils(app);
                    instance = current;
                }
            }
        }
        return current;
    }

    /** Keys must not be empty. */
    public static void checkKey(String key) {
        // Both null and "" fail here, before any file access.
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key must not be empty");
        }
    }

    public static String getString(String key) {
        checkKey(key);
        return getInstance().prefs.preferences.getString(key, null);
    }

    public static void putString(String key, String value) {
        checkKey(key);
        if (value == null) {
            // apply writes in the background, but a getString right after it already sees the
            // change in memory.
            getInstance().prefs.preferences.edit().remove(key).apply();
        } else {
            getInstance().prefs.preferences.edit().putString(key, value).apply();
        }
    }

    public static void putObject(String key, Object value) {
        checkKey(key);
        // A null object removes the key, which is the same as putString with null.
        putString(key, value == null ? null : getInstance().prefs.converter.toJson(value));
    }
}
