/*
 * The flag is passed to FlagHolder's constructor and also kept in its own final field.
 */
package com.valtalix.android.kinder.pay;

/**
 * The result of a payment check, posted by PayStore. It is a FlagHolder, so the subscribers of
 * FlagHolder get it as well.
 */
public class PayEvent extends FlagHolder {

    public final boolean success;

    public PayEvent(boolean success) {
        super(success);
        this.success = success;
    }
}
