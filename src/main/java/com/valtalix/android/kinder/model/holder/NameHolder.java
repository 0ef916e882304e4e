/*
 * Mutable wrapper around one string name, first set by the constructor.
 */
package com.valtalix.android.kinder.model.holder;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
