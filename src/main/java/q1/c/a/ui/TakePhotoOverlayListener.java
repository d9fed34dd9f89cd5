/*
 * Click handler that asks the guide activity to show its take-photo overlay, wrapped in the NBS
 * instrumentation enter and exit calls, which must stay paired.
 */
package q1.c.a.ui;

import android.view.View;

import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TakePhotoOverlayListener implements View.OnClickListener {
    public final OcrGuideBaseActivity activity;

    public TakePhotoOverlayListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.showTakePhotoOverlay(true);
        NBSActionInstrumentation.onClickEventExit();
    }
}
