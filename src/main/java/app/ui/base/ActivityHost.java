/*
 * Lets code reach its host activity and context and start activities through it.
 */
package app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ActivityHost {
    Activity getActivity();

    Context getContext();

    void startActivity(Intent intent);
}
