/*
 * Contract for posting Runnables later; its mainHandler constant is one main-looper Handler shared
 * by every implementer.
 */
package app.ui.base;

import android.os.Handler;
import android.os.Looper;

public interface DelayedPoster {
    Handler mainHandler=new Handler(Looper.getMainLooper());
    boolean postDelayed(Runnable r, long delayMillis);

    boolean postAtTime(Runnable r, long uptimeMillis);
}
