/*
 * Shows a centered dialog from dialog_toast over a transparent window, and a touch outside closes
 * it. showToast and dismiss both check the owning activity first, so the dialog is not shown for a
 * finishing or destroyed activity and not dismissed after it is destroyed.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.calsalia.app.turbo.R;

/**
 * 居中的提示框（班组长认证提交成功），由调用方定时关闭
 */
public class ToastDialog extends Dialog {

    private final Activity activity;

    public ToastDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
    }

    public void showToast() {
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            show();
        }
    }

    @Override
    public void dismiss() {
        // Skipping the dismiss once the activity is destroyed keeps the dialog from touching a
        // window that is gone; a dialog that is not showing is left alone.
        if (isShowing() && !activity.isDestroyed()) {
            super.dismiss();
        }
    }
}
