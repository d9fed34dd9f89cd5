/*
 * Turns the body of a version-check response into an update decision and, when an update applies,
 * into a dialog. onSuccess parses the body, routes any parse or server error to onFail, compares
 * the offered versionCode with the installed one and tells the shared check listener. Only for a
 * newer version does it store the download URL on the UpdateManager singleton and then show the
 * dialog. The dialog's update button reads that stored URL, so the store must come first.
 */
package com.calsalia.app.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.calsalia.app.maia.base.biz.service.HttpService;
import com.calsalia.app.maia.base.common.provider.TopActivityProvider;
import com.calsalia.app.maia.base.config.GlobalConfig;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Answer of the version check ({code, message, data: {versionCode, versionName, downloadUrl, updateContent,
 * forceUpdate}}): tells the check listener, and when a newer version is offered asks the user on the top
 * screen; updating hands the download to UpdateManager.
 */
public class CheckVersionCallback implements HttpService.Callback {

    /** the version the server offers */
    static class VersionInfo {
        long versionCode;
        String versionName;
        String downloadUrl;
        String updateContent;
        boolean forceUpdate;
    }

    private final AppUpdater appUpdater;

    public CheckVersionCallback(AppUpdater appUpdater) {
        this.appUpdater = appUpdater;
    }

    @Override
    public void onSuccess(String body) {
        VersionInfo info;
        try {
            // parse throws IllegalStateException for an empty body or a non-200 code, and the JSON
            // parser throws its own runtime exceptions for malformed or non-object JSON; all of
            // them end in onFail instead of escaping to the caller.
            info = parse(body);
        } catch (RuntimeException e) {
            onFail(e);
            return;
        }
        // A newer version needs a non-empty URL and a strictly larger code: offered 12 over
        // installed 11 is new, 11 over 11 is not. A null info from missing data counts as no
        // update.
        boolean isNewVersion = info != null && !TextUtils.isEmpty(info.downloadUrl)
                && info.versionCode > currentVersionCode(GlobalConfig.getApplication());
        if (appUpdater.checkCallback != null) {
            appUpdater.checkCallback.onSuccess(isNewVersion);
        }
        if (isNewVersion) {
            UpdateManager.Holder.INSTANCE.url = info.downloadUrl;
            showDialog(info);
        }
    }

    @Override
    public void onFail(Throwable error) {
        if (appUpdater.checkCallback != null) {
            // The listener takes an Exception, so other throwables such as Errors are wrapped
            // rather than cast.
            appUpdater.checkCallback.onFail(error instanceof Exception ? (Exception) error : new Exception(error));
        }
    }

    private static VersionInfo parse(String body) {
        if (TextUtils.isEmpty(body)) {
            throw new IllegalStateException("版本信息为空");
        }
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        // The code is compared as a string, so both 200 and "200" in the JSON pass; a missing or
        // null code skips this check entirely.
        if (root.has("code") && !root.get("code").isJsonNull() && !"200".equals(root.get("code").getAsString())) {
            JsonElement message = root.get("message");
            throw new IllegalStateException(message == null || message.isJsonNull() ? "版本检查失败" : message.getAsString());
        }
        // With a code field the version sits under data; without one the whole root object is read
        // as the version.
        JsonElement data = root.has("code") ? root.get("data") : root;
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // Fields absent from the JSON keep Java defaults: 0 for versionCode, null strings and
        // false for forceUpdate.
        return new Gson().fromJson(data, VersionInfo.class);
    }

    @SuppressWarnings("deprecation")
    private static long currentVersionCode(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
            }
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields 0, so any positive offered code then counts as newer.
            return 0;
        }
    }

    private void showDialog(final VersionInfo info) {
        final Activity activity = TopActivityProvider.getInstance().getTopActivity();
        // With no live screen to host the dialog, the offer is reported as cancelled, so
        // updateListener still hears an outcome.
        if (activity == null || activity.isFinishing()) {
            if (appUpdater.updateListener != null) {
                appUpdater.updateListener.onCancelUpdate();
            }
            return;
        }
        StringBuilder message = new StringBuilder();
        if (!TextUtils.isEmpty(info.versionName)) {
            message.append("新版本：").append(info.versionName).append('\n');
        }
        if (info.updateContent != null) {
            message.append(info.updateContent);
        }
        // The title falls back to built-in text when AppUpdater.title is empty, and trim drops the
        // trailing newline left when only the version name is present.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(TextUtils.isEmpty(appUpdater.title) ? "发现新版本" : appUpdater.title)
                .setMessage(message.toString().trim())
                .setPositiveButton("立即更新", (dialog, which) -> {
                    if (appUpdater.updateListener != null) {
                        if (info.forceUpdate) {
                            appUpdater.updateListener.onForceUpdate();
                        } else {
                            appUpdater.updateListener.onNormalUpdate();
                        }
                    }
                    // The download uses the URL stored in onSuccess and the downloadListener set
                    // on AppUpdater.
                    UpdateManager.Holder.INSTANCE.download(activity, appUpdater.downloadListener);
                });
        // A forced update has no ignore button and cannot be dismissed by back press or outside
        // touch; for optional updates, ignoring cancels the dialog, which reaches onCancelUpdate
        // through the cancel listener.
        if (info.forceUpdate) {
            builder.setCancelable(false);
        } else {
            builder.setNegativeButton("忽略", (dialog, which) -> dialog.cancel())
                    .setOnCancelListener(dialog -> {
                        if (appUpdater.updateListener != null) {
                            appUpdater.updateListener.onCancelUpdate();
                        }
                    });
        }
        builder.show();
    }
}
