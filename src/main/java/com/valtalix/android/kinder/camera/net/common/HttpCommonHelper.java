/*
 * Process-wide holder for the IHttpCommonParams implementation. The nested holder class creates
 * the single instance lazily on the first getInstance call, and getCommonParams returns null until
 * setCommonParams runs.
 */
package com.valtalix.android.kinder.camera.net.common;

public class HttpCommonHelper {

    private IHttpCommonParams commonParams;

    private HttpCommonHelper() {

    }

    public static HttpCommonHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private static class SingletonHolder {
        private static final HttpCommonHelper INSTANCE = new HttpCommonHelper();
    }

    public IHttpCommonParams getCommonParams() {
        return commonParams;
    }

    public void setCommonParams(IHttpCommonParams commonParams) {
        this.commonParams = commonParams;
    }
}
