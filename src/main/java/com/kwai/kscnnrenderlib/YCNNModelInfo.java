package com.kwai.kscnnrenderlib;

import android.content.res.AssetManager;

import java.io.Serializable;
import java.util.LinkedList;

public class YCNNModelInfo
{
    public static class KSLandmarksParam implements Serializable
    {
        public int maxFaceNum = 4;       //max track face number
        public int minFaceSize = 50;     //min face size [0,1000]
        public int detectIntervals = 5;  //detect every interval frame
        public int detectMode = 4;       //super fast: 3*68, fast: 68+235+7, superA: 235+7+8, superB: 200, super robust: all in one(resnet101)
    }

    public static final class KSFaceInfo implements Serializable
    {
        public long index = -1;
        public LinkedList<YCNNComm.KSPtInfo> pos = new LinkedList<YCNNComm.KSPtInfo>();

        public float left = 0.0f;
        public float top = 0.0f;
        public float width = 0.0f;
        public float height = 0.0f;

        public float confidence = 0.0f;
        //pose info
        public float yaw = 0.0f;//[-90, 90], Positive value is on the right
        public float pitch = 0.0f;
        public float roll = 0.0f;
    }

    public static final class KSFaceDetectOut implements Serializable
    {
        public KSInputInfo inputInfo = new KSInputInfo();
        public LinkedList<KSFaceInfo> faces = new LinkedList<KSFaceInfo>();
    }

    public static class KSTaskDetectParam implements Serializable
    {
        public int syncDetect = 1;   //0: Async detect, 1: sync detect in every frame
        public int detectIntervals = 0;   //check every N frame. 0: not detect
    }

    public static final class KSTaskDetectInfo implements Serializable
    {
        public long index = -1;
        public float left = 0.0f;       //object region
        public float top = 0.0f;
        public float width = 0.0f;
        public float height = 0.0f;

        public float confidence = 0.0f;
        public int type = 0;
    }

    public static final class KSTaskDetectOut implements Serializable
    {
        public KSInputInfo inputInfo = new KSInputInfo();
        public LinkedList<KSTaskDetectInfo> detects = new LinkedList<KSTaskDetectInfo>();
    }

    public static class KSHumanMattingParam implements Serializable
    {
        /**
         * The default 0x3 is 0x1|0x2, so mask and face are both on.
         */
        public int showOptions = 0x3;        //0x1: mask, 0x2: face, 0x0FFF: showmask, 0xF000 showface
        public float borderSrcPos = 18.f;    //hand option: center <-> extend
        public float borderDstPos = 45.f;
        public int portraitMode = 0;         //whole body
        public float strength = 0.0f;        //bg effect strength [-1, 1]
        public float extend = 0.0f;          //segment result extend
        public int intervalFrames = -1;      //detect resource interval frames
        public int useFace = 0;              //use face box to improve result
        public int getMatting = 0;           //1: blur, 2: bg mask get
        public int getContour = 0;           //those value is for getting contour
        public float contourThresh = 0.2f;
        public float contourMinSize = 0.1f;  //min size rectf (0-1 full image)
        public float contourExpand = 0.03f;  //contour expand value: 0-1 full screen

        public int outAlphaMultiply = 0;     //0: no multiply, 1: img*alpha, 2: (1-img)*alpha
        public int outCutValid = 0;          //0: return image size, 1: real cut image for valid
        public int outGetValidRange = 0;     //0: no get, 1: get valid range
        public float outExtend = 0.0f;       //[-1, 1], negative value means partial segment
    }

    public static final class KSContourInfo implements Serializable
    {
        public long index = -1;
        public LinkedList<YCNNComm.KSVec2f> pos = new LinkedList<YCNNComm.KSVec2f>();
    }

    /**
     * Not Serializable, unlike the param classes, because KSImage is not.
     */
    public static class KSMattingOut
    {
        public KSInputInfo inputInfo = new KSInputInfo();

        public LinkedList<KSContourInfo> contours = new LinkedList<KSContourInfo>();
        public YCNNComm.KSImage mask = new YCNNComm.KSImage();
    }

    public static class KSHeadSegParam implements Serializable
    {
        public int chooseMax = 1;            //0: Multiple People, 1: The largest one
        public int getHeadSegOut = 0;        //0: get contours, 1：Get segmented image
        public int outAlphaMultiply = 0;     //0: no multiply, 1: img*alpha, 2: (1-img)*alpha
        public int outCutValid = 0;          //0: return image size, 1: real cut image for valid
        public int outGetValidRange = 0;     //0: no get, 1: get valid range
        public float outExtend = 0.0f;       //[-1, 1], negative value means partial segment
    }

    public static class KSHeadSegOut
    {
        public KSInputInfo inputInfo = new KSInputInfo();

        /**
         * getHeadSegOut copies seg.buffer only when seg.width > 0.
         */
        public YCNNComm.KSImage seg = new YCNNComm.KSImage();       // 0: 无效，  大于0 ：有效
    }

