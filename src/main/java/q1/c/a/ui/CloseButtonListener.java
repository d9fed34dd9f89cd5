/*
 * Click handler that shows the activity's exit alert. Choosing a() on the alert calls
 * onClickClose, while onCancel does nothing and leaves the screen open.
 */
package q1.c.a.ui;

import android.view.View;

import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;
import com.aliyun.aliyunface.ui.overlay.CommAlertOverlay;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CloseButtonListener implements View.OnClickListener {
    public final OcrGuideBaseActivity activity;

    public CloseButtonListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The listener is an anonymous class, so each tap builds a new one.
        activity.showExitAlert(true, new CommAlertOverlay.d() {
            @Override
            public void onCancel() {
            }

            @Override
            public void a() {
                activity.onClickClose();
            }
        });
        NBSActionInstrumentation.onClickEventExit();
    }
}
