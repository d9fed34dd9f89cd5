/*
 * Click handler that forwards the tap to the guide activity's onClickNext, wrapped in the NBS
 * instrumentation enter and exit calls.
 */
package q1.c.a.ui;

import android.view.View;

import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 下一步按钮
 */

@NBSInstrumented
public class NextButtonListener implements View.OnClickListener {
    public final OcrGuideBaseActivity activity;

    public NextButtonListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Enter and exit are meant to pair; an exception from onClickNext would skip the exit
        // call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        activity.onClickNext();
        NBSActionInstrumentation.onClickEventExit();
    }
}
