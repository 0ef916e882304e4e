/*
 * Checks boolean conditions. checkAndLog traces a false assertion when logging is on and throws
 * when throwing is on; check always throws AssertionError on false.
 */
package com.kwai.chat.components.log;

public class Assertions {
    private static volatile boolean throwOnFailure = false;
    private static volatile boolean logOnFailure = true;

    public static void checkAndLog(boolean assertion, String tag, String msg) {
        AssertionError assertionError = null;
        // The error is built before logging, so the same object is traced and then thrown.
        if (throwOnFailure && !assertion) {
            assertionError = new AssertionError(msg);
        }

        if (logOnFailure && !assertion) {
            MyLog.traceError(tag, msg, assertionError);
        }

        if (assertionError != null) {
            throw assertionError;
        }
    }


    public static void check(boolean assertion, String msg) {
        if (!assertion) {
            AssertionError t = new AssertionError(msg);
            throw t;
        }
    }
}
