/*
 * Network-error overlay callback like NetErrorRetryListener, but its retry reruns the static
 * OcrGuideBaseActivity.a on the activity after hiding the error overlay and showing loading. Exit
 * logs the user cancel under the ocrNetError key and reports Z6002.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.log.RecordLevel;
import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;
import com.aliyun.aliyunface.ui.overlay.OcrIdentityNetErrorOverlay;

import face.sdk.core.log.FaceLogger;

public class NetErrorRetryOcrListener implements OcrIdentityNetErrorOverlay.c {
    public final OcrGuideBaseActivity activity;

    public NetErrorRetryOcrListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExit() {
        FaceLogger.instance.record(RecordLevel.LOG_INFO,
            "ocrNetError", "status", "user cancel on net error");
        activity.sendErrorCode("Z6002");
    }

    @Override
    public void a() {
        activity.showNetowrkError(false, null);
        activity.showLoadingOverlay(true);
        OcrGuideBaseActivity.a(activity);
    }
}
