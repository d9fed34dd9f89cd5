/*
 * Schedules Runnables on DelayedPoster's shared main-thread Handler, turning relative delays into
 * absolute uptime.
 */
package app.ui.base;

import android.os.SystemClock;

public final class DelayedPostUtil {

    public static boolean postDelayedMillis(DelayedPoster delayedPoster
            , Runnable r, long delayMillis) {
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        // Negative delays have been clamped to zero; e.g. 500 ms at uptime 10000 is posted for
        // 10500 through the poster's own postAtTime.
        return delayedPoster.postAtTime(r, SystemClock.uptimeMillis() + delayMillis);
    }

    public static boolean postAtTime(DelayedPoster delayedPoster, Runnable r, long uptimeMillis) {
        // The poster is the token, so all its pending posts can be removed together.
        return delayedPoster.mainHandler.postAtTime(r, delayedPoster, uptimeMillis);
    }
}
