package com.valtalix.android.kinder.model.holder;

/**
 * Same shape as BooleanHolder, but the no-arg default here is false.
 */
public class ToggleHolder {
    public boolean enabled = false;

    public ToggleHolder() {
    }

    public ToggleHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
