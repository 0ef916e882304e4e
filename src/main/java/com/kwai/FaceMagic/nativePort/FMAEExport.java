/*
 * Wraps a native export object. A static factory creates it from a path, a config string and
 * either raw key bytes or a preset key, and it returns null when native creation yields a zero
 * handle. On success an assets manager is built from the handle that nativeAssetsManager returns.
 * After that, size, time, update, render and result calls forward the handle to native code, and
 * release() drops it and disables the assets manager.
 */
package com.kwai.FaceMagic.nativePort;

public class FMAEExport {

    /**
     * Sent to native code as its ordinal (None 0 through Preset_5 6), so reordering constants
     * changes the key that native code receives.
     */
    public enum DecryptKey {
        None, FMDefault, Preset_1, Preset_2, Preset_3, Preset_4, Preset_5
    }

    private long mHolder = 0;
    private FMAEAssetsManager mAssetsManager = null;

    public static FMAEExport create(String path, String config, byte[] decryptKey) {
        FMAEExport ae = new FMAEExport();
        // On failure the half-built object is released before null is returned, so callers never
        // hold an instance without a handle.
        if (!ae.init(path, config, decryptKey)) {
            ae.release();
            ae = null;
        }
        return ae;
    }

    public static FMAEExport create(String path, String config, DecryptKey key) {
        FMAEExport ae = new FMAEExport();
        if (!ae.init(path, config, key)) {
            ae.release();
            ae = null;
        }
        return ae;
    }

    private FMAEExport() {
    }

    private boolean init(String path, String config, byte[] decryptKey) {
        mHolder = nativeCreate(path, config, decryptKey);
        if (mHolder == 0) {
            return false;
        }

        mAssetsManager = new FMAEAssetsManager(nativeAssetsManager(mHolder));
        return true;
    }

    private boolean init(String path, String config, DecryptKey key) {
        mHolder = nativeCreate2(path, config, key.ordinal());
        if (mHolder == 0) {
            return false;
        }

        mAssetsManager = new FMAEAssetsManager(nativeAssetsManager(mHolder));
        return true;
    }

    public void release() {
        nativeRelease(mHolder);
        mHolder = 0;
        // No assets manager exists when init failed
        if (mAssetsManager != null) {
            mAssetsManager.release();
        }
    }

    public int width() {
        return nativeWidth(mHolder);
    }

    public int height() {
        return nativeHeight(mHolder);
    }

    public float[] visibleTime() {
        return nativeVisibleTime(mHolder);
    }

    public FMAEAssetsManager assetsManager() {
        return mAssetsManager;
    }

    public float currentTime() {
        return nativeCurrentTime(mHolder);
    }

    /**
     * None of these forwarding calls checks the handle, so the caller sets the order of updateTo,
     * render and getResult.
     */
    public void updateTo(float time) {
        nativeUpdateTo(mHolder, time);
    }

    public void render() {
        nativeRender(mHolder);
    }

    public int getResult() {
        return nativeGetResult(mHolder);
    }

    /* Native functions */

    protected native long nativeCreate(String path, String config, byte[] decryptKey);

    protected native long nativeCreate2(String path, String config, int key);

    protected native void nativeRelease(long holder);

    protected native int nativeWidth(long holder);

    protected native int nativeHeight(long holder);

    protected native float[] nativeVisibleTime(long holder);

    protected native long nativeAssetsManager(long holder);

    protected native float nativeCurrentTime(long holder);

    protected native void nativeUpdateTo(long holder, float time);

    protected native void nativeRender(long holder);

    protected native int nativeGetResult(long holder);

    /* Library load statically */
    static {
        FMNativeLibraryLoader.load();
    }
}
