/*
 * Wraps one SquareItemListener so binders can resolve it by name.
 */
package com.valtalix.android.kinder.home.square;

public class SquareItemListenerHolder {
    public SquareItemListener listener;

    public SquareItemListenerHolder(SquareItemListener listener) {
        this.listener = listener;
    }
}
