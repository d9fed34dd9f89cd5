/*
 * Click handler that disables its button and then runs the static OcrTakePhotoActivity.c on the
 * activity. Nothing here enables the button again, so a later tap only works if other code
 * re-enables it.
 */
package q1.c.a.ui;

import android.view.View;
import android.widget.ImageView;

import com.aliyun.aliyunface.ui.OcrTakePhotoActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PhotoDiscardListener implements View.OnClickListener {
    public final OcrTakePhotoActivity activity;
    public final ImageView button;

    public PhotoDiscardListener(OcrTakePhotoActivity activity, ImageView button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        button.setEnabled(false);
        OcrTakePhotoActivity.c(activity);
        NBSActionInstrumentation.onClickEventExit();
    }
}
