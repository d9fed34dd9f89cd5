/*
 * Adds the process id and the name of the thread running the callback to each crash report, in
 * insertion order; it ignores the crash type, message and stack, and is synchronized so
 * overlapping crashes build their maps one at a time.
 */
package app.common.crash;

import android.os.Process;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 崩溃时随报告附带的额外信息
 */
public class CrashCallback extends CrashReport.CrashHandleCallback {

    @Override
    public synchronized Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("pid", String.valueOf(Process.myPid()));
        map.put("thread", Thread.currentThread().getName());
        return map;
    }
}
