// Stand-in for android-gpuimage-plus's library loader (not served here): loads the CGE native libraries.
package org.wysaid.nativePort;

public class CGENativeLibraryLoader {

    /** Loads the CGE libraries; on a machine without them this throws UnsatisfiedLinkError. */
    public static void load() {
        System.loadLibrary("CGE");
        System.loadLibrary("CGEExt");
    }
}
