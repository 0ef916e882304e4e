/*
 * Wraps one mutable boolean so several callers can share and flip it by reference.
 */
package com.valtalix.android.kinder.pay;

/**
 * Flag Holder
 */
public class FlagHolder {

    public boolean flag;

    public FlagHolder(boolean flag) {
        this.flag = flag;
    }
}
