/*
 * Routes an error code: 2003, matched ignoring case, goes to sendErrorCode. Any other code,
 * including null, posts empty message 1004 through e_3. 2003 is the code HttpCallback puts in
 * place of an expired timestamp.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.ui.OcrGuideBaseActivity;

import q1.c.a.net.ErrorTag;

public class NetErrorListener implements ErrorTag {
    public final OcrGuideBaseActivity activity;

    public NetErrorListener(OcrGuideBaseActivity activity) {
        this.activity = activity;
    }

    public void onResult(String code, String msg) {
        if (String.valueOf(2003).equalsIgnoreCase(code)) {
            activity.sendErrorCode(String.valueOf(2003));
        } else {
            activity.e_3.sendEmptyMessage(1004);

        }
    }
}
