package com.calsalia.app.turbo.page.main;

import com.calsalia.app.turbo.business.main.MainActivity;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Ends the double-back window of the MVP main screen: after it, one back press only warns again.
 */
public class BackPressResetTask extends TimerTask {

    private final Timer timer;

    public BackPressResetTask(Timer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        MainActivity.backPressed = false;
        // The Timer's thread ends with its only task.
        timer.cancel();
    }
}
