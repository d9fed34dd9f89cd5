package lib.app.core.common;

import android.Manifest;
import android.content.Context;

import com.calsalia.library.baselib.ext.CommExtKt;

/**
 * App-wide launch state: a link handed to the app from outside (push tap, web wake-up) waits here until the main
 * screen is ready to open it.
 */
public final class AppManager {

    /** Permissions the web screen needs before a pending web link is opened. */
    public static final String[] WEB_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private static final AppManager INSTANCE = new AppManager();

    /** Page (link) a push notification asks to open. */
    private String pushAction;
    /** H5 link a web wake-up asks to open. */
    private String webUrl;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public String getPushAction() {
        return pushAction;
    }

    public void setPushAction(String pushAction) {
        this.pushAction = pushAction;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /** Opens the pending web link once, then forgets it. */
    public void launchWeb(Context context) {
        String url = webUrl;
        if (url == null || url.isEmpty()) return;
        webUrl = null;
        CommExtKt.jumpH5Page(context, url, true, null);
    }
}
