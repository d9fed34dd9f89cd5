/*
 * Exit-alert callback: the a() choice reports error code Z6001 through the activity, while
 * onCancel does nothing and the flow keeps running.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;
import com.aliyun.aliyunface.ui.overlay.CommAlertOverlay;

public class ExitAlertListener implements CommAlertOverlay.d {
    public final OcrGuideBaseActivity activity;

    public ExitAlertListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void a() {
        activity.sendErrorCode("Z6001");
    }
}
