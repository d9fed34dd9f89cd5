package lib.mobile.app.core.info;

import android.content.Context;
import android.content.pm.PackageManager;

import com.calsalia.app.turbo.base.BaseApplication;

/**
 * Facts about the running app.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The app's versionName, "" when it cannot be read. */
    public static String getAppVersion() {
        Context context = BaseApplication.getAppContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
