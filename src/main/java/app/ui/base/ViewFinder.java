/*
 * Lets one object both find views by id and act as their click listener.
 */
package app.ui.base;

import android.view.View;

import androidx.annotation.IdRes;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public interface ViewFinder extends View.OnClickListener {
    <V extends View> V findViewById(@IdRes int id);

}
