package com.kwai.FaceMagic.nativePort;

/**
 * Has no members; initializing it only triggers the native library load.
 */
public class FMEffectInterface {
    /* Library load statically */
    static {
        FMNativeLibraryLoader.load();
    }
}
