/*
 * Holds a width and height that are never changed after construction, used as one size type for
 * both camera APIs. It has converters from legacy Camera.Size lists and from API 21
 * android.util.Size arrays. Null inputs give an empty result instead of failing.
 */
package com.kwai.camerasdk.utils;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.util.Size;

import java.util.LinkedList;
import java.util.List;

public class Size2 {
    final public static Size2 ZERO = new Size2(0,0);

    private int width;
    private int height;

    public Size2(int width, int height){
        this.width = width;
        this.height = height;
    }

    public int getWidth(){
        return width;
    }

    public int getHeight(){
        return height;
    }

    /**
     * Returns a new LinkedList in the input order, or an empty list for null.
     */
    public static List<Size2> fromCameraSizes(List<Camera.Size> sizes) {
        List<Size2> size2List = new LinkedList<>();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                size2List.add(new Size2(size.width, size.height));
            }
        }
        return size2List;

    }

    /**
     * Builds the same values as fromCameraSizes, but as an array; null gives a zero-length array.
     */
    public static Size2[] toCameraSizeArray(List<Camera.Size> cameraSizes) {
        Size2[] camera2SizeArray;
        if (cameraSizes == null) {
            camera2SizeArray = new Size2[]{};
        } else {
            camera2SizeArray = new Size2[cameraSizes.size()];
            for (int i = 0; i < cameraSizes.size(); i++) {
                camera2SizeArray[i] = new Size2(cameraSizes.get(i).width, cameraSizes.get(i).height);
            }
        }
        return camera2SizeArray;
    }

    /**
     * android.util.Size exists from API 21 onward. null gives a zero-length array.
     */
    @TargetApi(21)
    public static Size2[] fromSizes(Size[] sizes2){
        Size2[] size2Array;
        if(sizes2 == null){
            size2Array = new Size2[]{};
        }else{
            size2Array = new Size2[sizes2.length];
            for(int i = 0 ; i < sizes2.length;++i){
                size2Array[i] = new Size2(sizes2[i].getWidth(),sizes2[i].getHeight());
            }
        }
        return size2Array;
    }

    @Override
    public boolean equals(Object obj) {
        // Only another Size2 with the same width and height compares equal.
        if(obj instanceof Size2){
            Size2 other =  (Size2) obj;
            return (this.height == other.height
                    && this.width == other.width);
        }else{
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal sizes hash alike; for example, 1920 by 1080
        // gives 1920*32713+1080 = 62810040.
        return width * 32713 + height;
    }

    @Override
    public String toString() {
        // Formats as width*height, for example 1280*720.
        return getWidth() + "*" + getHeight();
    }
}
