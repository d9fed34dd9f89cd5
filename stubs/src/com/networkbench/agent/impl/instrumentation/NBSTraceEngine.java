// Stand-in for Tingyun APM (com.networkbench.agent.impl.instrumentation.NBSTraceEngine): trace start hook;
// pass-through, nothing is traced.
package com.networkbench.agent.impl.instrumentation;

public final class NBSTraceEngine {

    private NBSTraceEngine() {
    }

    public static void startTracing(String name) {
    }
}
