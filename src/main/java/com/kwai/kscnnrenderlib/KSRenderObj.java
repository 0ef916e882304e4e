/*
 * Java side of a native model runner. createRender attaches a model config, and the model
 * creation, run and release calls each pass the object itself to KSJNILib. Setters swap in
 * parameter objects and bump a change counter. Getters deep-copy the held output objects into
 * caller-supplied ones under the lock on this, which is the same monitor runModelBuffer holds
 * while calling updateModelOut. Image helpers wrap native range queries and RGBA loading.
 */
package com.kwai.kscnnrenderlib;

import android.util.Log;

import com.kwai.kscnnrenderlib.YCNNComm.KSPtInfo;
import com.kwai.kscnnrenderlib.YCNNComm.KSVec2f;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSContourInfo;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSFaceDetectOut;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSFaceInfo;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSHeadSegOut;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSHeadSegParam;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSHumanMattingParam;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSLandmarksParam;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSMattingOut;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSStyleTransferParam;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSTaskDetectInfo;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSTaskDetectOut;
import com.kwai.kscnnrenderlib.YCNNModelInfo.KSTaskDetectParam;
import com.kwai.kscnnrenderlib.YCNNModelInfo.YCNNModelConfig;
import com.kwai.kscnnrenderlib.YCNNModelInfo.YCNNModelIn;
import com.kwai.kscnnrenderlib.YCNNModelInfo.YCNNModelPostIn;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class KSRenderObj
{
    public static final String TAG = "KSRenderObj";

    private long mKSJNIRenderObj = 0;
    public String mJNIRenderInfo = "none";
    public YCNNModelConfig mModelConfig;
    /**
     * Every set...Param method increments this, so its value changes whenever a parameter object
     * is replaced; volatile makes each new value visible to other threads.
     */
    private volatile long mModelParamIndex = 0;

    private Object mObjSync = new Object();
    private KSLandmarksParam mLandmarksParam = new KSLandmarksParam();

    private KSFaceDetectOut mFaceDetectOut = new KSFaceDetectOut();

    private KSTaskDetectParam mTaskDetectParam = new KSTaskDetectParam();
    private KSTaskDetectOut mTaskDetectOut = new KSTaskDetectOut();

    private KSHumanMattingParam mMattingParam = new KSHumanMattingParam();
    private KSMattingOut mMattingOut = new KSMattingOut();

    private KSHeadSegParam mHeadSegParam = new KSHeadSegParam();
    private KSHeadSegOut mHeadSegOut = new KSHeadSegOut();

    private KSStyleTransferParam mStyleTransferParam = new KSStyleTransferParam();

    private YCNNModelIn mModelIn = new YCNNModelIn();
    private YCNNModelPostIn mModelPostIn = new YCNNModelPostIn();

    private KSJNILib mKSJNILib = new KSJNILib();

    /**
     * Only stores the config; nothing reaches KSJNILib until a create...Model call.
     */
    public static KSRenderObj createRender(YCNNModelConfig config)
    {
        KSRenderObj renderObj = new KSRenderObj();
        renderObj.mModelConfig = config;
        return renderObj;
    }

    /**
     * Returns true whatever the native call does; its outcome is not checked here.
     */
    public boolean createCPUModel()
    {
        mKSJNILib.createModel(this);
        return true;
    }

    public boolean createGPUModel()
    {
        mKSJNILib.createModelPost(this);
        return true;
    }

    public void releaseCPU()
    {
        mKSJNILib.releaseModel(this);
    }

    public void releaseGPU()
    {
        mKSJNILib.releaseModelPost(this);
    }
    public void release()
    {
        mKSJNILib.releaseObj(this);
    }

    /**
     * Keeps modelIn as the current input and renders its data_0 bytes. updateModelOut then runs
     * under the lock on this, so it cannot overlap a getter's copy, since the getters lock the
     * same monitor. Always returns 0.
     */
    public int runModelBuffer(YCNNModelIn modelIn)
    {
        mModelIn = modelIn;
        mKSJNILib.renderModel(this, mModelIn.data_0);
        synchronized (this)
        {
            mKSJNILib.updateModelOut(this);
        }
        return 0;
    }

    /**
     * Stores the post input and returns the native result as is, without taking the lock.
     */
    public int runModelPostGL(YCNNModelPostIn modelPostIn)
    {
        mModelPostIn = modelPostIn;
        return mKSJNILib.renderModelPost(this);
    }

    public KSLandmarksParam getLandmarksParam()
    {
        return mLandmarksParam;
    }

    /**
     * Keeps the caller's object by reference instead of copying it, so the caller's later edits to
     * it show through this field.
     */
    public void setLandmarksParam(KSLandmarksParam landmarksParam)
    {
        mLandmarksParam = landmarksParam;
        ++mModelParamIndex;
    }

    /**
     * Clears faceOut.faces and refills it with new objects for every face and every point. The
     * caller then owns the result, and later runs cannot change it. Always returns 0.
     */
    public int getLandmarks(KSFaceDetectOut faceOut)
    {
        synchronized (this)
        {
            faceOut.faces.clear();
            for(KSFaceInfo info : mFaceDetectOut.faces)
            {
                KSFaceInfo pinfo = new KSFaceInfo();
                pinfo.index = info.index;
                pinfo.left = info.left;
                pinfo.top = info.top;
                pinfo.width = info.width;
                pinfo.height = info.height;
                pinfo.confidence = info.confidence;
                pinfo.yaw = info.yaw;
                pinfo.pitch = info.pitch;
                pinfo.roll = info.roll;

                for(KSPtInfo ptInfo : info.pos)
                {
                    KSPtInfo ppt = new KSPtInfo();
                    ppt.xPos = ptInfo.xPos;
                    ppt.yPos = ptInfo.yPos;
                    ppt.zPos = ptInfo.zPos;
                    ppt.valid = ptInfo.valid;
                    pinfo.pos.add(ppt);
                }
                faceOut.faces.add(pinfo);
            }

            return 0;
        }
    }
    /**
     * Same pattern as setLandmarksParam: a reference swap plus a counter bump.
     */
    public void setHumanMattingParam(KSHumanMattingParam param)
    {
        mMattingParam = param;
        ++mModelParamIndex;
    }

    public void setHeadSegParam(KSHeadSegParam param)
    {
        mHeadSegParam = param;
        ++mModelParamIndex;
    }

    public void setStyleTransferParam(KSStyleTransferParam param)
    {
        mStyleTransferParam = param;
        ++mModelParamIndex;
    }

    public void setTaskDetectParam(KSTaskDetectParam param)
    {
        mTaskDetectParam = param;
        ++mModelParamIndex;
    }
    /**
     * Rebuilds detectOut.detects from fresh copies of the held boxes while holding the lock;
     * returns 0.
     */
    public int getTaskDetectOut(KSTaskDetectOut detectOut)
    {
        synchronized (this)
        {
            detectOut.detects.clear();
            for(KSTaskDetectInfo info : mTaskDetectOut.detects)
            {
                KSTaskDetectInfo pinfo = new KSTaskDetectInfo();
                pinfo.index = info.index;
                pinfo.left = info.left;
                pinfo.top = info.top;
                pinfo.width = info.width;
                pinfo.height = info.height;
                pinfo.confidence = info.confidence;

                detectOut.detects.add(pinfo);
            }
            return 0;
        }
    }

    /**
     * Returns null for a null or zero-capacity source. Otherwise it copies from position 0 to the
     * source limit into a new direct buffer, then flips it so position is 0 and limit is the byte
     * count. For example, 16 bytes give a buffer with limit 16. The source is rewound again
     * afterwards, so its position ends at 0.
     */
    static public ByteBuffer cloneByteBuffer(ByteBuffer src)
    {
        if(src == null || src.capacity() < 1)
            return null;

        ByteBuffer dst = ByteBuffer.allocateDirect(src.capacity());

        src.rewind();//copy from the beginning
        dst.put(src);
        src.rewind();
        dst.flip();
        dst.array();

        return dst;
    }
    /**
     * Deep-copies every contour and its points and copies the mask size fields. The mask bytes are
     * cloned only when the width is positive; otherwise the caller's existing buffer reference is
     * left untouched.
     */
    public int getHumanMattingOut(KSMattingOut mattingOut)
    {
        synchronized (this)
        {
            mattingOut.contours.clear();
            for(KSContourInfo info : mMattingOut.contours)
            {
                KSContourInfo pinfo = new KSContourInfo();
                pinfo.index = info.index;

                for(KSVec2f v: info.pos)
                {
                    KSVec2f pV = new KSVec2f();
                    pV.x = v.x;
                    pV.y = v.y;
                    pinfo.pos.add(pV);
                }
                mattingOut.contours.add(pinfo);
            }
            mattingOut.mask.width = mMattingOut.mask.width;
            mattingOut.mask.height = mMattingOut.mask.height;
            mattingOut.mask.channel = mMattingOut.mask.channel;

            if(mattingOut.mask.width > 0)
                mattingOut.mask.buffer = cloneByteBuffer(mMattingOut.mask.buffer);

            return 0;
        }
    }

    /**
     * Copies the size fields, but clones the bytes only when the width is positive, so a zero
     * width keeps the caller's previous buffer.
     */
    public int getHeadSegOut(KSHeadSegOut segOut)
    {
        synchronized (this)
        {
            segOut.seg.width = mHeadSegOut.seg.width;
            segOut.seg.height = mHeadSegOut.seg.height;
            segOut.seg.channel = mHeadSegOut.seg.channel;

            if(segOut.seg.width > 0)
                segOut.seg.buffer = cloneByteBuffer(mHeadSegOut.seg.buffer);

            return 0;
        }
    }

    //for test array data
    public void addTest(int num)
    {
        Log.e("Test", "add data");
    }

    /**
     * Builds an image whose range starts at left and top and spans its own width and height.
     * setData copies the pixels, so the caller may reuse buffer afterwards.
     */
    public void addKSImage(LinkedList<YCNNComm.KSImage> list, ByteBuffer buffer, int width,
                           int height, int channel, int left, int top)
    {
        YCNNComm.KSImage image = new YCNNComm.KSImage();
        image.width = width;
        image.height = height;
        image.channel = channel;
        image.range.left = left;
        image.range.top = top;
        image.range.width = width;
        image.range.height = height;

        image.setData(buffer);
        list.add(image);
    }

    /**
     * The method returns void, so outList, handed to the native call, is its only channel for
     * results.
     */
    public void getImageConnectedRange(YCNNComm.KSImage image, LinkedList<YCNNComm.KSImage> outList,
                                       int channel, int x0, int y0, int threshold)
    {
        mKSJNILib.getImageConnectedRange(this, image, outList, channel, x0, y0, threshold);
    }

    public YCNNComm.KSRect getImageValidRange(YCNNComm.KSImage image, int channel, int threshold)
    {
        YCNNComm.KSRect rect = new YCNNComm.KSRect();

        int rectArr[] = new int[4];
        // The native call fills the array in the order left, top, width, height, which the next
        // lines unpack.
        mKSJNILib.getImageValidRange(this, image, channel, threshold, rectArr);
        rect.left = rectArr[0];
        rect.top = rectArr[1];
        rect.width = rectArr[2];
        rect.height = rectArr[3];

        return rect;
    }

    /**
     * Reads mModelConfig.assetManager, so the object needs a config, as createRender provides.
     */
    public int loadImageToRGBA(String filename_or_asset, int maxSize, boolean isFromAsset,
                               YCNNComm.KSImage image)
    {
        return YCNNComm.loadImageToRGBA(mModelConfig.assetManager, filename_or_asset, maxSize, isFromAsset, image);
    }

    //info
    public String getInfo()
    {
        return mJNIRenderInfo + "\n";
    }

    public void devFun(int type)
    {
        mKSJNILib.devFun(this, type);
    }
}
