/*
 * Mutable record of a string and two integers; the constructor takes size before count.
 */
package com.valtalix.android.kinder.model.holder;

public class CountedText {
    public String text;
    public int count;
    public int size;

    public CountedText(String text, int size, int count) {
        this.text = text;
        this.count = count;
        this.size = size;
    }
}
