/*
 * Mutable pair of two strings, assigned in the constructor's argument order.
 */
package com.valtalix.android.kinder.model.holder;

public class PairHolder {
    public PairHolder(String first, String second) {
        this.first = first;
        this.second = second;
    }
    public String first;
    public String second;
}
