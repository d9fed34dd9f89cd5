package com.calsalia.app.turbo.support.util;

import android.Manifest;

/**
 * Permissions the MVP main screen needs before it checks for updates: storage for the update package and
 * the offline web package.
 */
public final class PermissionConfig {

    private PermissionConfig() {
    }

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
