/*
 * A singleton that wraps a permission-request library. reqPermissions sets up a
 * lib.permission.request.PermissionRequest for the activity. Its listener turns the library's
 * granted and denied lists into one ReqPermissionsResult call per permission. Each call carries a
 * result code, the permission's position in the original arguments and the total count. grantAll
 * follows the individual grants when the library reports that all were granted.
 */
package com.calsalia.app.maia.base.common.provider;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lib.permission.request.PermissionListener;

/**
 * Maia permission service: asks for runtime permissions and reports them one by one and as a whole.
 */
public final class PermissionProvider {

    private static final PermissionProvider INSTANCE = new PermissionProvider();

    private PermissionProvider() {
    }

    public static PermissionProvider getInstance() {
        return INSTANCE;
    }

    /** Per-permission and overall result of {@link #reqPermissions}. */
    public interface ReqPermissionsResult {
        /** Every requested permission is granted. */
        void grantAll();

        /**
         * index is found with indexOf on the requested list, so a duplicated permission always
         * reports its first position.
         */
        void granted(PermissionRequest permsRequest, int code, int index, int totalCount);

        void denied(PermissionRequest permsRequest, int code, int index, int totalCount);

        /** Denied with "don't ask again". */
        void deniedAlways(PermissionRequest permsRequest, int code, int index, int totalCount);
    }

    /** One permission of a request. */
    public static final class PermissionRequest {
        /**
         * Wraps one permission name. It is distinct from the library class with the same simple
         * name that reqPermissions uses.
         */
        private final String permission;

        public PermissionRequest(String permission) {
            this.permission = permission;
        }

        public String getPermission() {
            return permission;
        }
    }

    /** Result codes passed to {@link ReqPermissionsResult}. */
    public static final int CODE_GRANTED = 0;
    public static final int CODE_DENIED = 1;
    public static final int CODE_DENIED_ALWAYS = 2;

    public void reqPermissions(Activity activity, ReqPermissionsResult result, String... permissions) {
        // Copied into a list so that indexOf can map each reported permission back to its
        // position. total also counts duplicates.
        final List<String> asked = new ArrayList<>(Arrays.asList(permissions));
        final int total = asked.size();
        // Fully qualified to avoid a clash with the nested PermissionRequest, which is what
        // callers receive.
        lib.permission.request.PermissionRequest request = new lib.permission.request.PermissionRequest(activity);
        request.setPermissions(asked);
        request.setListener(new PermissionListener() {
            @Override
            public void onGranted(List<String> granted, boolean all) {
                // With a null result, the listener does nothing.
                if (result == null) return;
                for (String p : granted) {
                    // Example: asking for [CAMERA, LOCATION] with only LOCATION granted gives
                    // granted(..., 0, 1, 2). A permission that was not asked for would get index
                    // -1.
                    result.granted(new PermissionRequest(p), CODE_GRANTED, asked.indexOf(p), total);
                }
                // grantAll comes after the individual granted calls, and only when the library's
                // all flag is true.
                if (all) result.grantAll();
            }

            @Override
            public void onDenied(List<String> denied, boolean never) {
                if (result == null) return;
                for (String p : denied) {
                    // never applies to the whole denied batch, so either every permission in it is
                    // reported as deniedAlways or every one as denied.
                    if (never) {
                        result.deniedAlways(new PermissionRequest(p), CODE_DENIED_ALWAYS, asked.indexOf(p), total);
                    } else {
                        result.denied(new PermissionRequest(p), CODE_DENIED, asked.indexOf(p), total);
                    }
                }
            }
        });
    }
}
