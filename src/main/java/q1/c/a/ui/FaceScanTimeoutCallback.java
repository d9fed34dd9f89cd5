/*
 * Ends a face scan that timed out: a() logs a failure note and passes Z1005 to the activity's
 * static e, while onCancel does nothing.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.log.RecordLevel;
import com.aliyun.aliyunface.ui.ToygerActivity;
import com.aliyun.aliyunface.ui.ToygerActivity$b;
import lib.face.sdk.log.FaceLogger;

public class FaceScanTimeoutCallback implements ToygerActivity.f {
    public final ToygerActivity$b owner;

    public FaceScanTimeoutCallback(ToygerActivity$b owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        FaceLogger.instance.record(RecordLevel.LOG_INFO, "faceScan",  "status", "time out, not success");
        ToygerActivity.e(owner.this$0, "Z1005");
    }

    /**
     * Cancelling takes no action here.
     */
    @Override
    public void onCancel() {

    }
}
