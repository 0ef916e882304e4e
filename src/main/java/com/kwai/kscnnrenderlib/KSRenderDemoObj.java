/*
 * Wraps one native demo model for the ycnn2 library and passes itself to each KSJNILib demo call.
 * It is built by createDemoRender. createCPUModel and createGPUModel set up the two sides,
 * runModelBuffer and runModelPostGL feed input to them, and releaseCPU, releaseGPU and release map
 * onto the matching demo natives.
 */
package com.kwai.kscnnrenderlib;

import android.util.Log;

public class KSRenderDemoObj {
    public static final String TAG = "KSRenderDemoObj";

    private long mKSJNIRenderObj = 0;
    public YCNNModelInfo.YCNNModelConfig mModelConfig;
    public String mJNIRenderInfo = "none";

    public static KSRenderDemoObj createDemoRender(YCNNModelInfo.YCNNModelConfig modelConfig) {
        KSRenderDemoObj obj = new KSRenderDemoObj();
        obj.mModelConfig = modelConfig;
        return obj;
    }

    public KSRenderDemoObj() {
        mModelIn = new YCNNModelInfo.YCNNModelIn();
        mModelPostIn = new YCNNModelInfo.YCNNModelPostIn();
        mKSJNILib = new KSJNILib();
    }

    /**
     * Always returns true; the native result is not checked.
     */
    public boolean createCPUModel() {
        Log.i("ycnn2", "version is " + YCNNComm.YCNNGetMainVersion());
        mKSJNILib.createDemoModel(this);
        return true;
    }

    public boolean createGPUModel() {
        mKSJNILib.createDemoModelPost(this);
        return true;
    }

    public void releaseCPU() {
        mKSJNILib.releaseDemoModel(this);
    }

    public void releaseGPU() {
        mKSJNILib.releaseDemoModelPost(this);
    }

    public void release() {
        mKSJNILib.releaseDemoObj(this);
    }

    private volatile long mModelParamIndex = 0;
    private Object mObjSync = new Object();
    private YCNNModelInfo.YCNNModelIn mModelIn;
    private YCNNModelInfo.YCNNModelPostIn mModelPostIn;
    private KSJNILib mKSJNILib;

    /**
     * Stores modelIn in the field before the native render runs on its data_0 bytes, then
     * refreshes the output while holding this object's monitor. The return value is always 0.
     */
    public int runModelBuffer(YCNNModelInfo.YCNNModelIn modelIn) {
        mModelIn = modelIn;
        mKSJNILib.renderDemoModel(this, mModelIn.data_0);

        synchronized (this) {
            mKSJNILib.updateDemoModelOut(this);
        }
        return 0;
    }

    public int runModelPostGL(YCNNModelInfo.YCNNModelPostIn modelPostIn) {
        mModelPostIn = modelPostIn;
        int ret = mKSJNILib.renderDemoModelPost(this);
        return ret;
    }

    /**
     * Appends a newline to the text in mJNIRenderInfo, which starts as none.
     */
    public String getInfo() {
        return mJNIRenderInfo + "\n";
    }

    public void devFun(int funcID) {
        mKSJNILib.devDemoFun(this, funcID);
    }

}
