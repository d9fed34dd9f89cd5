/*
 * Runs a runtime permission request through a headless fragment added to the hosting
 * FragmentActivity. request() first filters the list through PermissionUtils, and when nothing is
 * missing the listener is told at once. Otherwise a RequestFragment is given this object and the
 * missing permissions; it asks the system in onCreate, removes itself when the result arrives, and
 * passes the grant results to onResult. onResult splits them into granted and denied lists for the
 * listener. The static helpers check permissions without making a request.
 */
package lib.permission.request;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions from a FragmentActivity and reports the answer to a {@link PermissionListener}.
 * Usage: {@code new PermissionRequest(activity)}, {@code setPermissions(list)}, then {@code setListener(listener)}
 * (or {@code request(listener)}), which starts the request. Permissions already granted are reported at once.
 */
public class PermissionRequest {

    private static final String FRAGMENT_TAG = "lib.permission.request.fragment";
    /**
     * Lets the fragment ignore permission results meant for other requests.
     */
    private static final int REQUEST_CODE = 0x5E1;

    private final Context context;
    /**
     * Private copy of the requested permissions, empty until setPermissions runs.
     */
    private List<String> permissions = new ArrayList<>();
    private PermissionListener listener;

    public PermissionRequest(Context context) {
        this.context = context;
    }

    /** True when every permission is granted. */
    public static boolean isGranted(Context context, String[] permissions) {
        return PermissionUtils.isGranted(context, PermissionUtils.asList(permissions));
    }

    /** Same as {@link #isGranted(Context, String...)}. */
    public static boolean check(Context context, String[] permissions) {
        return isGranted(context, permissions);
    }

    /** The permissions of the list that are not granted yet. */
    public static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        return PermissionUtils.getDenied(context, permissions);
    }

    /** Same as {@link #getDeniedPermissions(Context, List)}. */
    public static List<String> denied(Context context, String[] permissions) {
        return PermissionUtils.getDenied(context, PermissionUtils.asList(permissions));
    }

    /** Same as {@link #getDeniedPermissions(Context, List)}. */
    public static List<String> denied(Context context, List<String> permissions) {
        return PermissionUtils.getDenied(context, permissions);
    }

    public PermissionRequest setPermissions(List<String> permissions) {
        // Copies the list so later changes to the caller's list do not alter a pending request.
        // Null means no permissions.
        this.permissions = permissions == null ? new ArrayList<>() : new ArrayList<>(permissions);
        return this;
    }

    /** The permissions this request asks for. */
    public List<String> getDeniedPermissions() {
        return permissions;
    }

    /** Same as {@link #setPermissions(List)}. */
    public void setDeniedPermissions(List<String> permissions) {
        setPermissions(permissions);
    }

    /** Sets the listener and starts the request. */
    public void setListener(PermissionListener listener) {
        request(listener);
    }

    /** Starts the request; the listener hears the answer. */
    public void request(PermissionListener listener) {
        this.listener = listener;
        List<String> denied = PermissionUtils.getDenied(context, permissions);
        if (denied.isEmpty()) {
            // An empty or fully granted list reports success at once with all=true, and no
            // fragment is added.
            if (listener != null) listener.onGranted(new ArrayList<>(permissions), true);
            return;
        }
        // The context may be a wrapper around the activity. Without a live FragmentActivity no
        // dialog can be shown, so the missing permissions are reported denied with never=false.
        FragmentActivity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            if (listener != null) listener.onDenied(denied, false);
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.asked = denied.toArray(new String[0]);
        // The commit is allowed after the activity saved its state, so a request made then still
        // adds the fragment.
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /**
     * Pairs each asked permission with its result by index, and a missing result counts as denied.
     * For example, asked=[A,B] with results=[GRANTED] gives granted [A] and denied [B]. A denied
     * permission whose rationale should not be shown sets never=true.
     */
    void onResult(Activity activity, String[] asked, int[] grantResults) {
        List<String> granted = new ArrayList<>();
        List<String> stillDenied = new ArrayList<>();
        boolean never = false;
        for (int i = 0; i < asked.length; i++) {
            boolean ok = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                granted.add(asked[i]);
            } else {
                stillDenied.add(asked[i]);
                if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, asked[i])) {
                    never = true;
                }
            }
        }
        if (listener == null) return;
        // onGranted fires when something was granted or nothing stays denied, so a partial result
        // calls both listener methods. For example, 2 of 3 granted gives onGranted(two items,
        // false) and then onDenied(one item, never).
        if (!granted.isEmpty() || stillDenied.isEmpty()) {
            listener.onGranted(granted, stillDenied.isEmpty());
        }
        if (!stillDenied.isEmpty()) {
            listener.onDenied(stillDenied, never);
        }
    }

    /**
     * Unwraps ContextWrapper layers until an activity is found. A wrapper around the activity
     * still resolves to it, while the application context yields null.
     */
    private static FragmentActivity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof FragmentActivity) return (FragmentActivity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /** Headless fragment that carries one system permission dialog. */
    public static class RequestFragment extends Fragment {
        /**
         * Both fields are set directly before the fragment is added and are not kept in arguments,
         * so a recreated instance has them null.
         */
        PermissionRequest request;
        String[] asked;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null || asked == null) {
                // Recreated by the system without its request: nothing to ask.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != REQUEST_CODE) return;
            Activity activity = getActivity();
            // The activity is read before the removal is committed and is needed for the rationale
            // check in onResult.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (request != null && activity != null) {
                request.onResult(activity, asked, grantResults);
            }
        }
    }

    @Override
    public String toString() {
        return "PermissionRequest" + Arrays.toString(permissions.toArray());
    }
}
