package lib.app.core.common;

import android.content.Context;

import java.util.List;

import lib.permission.request.PermissionListener;

/**
 * Opens the pending web link of {@link AppManager} once the web permissions are granted.
 */
public class AppManagerPermissionListener implements PermissionListener {

    private final AppManager appManager;
    private final Context context;

    public AppManagerPermissionListener(AppManager appManager, Context context) {
        this.appManager = appManager;
        this.context = context;
    }

    @Override
    public void onGranted(List<String> permissions, boolean all) {
        if (all) {
            appManager.launchWeb(context);
        }
    }

    @Override
    public void onDenied(List<String> permissions, boolean never) {
        // Without the permissions the link stays pending for the next launch.
    }
}
