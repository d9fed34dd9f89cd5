/*
 * Shows, hides or toggles the on-screen keyboard through the InputMethodManager reached from the
 * given view's context. A null view or a missing service makes each call do nothing.
 */
package app.ui.base;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 * 用于显示，隐藏，切换状态
 */
public final class SoftInputUtil {

    /**
     * 主动弹出键盘
     *
     * @param view       接收输入的view
     */
    public static void showSoftInput(BaseMarker baseMarker, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideSoftInput(BaseMarker baseMarker, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // HIDE_NOT_ALWAYS leaves a force-shown keyboard in place; a view that is not attached
            // has no window token, so nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void toggleSoftInput(BaseMarker baseMarker, View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flips the keyboard's current state; the view serves only to reach the service.
            imm.toggleSoftInput(0, 0);
        }

    }
}
