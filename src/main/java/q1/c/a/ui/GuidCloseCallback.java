/*
 * Reacts to the guide page being closed: a() logs a userBack event and passes Z1008 to the
 * activity's static e, while onCancel is empty.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.log.RecordLevel;
import com.aliyun.aliyunface.ui.ToygerActivity;
import lib.face.sdk.log.FaceLogger;

public class GuidCloseCallback implements ToygerActivity.f {
    public final ToygerActivity activity;

    public GuidCloseCallback(ToygerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        FaceLogger.instance.record(RecordLevel.LOG_INFO, "userBack", "type", "guidPageClose");
        ToygerActivity.e(activity, "Z1008");
    }

    @Override
    public void onCancel() {

    }
}
