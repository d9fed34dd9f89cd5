package lib.permission.request;

import java.util.List;

/**
 * Result of a runtime permission request (see {@link PermissionRequest}).
 */
public interface PermissionListener {

    /**
     * @param permissions the permissions granted by this request
     * @param all         true when every requested permission is now granted
     */
    void onGranted(List<String> permissions, boolean all);

    /**
     * @param permissions the permissions still denied
     * @param never       true when at least one of them was denied for good ("don't ask again")
     */
    void onDenied(List<String> permissions, boolean never);
}