    public static class KSStyleTransferParam
    {
        public String param_json;           // 输入的json参数，关于json格式，参考文档描述
    }

    public static class KSInputInfo implements Serializable
    {
        public int width = 0;
        public int height = 0;
        public int rotate = 0;
        public int flipHor = 0;
        public long frame_num = 0;//avoide the frame is same
    }

    /**
     * Per-frame input for runModelBuffer, which hands data_0 to the native render. colorType takes
     * a KSY_COLOR_* value.
     */
    public static class YCNNModelIn implements Serializable
    {
        public int colorType = YCNNComm.KSY_COLOR_NV21;

        public int rotate = 0;
        public int flipHor = 0;
        public long frame_time = 0;
        public byte[] data_0 = null;

        //for single image
        public boolean single_image = false;
        public int width = 0;
        public int height = 0;
        public LinkedList<YCNNComm.KSRectf> faces = new LinkedList<YCNNComm.KSRectf>();

        //process out config
        public int normOut = 0;//Norm=0, Source=1, Raw=2, Smooth=3, Post=4
        public int normRotate = 0;
        public int normFlipHor = 0;
        public int normFlipVer = 0;
    }

    public static class YCNNModelPostIn implements Serializable
    {
        public int texID = 0;// depth mask

        public int width = 0;  //RGB Img
        public int height = 0;
        public int rotate = 0;
        public int flipHor = 0;
        public int flipVer = 0;
        public long frame_time = 0;

        //out config
        public int outRotate = 0;
        public int outFlipHor = 0;
        public int outFlipVer = 0;
    }

    public static class YCNNModelConfig
    {
        /**
         * Takes one of the YCNNModel* ids below; YCNNModelNone (-1) means no model has been
         * chosen.
         */
        public int model_type = YCNNModelNone;
        public int model_sub_type = 0;
        public LinkedList<String> model_files = new LinkedList<String>();

        public String model_path = "";
        public String param = "";
        public String model_type_string = "";
        public String model_type_param = "";

        /**
         * loadImageToRGBA uses this when loading from assets.
         */
        public AssetManager assetManager = null;
    }

    public static final int KSLandmarksType_Robust = 0; //super robust
    public static final int KSLandmarksType_Fast = 1;
    public static final int KSLandmarksType_Image = 2; //video -> image fast 3*interval
    public static final int KSLandmarksType_RECT = 3; //rect detect
    public static final int KSLandmarksType_SuperFast = 4;

    /**
     * Model type ids for YCNNModelConfig.model_type. Each must stay a distinct int; a new type
     * needs an unused number.
     */
    public static final int YCNNModelNone = -1;
    public static final int YCNNModelHumanMatting = 0;
    public static final int YCNNModelHandGesture = 1;
    public static final int YCNNModelHair = 2;
    public static final int YCNNModelFinger = 3;
    public static final int YCNNModelHumanpose = 4; //human pose detect
    public static final int YCNNModelLandmarks = 5;
    public static final int YCNNModelHandpose = 6;
    public static final int YCNNModelSceneClass = 7;
    public static final int YCNNModelSalient = 8;
    public static final int YCNNModelSky = 9;
    public static final int YCNNModelFaceAttribute = 10;
    public static final int YCNNModelDepthCamera = 11;
    public static final int YCNNModelGeneralHandpose = 12;
    public static final int YCNNModelLandmarks3D = 13;
    public static final int YCNNModelHumanKeyPose = 14;
    public static final int YCNNModelBenchmark = 15;
    public static final int YCNNModelPortrait = 16;
    public static final int YCNNModelPlane = 17;
    public static final int YCNNModelHandSeg = 18;
    public static final int YCNNModelStyleTransfer = 19;
    public static final int YCNNModelFaceSeg = 20;
    public static final int YCNNModelDetector = 21;
    public static final int YCNNModelHDRNet = 22;
    public static final int YCNNModelInstanceSeg = 23;

    public static final int YCNNModelTaskDetect = 24;
    public static final int YCNNModelTaskPoint = 25;
    public static final int YCNNModelTaskImage = 26;
    public static final int YCNNModelTaskSeg = 27;
    public static final int YCNNModelHeadSeg = 28;
    public static final int YCNNModelNailSeg = 29;
    public static final int YCNNModelMakeupSeg = 30;
    public static final int YCNNModelHumanParsing = 31;
    public static final int YCNNModelFaceSimilarity = 32;
    public static final int YCNNModelFaceCluster = 33;

    /**
     * Values for YCNNModelIn.normOut, matching its inline list.
     */
    public static final int KSMaskOutType_Norm = 0;
    public static final int KSMaskOutType_Source = 1;
    public static final int KSMaskOutType_Raw = 2;
    public static final int KSMaskOutType_Smooth = 3;
    public static final int KSMaskOutType_Post = 4;


    public static final int YCNNTaskDetect_Human = 0;
}
