/*
 * Holds a flag's label text and whether it is selected and visible. Note that the constructor
 * takes selected before text.
 */
package com.valtalix.android.kinder.moments.model;

public class FlagState {
    public String text;
    public boolean selected;
    public boolean visible;

    public FlagState(boolean selected, String text, boolean visible) {
        this.text = text;
        this.selected = selected;
        this.visible = visible;
    }
}
