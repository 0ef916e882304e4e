/*
 * Carries a server result code, or LOCAL_EXCEPTION (-1) when built without one, with the message
 * as the exception text.
 */
package com.valtalix.android.kinder.account.login.api;

public class AccountException extends Exception {

    public static final long LOCAL_EXCEPTION = -1;

    public long result;

    public AccountException(long result, String error_msg) {
        super(error_msg);
        this.result = result;
    }

    public AccountException(String error_msg) {
        this(LOCAL_EXCEPTION, error_msg);
    }
}
