/*
 * Fallback for TokenListener.handleToken.
 */
package com.velbeno.gifshow.push.api;

import android.support.annotation.NonNull;

import com.velbeno.gifshow.push.PushChannel;

public abstract class TokenListenerDefaults {

    /**
     * Ignores every argument and returns false, so the token counts as not handled.
     */
    public static boolean defaultHandleToken(@NonNull TokenListener l, @NonNull PushChannel channel, String token, boolean clickToRetry) {
        return false;
    }

}
