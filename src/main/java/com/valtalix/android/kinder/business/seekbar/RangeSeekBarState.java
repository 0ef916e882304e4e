/*
 * Holds one thumb's value, display text and min/max flags; toString prints everything except the
 * value.
 */
package com.valtalix.android.kinder.business.seekbar;

class RangeSeekBarState {
    public float value;
    public String text;
    public boolean isMin;
    public boolean isMax;

    @Override
    public String toString() {
        return "indicatorText: " + text + " ,isMin: " + isMin + " ,isMax: " + isMax;
    }
}
