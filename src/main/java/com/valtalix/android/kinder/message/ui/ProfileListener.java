/*
 * Callback to show the profile for a given user id.
 */
package com.valtalix.android.kinder.message.ui;

public interface ProfileListener {

    void onShowProfile(String userId);
}
