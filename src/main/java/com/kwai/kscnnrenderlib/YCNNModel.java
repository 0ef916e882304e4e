/*
 * Thin facade over a privately held KSRenderObj, forwarding buffer runs, landmark parameters and
 * results, the info string and devFun one-to-one. That object is made with new rather than
 * createRender, so it carries no model config.
 */
package com.kwai.kscnnrenderlib;

import com.kwai.kscnnrenderlib.YCNNModelInfo.KSFaceDetectOut;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSLandmarksParam;
import com.kwai.kscnnrenderlib.YCNNModelInfo.YCNNModelIn;

public class YCNNModel
{
    private KSRenderObj mKSRenderObj = new KSRenderObj();

    public int runModelBuffer(YCNNModelIn modelIn)
    {
        return mKSRenderObj.runModelBuffer(modelIn);
    }

    public KSLandmarksParam getLandmarksParam() { return mKSRenderObj.getLandmarksParam(); }
    public void setLandmarksParam(KSLandmarksParam landmarksParam) { mKSRenderObj.setLandmarksParam(landmarksParam); }
    public int getLandmarks(KSFaceDetectOut out) { return mKSRenderObj.getLandmarks(out); }

    public String getInfo() { return mKSRenderObj.getInfo(); }
    public void devFun(int type) { mKSRenderObj.devFun(type); }

}
