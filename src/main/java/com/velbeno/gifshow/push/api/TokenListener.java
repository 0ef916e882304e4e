/*
 * Receives push tokens per channel, both the current token and old-to-new changes.
 */
package com.velbeno.gifshow.push.api;

import android.support.annotation.NonNull;

import com.velbeno.gifshow.push.PushChannel;

public interface TokenListener {

    /**
     * The boolean reports whether the token was handled; the default implementation always answers
     * false.
     */
    boolean handleToken(@NonNull PushChannel channel, @NonNull String token, boolean clickToRetry);

    void onToken(PushChannel channel, String token);

    void onTokenUpdated(PushChannel channel, String oldToken, String newToken);

}
