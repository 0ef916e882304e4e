/*
 * Lets a panel layout learn the keyboard's height and visibility from the root.
 */
package com.valtalix.android.kinder.message.kpswitch;

/**
 * Told when the soft keyboard shows or hides, and how tall it is.
 */
public interface KeyboardListener {
    /**
     * Called only with a positive height taken from the root's shrink.
     */
    void onKeyboardHeight(int keyboardHeight);

    void onKeyboardShowing(boolean isShowing);
}
