package com.calsalia.app.turbo.common;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Hands ARouter its route tables. ARouter finds the generated tables (com.alibaba.android.arouter.routes.*)
 * by scanning the app's dex files, or through calls the arouter-register build plugin writes into
 * LogisticsCenter; a JVM host has neither, so this makes the plugin's calls: LogisticsCenter.register(name)
 * for ARouter's own tables (its interceptor and autowired services) and the app's. Call it right before
 * ARouter.init(application), which then loads the interceptor service from them.
 */
public final class RouteTables {

    private static final String[] TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$app",
    };

    private static boolean registered;

    private RouteTables() {
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : TABLES) {
                register.invoke(null, table);
            }
            registered = true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter route tables could not be registered", e);
        }
    }
}
