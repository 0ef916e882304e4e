/*
 * Holds a mutable key and value string pair set by the constructor.
 */
package com.valtalix.android.kinder.moments.model;

public class StringPair {
    public String key;
    public String value;

    public StringPair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
