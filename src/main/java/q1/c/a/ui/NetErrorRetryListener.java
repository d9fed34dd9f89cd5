/*
 * Network-error overlay callback. Retry hides the error overlay, shows the loading overlay and
 * calls the activity's g() again. Exit logs a user cancel under the ossFrontError key and reports
 * Z6002.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.log.RecordLevel;
import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;
import com.aliyun.aliyunface.ui.overlay.OcrIdentityNetErrorOverlay;

import face.sdk.core.log.FaceLogger;

public class NetErrorRetryListener implements OcrIdentityNetErrorOverlay.c {
    public final OcrGuideBaseActivity activity;

    public NetErrorRetryListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override public void a() {
        activity.showNetowrkError(false, null);
        activity.showLoadingOverlay(true);
        activity.g();
    }

    @Override public void onExit() {
        FaceLogger.instance.record(RecordLevel.LOG_INFO, "ossFrontError", "status", "user cancel on net error");
        activity.sendErrorCode("Z6002");
    }
}
