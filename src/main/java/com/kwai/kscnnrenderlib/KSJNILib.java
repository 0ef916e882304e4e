/*
 * Binds the ycnn2 native library. The static block loads it once, when the class is initialised,
 * and every method is a native entry point that takes the render object and returns an int.
 */
package com.kwai.kscnnrenderlib;

import android.util.Log;

public class KSJNILib {
    public static String TAG = "ycnn2";

    static {
        // The C++ shared runtime is loaded before ycnn2. Any Throwable, including
        // UnsatisfiedLinkError, is only logged, so class initialisation succeeds and the failure
        // shows up later, when a native method is first called.
        try {
            Log.e(TAG, "KSJNILib load ycnn2 library version 2.5.3B");
            System.loadLibrary("c++_shared");
            System.loadLibrary("ycnn2");
            Log.e(TAG, "KSJNILib load ycnn2 finish");
        } catch (Throwable e) {
            Log.e(TAG, "System.loadLibrary(ycnn2) error: " + e.getMessage());
        }
    }

    public native int createModel(Object obj);

    public native int releaseModel(Object obj);

    public native int createModelPost(Object obj);

    public native int releaseModelPost(Object obj);

    public native int updateModelOut(Object obj);

    public native int renderModel(Object obj, byte[] in);

    public native int renderModelPost(Object obj);

    public native int releaseObj(Object obj);

    public native int devFun(Object obj, int funID);

    /**
     * The Demo-prefixed variants mirror the methods above and are the ones KSRenderDemoObj calls.
     */
    public native int createDemoModel(Object obj);

    public native int releaseDemoModel(Object obj);

    public native int createDemoModelPost(Object obj);

    public native int releaseDemoModelPost(Object obj);

    public native int updateDemoModelOut(Object obj);

    public native int renderDemoModel(Object obj, byte[] in);

    public native int renderDemoModelPost(Object obj);

    public native int releaseDemoObj(Object obj);

    public native int devDemoFun(Object obj, int funID);

    /**
     * 通过确定的一个点， 在mask中做连通求范围
     */
    public native int getImageConnectedRange(Object in, Object out, Object mask, int width, int height, int x, int y);

    /**
     * 根据图象类型, 取出有效范围[left, right, top, bottom];
     * @param range [left, right, top, bottom]
     */
    public native int getImageValidRange(Object in, Object mask, int width, int height, int[] range);
}
