/*
 * Single hook for back presses that returns a boolean to its caller.
 */
package com.valtalix.android.kinder.base;

public interface BackPressHandler {
    boolean onBackPressed();
}
