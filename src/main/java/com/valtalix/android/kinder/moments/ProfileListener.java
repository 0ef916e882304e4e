/*
 * Callback through which a screen is asked to show a profile.
 */
package com.valtalix.android.kinder.moments;

public interface ProfileListener {
    void showProfile(String targetId);
}
