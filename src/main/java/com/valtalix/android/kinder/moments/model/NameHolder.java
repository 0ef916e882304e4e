/*
 * Wraps a single label string in a mutable public field.
 */
package com.valtalix.android.kinder.moments.model;

public class NameHolder {
    public String label;

    public NameHolder(String label) {
        this.label = label;
    }
}
