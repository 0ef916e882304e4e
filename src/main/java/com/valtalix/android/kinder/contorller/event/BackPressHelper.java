/*
 * Default back-press handling for controllers; as shown, it reports every press as not handled.
 */
package com.valtalix.android.kinder.contorller.event;

public abstract class BackPressHelper {

    public static boolean handleBackPress(EventTarget eventTarget) {
        return false;
    }
}
