/*
 * Defers a page change: a() passes the stored target page to the activity's static g, and onCancel
 * does nothing.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.ui.ToygerActivity;

public class PendingNavigateCallback implements ToygerActivity.f {
    public final ToygerActivity activity;
    /**
     * Fixed at construction, so a() passes exactly the page given then.
     */
    public final String targetPage;

    public PendingNavigateCallback(ToygerActivity activity, String targetPage) {
        this.activity = activity;
        this.targetPage = targetPage;
    }

    @Override
    public void a() {
        ToygerActivity.g(activity, targetPage);
    }

    @Override
    public void onCancel() {

    }
}
