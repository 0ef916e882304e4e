/*
 * Holds one thumb's indicator text and numeric value, and whether that thumb is at the minimum or
 * the maximum; toString leaves out the value.
 */
package com.valtalix.android.kinder.business.seekbar;

class IndicatorState {
    public String text;
    public boolean isMin;
    public boolean isMax;
    public float value;
    @Override
    public String toString() {
        return "indicatorText: " + text + " ,isMin: " + isMin + " ,isMax: " + isMax;
    }
}
