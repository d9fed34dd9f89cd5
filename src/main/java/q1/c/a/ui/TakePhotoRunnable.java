/*
 * Runnable wrapper that runs the static OcrTakePhotoActivity.a on the stored activity when it is
 * executed.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.ui.OcrTakePhotoActivity;

public class TakePhotoRunnable implements Runnable {
    public final OcrTakePhotoActivity activity;

    public TakePhotoRunnable(OcrTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        OcrTakePhotoActivity.a(activity);
    }
}
