// Stand-in for JPush (cn.jpush.android.api.JPushInterface): push delivery is a server's service, so nothing is
// sent; the device's registration id is a stable one made from the app package, and the alias, tags and badge
// number the app sets are kept in memory where a test can read them.
package cn.jpush.android.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static volatile boolean initialized;
    private static volatile boolean debugMode;
    private static volatile String alias;
    private static final Set<String> tags = Collections.synchronizedSet(new LinkedHashSet<>());
    private static volatile int badgeNumber;
    private static volatile int lastSequence;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** A stable id for this app on this device (the same on every call). */
    public static String getRegistrationID(Context context) {
        String pkg = context != null ? context.getPackageName() : "";
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(pkg.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder("1");
            for (int i = 0; sb.length() < 19; i++) {
                sb.append(String.format("%02x", digest[i]));
            }
            return sb.substring(0, 19);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        lastSequence = sequence;
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        lastSequence = sequence;
        alias = null;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        lastSequence = sequence;
        tags.clear();
        if (newTags != null) tags.addAll(newTags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> oldTags) {
        lastSequence = sequence;
        if (oldTags != null) tags.removeAll(oldTags);
    }

    public static void setBadgeNumber(Context context, int number) {
        badgeNumber = number;
    }

    // ---- read-back for tests ----

    /** The alias last set, or null after deleteAlias / before any set. */
    public static String getAlias() {
        return alias;
    }

    public static Set<String> getTags() {
        synchronized (tags) {
            return new LinkedHashSet<>(tags);
        }
    }

    public static int getBadgeNumber() {
        return badgeNumber;
    }

    public static int getLastSequence() {
        return lastSequence;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
