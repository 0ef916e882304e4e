/*
 * Wraps one text string in a mutable public field.
 */
package com.valtalix.android.kinder.moments.model;

public class StringHolder {
    public String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
