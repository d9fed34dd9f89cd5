package com.calsalia.app.update.listener;

/**
 * The user's answer to the update dialog.
 */
public interface OnUpdateListener {

    void onCancelUpdate();

    void onForceUpdate();

    void onNormalUpdate();
}
