/*
 * Loads the native libraries in a fixed order: the CGE loader, or c++_shared when FaceMagicFlags
 * skips it, then skwai unless skipped, then FaceMagic. Any failure is logged rather than thrown,
 * so later native calls can fail instead.
 */
package com.kwai.FaceMagic.nativePort;

import android.util.Log;

import com.kwai.FaceMagic.FaceMagicFlags;

import org.wysaid.nativePort.CGENativeLibraryLoader;

public class FMNativeLibraryLoader {

    public static void load() {
        try {
            if (!FaceMagicFlags.skipCgeLibrary) {
                CGENativeLibraryLoader.load();
            } else {
                System.loadLibrary("c++_shared");
            }

            if (!FaceMagicFlags.skipSkwaiLibrary) {
                System.loadLibrary("skwai");
            }

            System.loadLibrary("FaceMagic");
        } catch (Throwable e) {
            Log.e("FaceMagic", "Not all libs of FaceMagic are loaded! : " + e.getMessage());
        }
    }

    public static native String getCommitHash();

}
