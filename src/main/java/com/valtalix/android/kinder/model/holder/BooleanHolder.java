/*
 * Mutable boolean wrapper whose flag is true unless the constructor sets it.
 */
package com.valtalix.android.kinder.model.holder;

public class BooleanHolder {
    public boolean enabled = true;

    public BooleanHolder() {
    }

    public BooleanHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
