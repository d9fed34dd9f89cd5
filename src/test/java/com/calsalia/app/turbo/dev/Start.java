/*
 * Runs StartAppPng on amd64 or x86_64 JVMs and StartApp otherwise through JUnitCore. It then
 * prints each failure's header, message and trace to stderr, and exits 0 only when the run
 * succeeded.
 */
package com.calsalia.app.turbo.dev;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** main() of the start command: runs StartApp under Robolectric's JUnit runner, outside surefire. */
public final class Start {
    public static void main(String[] args) {
        String arch = System.getProperty("os.arch", "");
        // Both os.arch values name 64-bit x86, as different JVMs report it.
        boolean nativeGraphics = arch.equals("amd64") || arch.equals("x86_64");
        Result result = new JUnitCore().run(nativeGraphics ? StartAppPng.class : StartApp.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTestHeader() + ": " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
