/*
 * Static helpers that resolve a string or the Resources through the Context a ContextProvider
 * returns; that context must be non-null or the call throws.
 */
package app.ui.base;

import android.content.Context;
import android.content.res.Resources;

public final class ContextHelper {

    public static String getString(ContextProvider contextProvider
            , int resId) {
        Context ctx = contextProvider.getContext();
        return ctx.getString(resId);
    }

    public static Resources getResources(ContextProvider contextProvider) {
        Context ctx = contextProvider.getContext();
        return ctx.getResources();
    }
}
