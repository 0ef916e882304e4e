/*
 * Wraps a native GL sync object held as a raw address. The constructor creates it, addFence and
 * sync pass that address to native calls, and destroy hands it back to be freed.
 */
package com.kwai.camerasdk.utils;

public class GLSynchronizer {
    private long glSyncObj = 0;

    public GLSynchronizer() {
        glSyncObj = nativeCreateGlSyncObj();
    }

    public void destroy() {
        nativeDestroyGlSyncObj(glSyncObj);
    }

    private native long nativeCreateGlSyncObj();

    private native void nativeDestroyGlSyncObj(long objAddress);

    private native void nativeAddFence(long objAddress);

    private native void nativeSync(long objAddress);

    private native void nativeWait(long objAddress);

    public void addFence(){
        nativeAddFence(glSyncObj);
    }

    public void sync(){
        nativeSync(glSyncObj);
    }
}
