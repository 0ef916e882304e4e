/*
 * Holds a start and end integer pair, stored as passed.
 */
package com.valtalix.android.kinder.moments.model;

public class IntPair {
    public int start;
    public int end;

    public IntPair(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
