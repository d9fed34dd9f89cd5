/*
 * Handles the two answers to a face-scan timeout prompt. On a(), it logs the current retry count,
 * raises that count on the activity and sends empty message 910 through the activity's f_3. On
 * cancel, it logs the user going back and passes Z1005 to the activity's static e.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.log.RecordLevel;
import com.aliyun.aliyunface.ui.ToygerActivity;
import com.aliyun.aliyunface.ui.ToygerActivity$b;
import lib.face.sdk.log.FaceLogger;
import lib.util.text.concat.StringUtils2;

public class FaceScanRetryCallback implements ToygerActivity.f {
    /**
     * this$0 is the enclosing activity, whose fields a() reads and changes.
     */
    public final ToygerActivity$b owner;

    public FaceScanRetryCallback(ToygerActivity$b owner) {
        this.owner = owner;
    }

    @Override
    public void a() {
        // The logged count is the value before this retry is added.
        FaceLogger.instance.record(RecordLevel.LOG_INFO, "faceScan", "status",
                StringUtils2.builder("time out, user retry:").append(owner.this$0.b_3).toString());

        ToygerActivity activity = owner.this$0;
        // The count rises before the message goes out.
        activity.b_3++;
        activity.f_3.sendEmptyMessage(910);
    }

    @Override
    public void onCancel() {
        FaceLogger.instance.record(RecordLevel.LOG_INFO, "faceScan", "status", "time out, user back");
        ToygerActivity.e(owner.this$0, "Z1005");
    }
}
