package lib.mobile.app.core.common.util;

import android.content.SharedPreferences;

/**
 * A SharedPreferences file together with the converter that stores objects in it as JSON.
 */
public class JsonPrefs {

    public final SharedPreferences preferences;

    public final JsonConverter converter;

    public JsonPrefs(SharedPreferences preferences, JsonConverter converter) {
        this.preferences = preferences;
        this.converter = converter;
    }
}
