// Stand-in for the editor SDK's library loader (not in the first commit): loads through the app's handler, else System.loadLibrary.
package com.kwai.ksvideorendersdk;

public class EditorSDKSoLoader {

    /** Loads one native library by name. */
    public interface Handler {
        void loadLibrary(String libraryName);
    }

    private static volatile Handler handler;

    public static void setHandler(Handler soLoaderHandler) {
        handler = soLoaderHandler;
    }

    /** Loads {@code libraryName}; an empty name loads nothing. */
    public static void loadLibrary(String libraryName) {
        if (libraryName == null || libraryName.isEmpty()) {
            return;
        }
        Handler current = handler;
        if (current != null) {
            current.loadLibrary(libraryName);
        } else {
            System.loadLibrary(libraryName);
        }
    }
}
