/*
 * Loads native libraries by name. A registered LoadListener handles every load. Otherwise ReLinker
 * loads the library and its dependencies using the stored context, so setContext should run before
 * the first load when no listener is set.
 */
package com.kwai.sdk.libkpg.support;

import android.content.Context;

import com.getkeepsafe.relinker.ReLinker;

public class KpgLoader {

    private static volatile Context appContext;
    private static volatile LoadListener loadListener;

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void setLoadListener(LoadListener loadListener) {
        KpgLoader.loadListener = loadListener;
    }

    public static void loadLibrary(String name) {
        if (loadListener != null) {
            loadListener.loadLibrary(name);
        } else {
            ReLinker.recursively().loadLibrary(appContext, name);
        }
    }

}
