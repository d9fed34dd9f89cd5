/*
 * Wraps one activity in a StateTag object; the reference is fixed when the holder is built.
 */
package q1.c.a.ui;

import com.aliyun.aliyunface.ui.ToygerActivity;
import q1.c.a.net.StateTag;

public class ActivityHolder implements StateTag {
    public final ToygerActivity activity;
    public ActivityHolder(ToygerActivity activity) {
        this.activity = activity;
    }
}
