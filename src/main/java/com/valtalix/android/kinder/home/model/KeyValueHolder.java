/*
 * Public mutable holder for a string key, one value, a value array and a flag.
 */
package com.valtalix.android.kinder.home.model;

public class KeyValueHolder {

    public String   key;
    public String   value;
    public String[] values;
    public boolean  flag;
}
