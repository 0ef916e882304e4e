/*
 * Carries a swipe's direction and its SwipeType, which starts as NONE.
 */
package com.valtalix.android.kinder.widget.swipe;

/**
 * One finished swipe: its direction and what kind of swipe it was.
 */
public class SwipeInfo {
    public int direction;
    public SwipeType swipeType = SwipeType.NONE;
}
