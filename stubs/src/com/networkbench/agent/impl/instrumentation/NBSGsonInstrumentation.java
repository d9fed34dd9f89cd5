// Stand-in for Tingyun APM (com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation): the timed
// wrapper of Gson calls; passes straight through to Gson.
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;

public final class NBSGsonInstrumentation {

    private NBSGsonInstrumentation() {
    }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
