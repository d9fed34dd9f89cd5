/*
 * Shows centered custom toasts with a success icon, a fail icon or no icon, keeping one cached
 * Toast per kind and only swapping its text on later calls. Before each show, reflection reaches
 * the toast's private inner handler and wraps it in SafeHandler, whose dispatch prints exceptions
 * instead of letting them propagate. The reflected fields and the application context are resolved
 * once in the static initializer; if the field lookup fails, hookToastHandler's catch skips the
 * wrap and the toast is shown unwrapped.
 */
package app.ui.toast;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;

import com.calsalia.app.turbo.R;
import ui.adapter.ViewIds;

public class IconToastUtils {
    /**
     * Each is created lazily on the first call of its show method and reused, so duration and icon
     * are fixed at creation.
     */
    public static Toast successToast;
    public static Toast failToast;
    public static Toast plainToast;
    public static final int SUCCESS_ICON = R.drawable.toast_success;
    public static final int FAIL_ICON = R.drawable.toast_fail_1;

    public static void showSuccessToast(String msg) {
        try {
            // Null or empty messages show nothing and leave the cached toast unchanged.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (successToast == null) {
                successToast = makeToast(appContext, msg, SUCCESS_ICON);
                successToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                setToastText(successToast, msg);
            }
            // Runs before every show, including the first, so each cached toast is wrapped before
            // it is ever displayed.
            hookToastHandler(successToast);
            successToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void showFailToast(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (failToast == null) {
                failToast = makeToast(appContext, msg, FAIL_ICON);
                failToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                setToastText(failToast, msg);
            }
            hookToastHandler(failToast);
            failToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showPlainToast(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (plainToast == null) {
                // Icon id 0 makes makeToast hide the icon view.
                plainToast = makeToast(appContext, msg, 0);
                plainToast.setDuration(Toast.LENGTH_SHORT);
            } else {
                setToastText(plainToast, msg);
            }
            hookToastHandler(plainToast);
            plainToast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the message view in the toast's custom layout; a toast without a view or without that
     * id is left as is.
     */
    public static void setToastText(Toast toast, String text) {
        if (toast != null && toast.getView() != null) {
            TextView tvText = toast.getView().findViewById(ViewIds.baselib_toast_msg);
            if (tvText != null) {
                tvText.setText(text);
            }
        }
    }


    public static Toast makeToast(Context context, String msg, int iconRes) {
        Toast toast = new Toast(context);
        // Inflated without a parent; the view becomes the toast's content below.
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
        TextView tvMsg = contentView.findViewById(ViewIds.baselib_toast_msg);
        ImageView ivIcon = contentView.findViewById(ViewIds.baselib_toast_icon);
        if (msg != null) {
            tvMsg.setText(msg);
        }
        // Only a positive resource id is shown; 0 or a negative id hides the icon.
        if (iconRes > 0) {
            ivIcon.setImageResource(iconRes);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
        toast.setView(contentView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    /**
     * Null if the static lookup failed; hookToastHandler then throws inside its try and leaves the
     * toast unwrapped.
     */
    public static Field toastTnField, tnHandlerField;

    public static Context appContext;


    static {
        // appContext is assigned first, so a later field lookup failure still leaves it set; the
        // handler field is looked up on the declared type of the mTN field.
        try {
            appContext = getCurrentApplication();
            toastTnField = Toast.class.getDeclaredField("mTN");
            toastTnField.setAccessible(true);
            tnHandlerField = toastTnField.getType().getDeclaredField("mHandler");
            tnHandlerField.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries AppGlobals first and ActivityThread second, both by reflection; returns null when both
     * fail.
     */
    public static Application getCurrentApplication() {
        Application application = null;
        try {
            application = (Application) Class.forName("android.app.AppGlobals").getMethod("getInitialApplication").invoke(null);
            // A null result is turned into an exception so the catch tries the fallback.
            if (application != null) return application;
            else throw new IllegalStateException("Static initialization of Applications must be on main thread.");
        } catch (final Exception e) {
            Log.e("Toasts", "Failed to get current application from AppGlobals."
                    + e.getMessage());
            try {
                application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (final Exception ex) {
                Log.e("Toasts", "Failed to get current application from ActivityThread."
                        + e.getMessage());
            }
        } finally {
            // Returning from finally hands back whatever was assigned and keeps any exception from
            // leaving the method.
            return application;
        }
    }

    public static void hookToastHandler(Toast toast) {
        try {
            Object tn = toastTnField.get(toast);
            Handler preHandler = (Handler) tnHandlerField.get(tn);
            // SafeHandler uses the no-argument Handler constructor and binds to the calling
            // thread's Looper. Calling this off a looper thread throws, and the catch below takes
            // it. A cached toast shown again is already wrapped and keeps its one wrapper.
            if (!(preHandler instanceof SafeHandler)) {
                tnHandlerField.set(tn, new SafeHandler(preHandler));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handler that forwards messages to the wrapped one but catches exceptions raised while
     * dispatching them.
     */
    public static class SafeHandler extends Handler {

        public final Handler wrappedHandler;

        public SafeHandler(Handler wrappedHandler) {
            this.wrappedHandler = wrappedHandler;
        }

        /**
         * super runs a message's Runnable if it has one, otherwise calls handleMessage below;
         * anything thrown by either is printed here.
         */
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            // Delegates to the original handler's logic, so toast behaviour is unchanged when
            // nothing throws.
            wrappedHandler.handleMessage(msg);
        }
    }
}
