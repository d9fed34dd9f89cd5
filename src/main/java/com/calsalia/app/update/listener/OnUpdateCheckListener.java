package com.calsalia.app.update.listener;

/**
 * Progress of a version check.
 */
public interface OnUpdateCheckListener {

    void onStart();

    /** isNewVersion: the server offers a newer version than the running one. */
    void onSuccess(boolean isNewVersion);

    void onFail(Exception e);
}
