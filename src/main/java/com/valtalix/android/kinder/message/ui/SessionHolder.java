/*
 * Carries the ProfileListener that SessionBinder returns for SESSION_OPERATION_LISTENER.
 */
package com.valtalix.android.kinder.message.ui;

public class SessionHolder {

    public SessionHolder(ProfileListener listener) {
        this.listener = listener;
    }

    public ProfileListener listener;
}
