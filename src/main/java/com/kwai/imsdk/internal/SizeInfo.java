/*
 * Immutable pair of an integer size and a float ratio. The ratio stays 0 when the one-argument
 * constructor is used.
 */
package com.kwai.imsdk.internal;

public class SizeInfo {
    private int size = 0;
    private float ratio = 0;
    public SizeInfo(int size){
        this.size = size;
    }
    public SizeInfo(int size, float ratio){
        this.size = size;
        this.ratio = ratio;
    }

    public int getSize() {
        return size;
    }
    public float getRatio() {
        return ratio;
    }
}
