/*
 * Wraps one string label that is final and set once by the constructor.
 */
package com.valtalix.android.kinder.model.holder;

public class LabelHolder {
    public final String label;

    public LabelHolder(String label) {
        this.label = label;
    }
}
