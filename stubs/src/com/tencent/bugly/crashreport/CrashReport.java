// Stand-in for Tencent Bugly (com.tencent.bugly.crashreport.CrashReport): crash reporting would send reports to
// Bugly's servers, so here a crash is only written to the log (with the app's extra data from its
// CrashHandleCallback and the user id) and then handed on to the handler that was there before.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private static volatile String appId;
    private static volatile String userId;
    private static volatile UserStrategy strategy;
    private static volatile boolean handlerInstalled;

    private CrashReport() {
    }

    /** What the app hands Bugly about itself, and the callback that adds data to a crash report. */
    public static class UserStrategy {
        private final Context context;
        private String appVersion;
        private String appPackageName;
        private CrashHandleCallback crashHandleCallback;

        public UserStrategy(Context context) {
            this.context = context;
        }

        public String getAppVersion() {
            return appVersion;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public String getAppPackageName() {
            return appPackageName;
        }

        public void setAppPackageName(String appPackageName) {
            this.appPackageName = appPackageName;
        }

        public CrashHandleCallback getCrashHandleCallback() {
            return crashHandleCallback;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.crashHandleCallback = callback;
        }
    }

    /** Called when a crash is caught; the map it returns is added to the report. */
    public static class CrashHandleCallback {
        public static final int CRASHTYPE_JAVA_CRASH = 0;

        public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                                   String errorMessage, String errorStack) {
            return null;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy userStrategy) {
        CrashReport.appId = appId;
        CrashReport.strategy = userStrategy;
        synchronized (CrashReport.class) {
            if (handlerInstalled) return;
            handlerInstalled = true;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            try {
                report(error);
            } catch (Throwable ignored) {
                // reporting must never hide the crash itself
            }
            if (previous != null) previous.uncaughtException(thread, error);
        });
    }

    private static void report(Throwable error) {
        StringWriter stack = new StringWriter();
        error.printStackTrace(new PrintWriter(stack));
        StringBuilder report = new StringBuilder("crash report (app ").append(appId)
                .append(", user ").append(userId).append(")");
        UserStrategy s = strategy;
        if (s != null) {
            report.append(" version ").append(s.getAppVersion()).append(" package ").append(s.getAppPackageName());
            if (s.getCrashHandleCallback() != null) {
                Map<String, String> extra = s.getCrashHandleCallback().onCrashHandleStart(
                        CrashHandleCallback.CRASHTYPE_JAVA_CRASH, error.getClass().getName(),
                        error.getMessage(), stack.toString());
                if (extra != null) report.append(" extra ").append(extra);
            }
        }
        Log.e(TAG, report.append('\n').append(stack).toString());
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getAppID() {
        return appId;
    }
}
