package com.calsalia.app.turbo.page.main;

import com.calsalia.app.turbo.business.main.MainActivity;

import java.util.TimerTask;

/**
 * Ends the double-back window of the MVP main screen: after it, one back press only warns again.
 */
public class BackPressResetTask extends TimerTask {

    private final MainActivity activity;

    public BackPressResetTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.backPressed = false;
    }
}
