// Stand-in for the FaceMagic effect library entry (not in the first commit; renderers are not rebuilt): keeps the asset path.
package com.kwai.FaceMagic.FiveMega;

import android.content.Context;

public class FiveMegaNativeLibrary {

    private static volatile String assetPath;

    /** Points the library at the app's files directory for its assets. */
    public static void initAssetPath(Context context) {
        assetPath = context.getFilesDir().getAbsolutePath();
    }
}
