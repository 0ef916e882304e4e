/*
 * Mutable pair of a name and a boolean flag, both set at construction.
 */
package com.valtalix.android.kinder.model.holder;

public class NamedFlag {
    public NamedFlag(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
    public String name;
    public boolean enabled;
}
