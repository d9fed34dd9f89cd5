/*
 * Static permission checks built on ContextCompat.checkSelfPermission, which PermissionRequest
 * uses both to decide whether a request is needed and to report results. A null list counts as
 * empty throughout: nothing is needed, so all are granted and none are denied.
 */
package lib.permission.request;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Checks of runtime permissions.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    public static List<String> asList(String[] permissions) {
        // Copies into an ArrayList because Arrays.asList gives a fixed-size view backed by the
        // array.
        return permissions == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(permissions));
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when every permission in the list is granted. */
    public static boolean isGranted(Context context, List<String> permissions) {
        if (permissions == null) return true;
        for (String permission : permissions) {
            // Stops at the first permission that is not granted.
            if (!isGranted(context, permission)) return false;
        }
        return true;
    }

    /** The permissions of the list that are not granted yet. */
    public static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        if (permissions == null) return denied;
        for (String permission : permissions) {
            if (!isGranted(context, permission)) denied.add(permission);
        }
        return denied;
    }
}
