/*
 * Lists how a swipe ended; NONE, the only value, is SwipeInfo's default.
 */
package com.valtalix.android.kinder.widget.swipe;

/**
 * How a swipe ended: NONE when it didn't take the page away.
 */
public enum SwipeType {
    NONE
}
