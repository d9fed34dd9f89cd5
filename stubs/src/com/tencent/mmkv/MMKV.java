// Stand-in for MMKV (com.tencent:mmkv): its native library cannot load on the JVM, so this key-value store
// keeps each MMKV instance in an Android SharedPreferences file of its own (one per id), with MMKV's readable API.
// Parcelables are stored as their Parcel bytes (Base64), as MMKV marshals them through a Parcel.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV {

    private static final String DEFAULT_ID = "mmkv.default";
    private static final String FILE_PREFIX = "mmkv_";

    private static Context appContext;
    private static String rootDir;
    private static final Map<String, MMKV> instances = new HashMap<>();

    private final String mmapID;
    private final SharedPreferences prefs;

    private MMKV(String mmapID, SharedPreferences prefs) {
        this.mmapID = mmapID;
        this.prefs = prefs;
    }

    /** Sets the store up for this app; returns the folder the stores live in. */
    public static String initialize(Context context) {
        synchronized (instances) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
            // The folder is only handed back; this stub writes nothing into it, whereas MMKV keeps
            // its store files there.
            rootDir = appContext.getFilesDir().getAbsolutePath() + "/mmkv";
            return rootDir;
        }
    }

    public static String getRootDir() {
        return rootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        synchronized (instances) {
            MMKV kv = instances.get(mmapID);
            if (kv == null) {
                SharedPreferences prefs = context().getSharedPreferences(FILE_PREFIX + mmapID, Context.MODE_PRIVATE);
                kv = new MMKV(mmapID, prefs);
                instances.put(mmapID, kv);
            }
            return kv;
        }
    }

    private static Context context() {
        if (appContext == null) {
            // The app is expected to call initialize(context) first, as with the real SDK. Where a store is
            // reached before that (e.g. from a provider that starts before Application.onCreate), fall back to
            // the running application.
            try {
                Object app = Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    initialize((Context) app);
                }
            } catch (ReflectiveOperationException ignored) {
                // handled below
            }
            if (appContext == null) {
                throw new IllegalStateException("You should Call MMKV.initialize() first.");
            }
        }
        return appContext;
    }

    public String mmapID() {
        return mmapID;
    }

    // ---- encode ----

    public boolean encode(String key, boolean value) {
        // Each encode ends in commit(), which writes the preferences file before it returns, so
        // the caller waits on disk, unlike MMKV's memory-mapped writes.
        return edit(key).putBoolean(key, value).commit();
    }

    public boolean encode(String key, int value) {
        return edit(key).putInt(key, value).commit();
    }

    public boolean encode(String key, long value) {
        return edit(key).putLong(key, value).commit();
    }

    public boolean encode(String key, float value) {
        return edit(key).putFloat(key, value).commit();
    }

    public boolean encode(String key, double value) {
        // SharedPreferences has no double; keep its exact bits in a long under a marked key.
        return edit(key).putLong(doubleKey(key), Double.doubleToRawLongBits(value)).commit();
    }

    /** A null value removes the key, as in MMKV. */
    public boolean encode(String key, String value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return edit(key).putString(key, value).commit();
    }

    public boolean encode(String key, Set<String> value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return edit(key).putStringSet(key, new HashSet<>(value)).commit();
    }

    public boolean encode(String key, byte[] value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        return edit(key).putString(bytesKey(key), Base64.encodeToString(value, Base64.NO_WRAP)).commit();
    }

    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            removeValueForKey(key);
            return true;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            return encode(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    // ---- decode ----

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int decodeInt(String key) {
        return decodeInt(key, 0);
    }

    public int decodeInt(String key, int defaultValue) {
        Object v = prefs.getAll().get(key);
        if (v instanceof Integer) return (Integer) v;
        if (v instanceof Long) return (int) (long) (Long) v;
        return defaultValue;
    }

    public long decodeLong(String key) {
        return decodeLong(key, 0L);
    }

    public long decodeLong(String key, long defaultValue) {
        Object v = prefs.getAll().get(key);
        if (v instanceof Long) return (Long) v;
        if (v instanceof Integer) return (Integer) v;
        return defaultValue;
    }

    public float decodeFloat(String key) {
        return decodeFloat(key, 0f);
    }

    public float decodeFloat(String key, float defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Float ? (Float) v : defaultValue;
    }

    public double decodeDouble(String key) {
        return decodeDouble(key, 0d);
    }

    public double decodeDouble(String key, double defaultValue) {
        Object v = prefs.getAll().get(doubleKey(key));
        return v instanceof Long ? Double.longBitsToDouble((Long) v) : defaultValue;
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public Set<String> decodeStringSet(String key) {
        return decodeStringSet(key, null);
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Object v = prefs.getAll().get(key);
        return v instanceof Set ? new HashSet<>((Set<String>) v) : defaultValue;
    }

    public byte[] decodeBytes(String key) {
        return decodeBytes(key, null);
    }

    public byte[] decodeBytes(String key, byte[] defaultValue) {
        Object v = prefs.getAll().get(bytesKey(key));
        if (!(v instanceof String)) return defaultValue;
        try {
            return Base64.decode((String) v, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        return decodeParcelable(key, tClass, null);
    }

    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass, T defaultValue) {
        if (tClass == null) return defaultValue;
        byte[] bytes = decodeBytes(key);
        if (bytes == null) return defaultValue;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            Field field = tClass.getField("CREATOR");
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) field.get(null);
            if (creator == null) return defaultValue;
            T value = creator.createFromParcel(parcel);
            return value != null ? value : defaultValue;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        } finally {
            parcel.recycle();
        }
    }

    // ---- keys ----

    public boolean containsKey(String key) {
        return prefs.contains(key) || prefs.contains(bytesKey(key)) || prefs.contains(doubleKey(key));
    }

    public String[] allKeys() {
        Set<String> keys = new HashSet<>();
        for (String k : prefs.getAll().keySet()) {
            keys.add(plainKey(k));
        }
        return keys.toArray(new String[0]);
    }

    public long count() {
        return allKeys().length;
    }

    public void removeValueForKey(String key) {
        edit(key).commit();
    }

    public void removeValuesForKeys(String[] keys) {
        SharedPreferences.Editor editor = prefs.edit();
        for (String key : keys) {
            editor.remove(key).remove(bytesKey(key)).remove(doubleKey(key));
        }
        editor.commit();
    }

    public void clearAll() {
        prefs.edit().clear().commit();
    }

    /** MMKV's SharedPreferences.Editor form of clearAll(). */
    public MMKV clear() {
        clearAll();
        return this;
    }

    /** An editor that has dropped every stored form of the key, so a new value replaces the old whatever its type. */
    private SharedPreferences.Editor edit(String key) {
        return prefs.edit().remove(key).remove(bytesKey(key)).remove(doubleKey(key));
    }

    // Bytes/Parcelables and doubles are kept under marked keys so typed reads of the plain key stay apart.
    private static final String BYTES_MARK = "mmkv.bytes:";
    private static final String DOUBLE_MARK = "mmkv.double:";

    private static String bytesKey(String key) {
        return BYTES_MARK + key;
    }

    private static String doubleKey(String key) {
        return DOUBLE_MARK + key;
    }

    private static String plainKey(String stored) {
        if (stored.startsWith(BYTES_MARK)) return stored.substring(BYTES_MARK.length());
        if (stored.startsWith(DOUBLE_MARK)) return stored.substring(DOUBLE_MARK.length());
        return stored;
    }
}
