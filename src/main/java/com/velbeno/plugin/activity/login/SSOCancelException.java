/*
 * Marks a login the user abandoned; it is passed back in the result's "exception" extra.
 */
package com.velbeno.plugin.activity.login;

public class SSOCancelException extends RuntimeException {

    public SSOCancelException() {
        super();
    }
}
