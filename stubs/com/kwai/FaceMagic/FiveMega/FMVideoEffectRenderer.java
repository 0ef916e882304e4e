// Stand-in for the FaceMagic video effect renderer (not in the first commit; renderers are not rebuilt): keeps the load callback.
package com.kwai.FaceMagic.FiveMega;

public class FMVideoEffectRenderer {

    /** Told when an effect has loaded, and whether it was loaded dynamically. */
    public interface LoadEffectCallBack {
        void onLoadEffect(boolean isDynamicLoaded);
    }

    private static volatile LoadEffectCallBack loadEffectCallBack;

    public static void setLoadEffectCallBack(LoadEffectCallBack callBack) {
        loadEffectCallBack = callBack;
    }
}
