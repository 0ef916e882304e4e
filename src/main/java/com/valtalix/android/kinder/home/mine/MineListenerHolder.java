/*
 * Carries the adapter's listener as each row's bind object, read by name.
 */
package com.valtalix.android.kinder.home.mine;

public class MineListenerHolder {

    public MineActionListener listener;

    public MineListenerHolder(MineActionListener listener) {
        this.listener = listener;
    }
}
