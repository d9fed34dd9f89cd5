// Stand-in for Tingyun APM (com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation): click timing
// hooks; pass-through, nothing is measured or sent.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {

    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
