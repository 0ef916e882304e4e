/*
 * Passes a native config handle to native code and returns the resulting effects handle.
 */
package com.kwai.FaceMagic.nativePort;

public class FMEffectParser {
    public static long createEffect(long config) {
        return nativeCreateEffects(config);
    }

    static {
        FMNativeLibraryLoader.load();
    }

    protected static native long nativeCreateEffects(long config);
}
