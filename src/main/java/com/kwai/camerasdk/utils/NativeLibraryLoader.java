/*
 * Loads the SDK's native libraries through a SoLoader whose default implementation just calls
 * System.loadLibrary. loadAll loads the C++ runtime first. It then runs the FFmpeg check with a
 * callback that routes back through loadLibrary2, and finally loads the remaining libraries.
 */
package com.kwai.camerasdk.utils;

import android.util.Log;

import com.kwai.video.ksffmpegandroid.KSFFmpegAARDistribution;

public class NativeLibraryLoader  {

    private static volatile boolean initialized = false;
    private static volatile SoLoader loader = new  DefaultSoLoader();

    public static class DefaultSoLoader implements SoLoader {

        @Override
        public void loadLibrary3(String libName) {
            Log.e("CameraSDKSoLoader", "WARNING! USING DEFAULT So Loader Now! it is not Robust!!!");
            System.loadLibrary(libName);
        }
    }

    public interface SoLoader {
        void loadLibrary3(String soName);
    }

    public static void loadLibrary2(String soName){
        loader.loadLibrary3(soName);
    }

    public static void loadAll(){
        // initialized is set only after every load has returned. If any load throws, it stays
        // false, and the next call starts again from the first library.
        if(!initialized) {
            loadLibrary2("c++_shared");
            // The FFmpeg libraries go through the same loader as the rest via this adapter.
            KSFFmpegAARDistribution.checkAbiAndLoadFFmpeg("17c7fad1041cc268efdcb42be57fd8e31a0bd11f", new KSFFmpegAARDistribution.SoLoader() {
                @Override
                public void loadLibrary(String libName) {
                    NativeLibraryLoader.loadLibrary2(libName);
                }
            });
            loadLibrary2("ksaudioprocesslib");
            loadLibrary2("ycnn2");
            loadLibrary2("daenerys");
            initialized = true;
        }
    }
}
