/*
 * Click handler that closes the photo activity with RESULT_OK and no data Intent, so the caller
 * sees success but gets no extras.
 */
package q1.c.a.ui;

import android.app.Activity;
import android.view.View;

import com.aliyun.aliyunface.ui.OcrTakePhotoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FinishButtonListener implements View.OnClickListener {
    public final OcrTakePhotoActivity activity;

    public FinishButtonListener(OcrTakePhotoActivity takePhotoActivity) {
        this.activity = takePhotoActivity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The result has to be set before finish(); a result set after it would not reach the
        // caller.
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
        NBSActionInstrumentation.onClickEventExit();
    }
}
