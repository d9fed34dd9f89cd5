/*
 * Stores the guide activity for an identity-error overlay callback and adds no methods of its own.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;
import com.aliyun.aliyunface.ui.overlay.OcrIdentityErrorOverlay;

public class IdentityErrorListener implements OcrIdentityErrorOverlay.c {
    public final OcrGuideBaseActivity activity;

    public IdentityErrorListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }
}
