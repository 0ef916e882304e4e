/*
 * Carries the reason a login failed back to the caller in the "exception" result extra; the
 * message may be empty or null, because the login screens pass whatever text they have.
 */
package com.velbeno.plugin.activity.login;

public class SSOLoginFailedException extends RuntimeException {
    public SSOLoginFailedException() {
        super();
    }

    public SSOLoginFailedException(String detailMessage) {
        super(detailMessage);
    }

    public SSOLoginFailedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SSOLoginFailedException(Throwable throwable) {
        super(throwable);
    }
}
