/*
 * Decides whether a send error code is final or worth a later retry.
 */
package com.valtalix.android.kinder.message.error;

/**
 * Sorts message send failures: a failure of the transport (no login or network yet, a time-out, or
 * a local error with a negative code) is worth sending again later; any other answer is final.
 */
public class SendErrorUtils {

    /**
     * These three codes mean the message was not sent for lack of login, network or time.
     */
    private static final int NOT_LOGIN = 1000;
    private static final int NO_NETWORK = 1002;
    private static final int SEND_TIMEOUT = 1003;

    public static boolean isFatalError(int errCode, String errMsg) {
        // For example, -1 and 1002 give false (try again), while 500 gives true.
        return errCode >= 0 && errCode != NOT_LOGIN && errCode != NO_NETWORK && errCode != SEND_TIMEOUT;
    }
}
