/*
 * Wraps one mutable int so it can be posted and received as an event object.
 */
package com.valtalix.android.kinder.message.wrapper;

/**
 * One int passed as an event, such as the IM connect state.
 */
public class IntHolder {
    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}
