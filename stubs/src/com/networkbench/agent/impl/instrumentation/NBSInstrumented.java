// Stand-in for Tingyun APM (com.networkbench.agent.impl.instrumentation.NBSInstrumented): the marker its build
// plugin puts on instrumented classes; it has no effect.
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface NBSInstrumented {
}
