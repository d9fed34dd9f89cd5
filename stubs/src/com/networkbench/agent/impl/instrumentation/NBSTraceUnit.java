// Stand-in for Tingyun APM (com.networkbench.agent.impl.instrumentation.NBSTraceUnit): the trace field type the
// instrumented classes declare; it holds nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSTraceUnit {
}
