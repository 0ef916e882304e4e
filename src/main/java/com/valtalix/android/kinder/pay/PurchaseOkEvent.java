/*
 * Immutable message: three final fields set once in the constructor and read by subscribers.
 */
package com.valtalix.android.kinder.pay;

/**
 * Posted when a purchase (VIP, undo, boost, super like ...) went through: the feed source or
 * purchase kind it was made from, the action bought and the user it was bought for.
 */
public class PurchaseOkEvent {

    public final int type;
    public final int action;
    public final String actionId;

    public PurchaseOkEvent(int type, int action, String actionId) {
        this.type = type;
        this.action = action;
        this.actionId = actionId;
    }
}
