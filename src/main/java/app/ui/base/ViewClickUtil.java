/*
 * Attaches one click listener to many views, given directly or as ids resolved through a
 * ViewFinder.
 */
package app.ui.base;

import android.view.View;

import androidx.annotation.IdRes;

public final class ViewClickUtil {

    public static void setClickListenerViews(ViewFinder vf,
                                             View.OnClickListener listener,
                                             View... views) {
        for (View view : views) {
            // A null element throws NullPointerException, leaving the earlier views already wired.
            view.setOnClickListener(listener);
        }
    }

    public static void setClickListenerByIds(ViewFinder vf,
                                             View.OnClickListener listener,
                                             @IdRes int... ids) {
        for (@IdRes int id : ids) {
            // Each id must resolve within the finder, or the null lookup throws.
            vf.<View>findViewById(id).setOnClickListener(listener);
        }
    }
}
