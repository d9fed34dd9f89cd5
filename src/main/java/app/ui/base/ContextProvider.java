/*
 * Contract for objects that supply a Context, plus string lookup and Resources taken from it.
 */
package app.ui.base;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;

public interface ContextProvider {
    String getString(@StringRes int resId);

    Resources getResources();

    Context getContext();
}
