/*
 * Holds one selected flag, which stays false until setSelected is called.
 */
package com.valtalix.android.kinder.camera.base;

/**
 * A list row that can be the selected one. A plain instance stands for a fixed row with no data.
 */
public class SelectableItem {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
