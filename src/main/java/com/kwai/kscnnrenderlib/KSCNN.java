/*
 * Lists the model type names offered by the CNN render library and holds plain parameter objects
 * used with them. getModelsList gives the names in a fixed order, and getFilterType turns a name
 * into the integer type used to switch filters. Both nested classes implement Serializable and
 * carry only public fields.
 */
package com.kwai.kscnnrenderlib;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class KSCNN {

    /**
     * Settings for creating a model. The defaults select matting on NEON with OpenCL and HiAi off,
     * no deferred frames, fast mode off, frame and model rendering on, detailed logs on, camera
     * off and high mode on.
     */
    public static class KSCreateCNNParam implements Serializable {
        public String strType = "Matting";
        public boolean useNeon = true;
        public boolean useOpenCL = false;
        public boolean useHiAi = false;
        public int numDeferredFrames = 0;
        public boolean fastMode = false;
        public boolean renderFrame = true;
        public boolean renderModel = true;
        public boolean showDetailLog = true;
        public boolean useCamera = false;
        public boolean useHigh = true;
    }

    /**
     * Pairs an integer index with an arbitrary object.
     */
    public static class KSPariObj implements Serializable {
        public int index;
        public Object obj;
    }

    /**
     * Builds a new LinkedList on every call, so callers can change it freely. It holds all 28 name
     * constants in declaration order.
     */
    public static List<String> getModelsList() {
        List<String> demoXXModelList = new LinkedList<>();
        demoXXModelList.add(KSMatting);
        demoXXModelList.add(KSSky);
        demoXXModelList.add(KSGesture);
        demoXXModelList.add(KSHair);
        demoXXModelList.add(KSFinger);
        demoXXModelList.add(KSHumanPose);
        demoXXModelList.add(KSLandmarks);
        demoXXModelList.add(KSHandpose);
        demoXXModelList.add(KSDetector);
        demoXXModelList.add(KSSceneClass);
        demoXXModelList.add(KSSalient);
        demoXXModelList.add(KSPlane);
        demoXXModelList.add(KSHDRNet);
        demoXXModelList.add(HandSeg);
        demoXXModelList.add(StyleTransfer);
        demoXXModelList.add(FaceSeg);
        demoXXModelList.add(TaskDetect);
        demoXXModelList.add(TaskPoint);
        demoXXModelList.add(HeadSeg);
        demoXXModelList.add(NailSeg);
        demoXXModelList.add(HumanParsing);
        demoXXModelList.add(ClothSeg);
        demoXXModelList.add(FaceSimilarity);
        demoXXModelList.add(FaceCluster);
        demoXXModelList.add(HumanKeyPoint);
        demoXXModelList.add(AnimalLandmarks);
        demoXXModelList.add(SkinSeg);
        demoXXModelList.add(FaceAttribute);
        return demoXXModelList;
    }

    /**
     * 取得Filter Type，以及切换Filter功能
     */
    public static int getFilterType(String strXXType) {
        // Matching ignores case, so hair and HAIR both give 2. A name not tested below, such as
        // SceneClass or an unknown string, falls through to 0, the same value as Matting. A null
        // argument throws NullPointerException because compareToIgnoreCase is called on it.
        int iDemoType = 0;
        if (strXXType.compareToIgnoreCase(KSMatting) == 0) {
            iDemoType = 0;
        } else if (strXXType.compareToIgnoreCase(KSSky) == 0) {
            // Codes do not follow list order: Sky, second in getModelsList, maps to 9.
            iDemoType = 9;
        } else if (strXXType.compareToIgnoreCase(KSGesture) == 0) {
            iDemoType = 1;
        } else if (strXXType.compareToIgnoreCase(KSHair) == 0) {
            iDemoType = 2;
        } else if (strXXType.compareToIgnoreCase(KSFinger) == 0) {
            iDemoType = 3;
        } else if (strXXType.compareToIgnoreCase(KSHumanPose) == 0) {
            iDemoType = 4;
        } else if (strXXType.compareToIgnoreCase(KSLandmarks) == 0) {
            iDemoType = 5;
        } else if (strXXType.compareToIgnoreCase(KSHandpose) == 0) {
            iDemoType = 12;
        } else if (strXXType.compareToIgnoreCase(KSDetector) == 0) {
            iDemoType = 24;
        } else if (strXXType.compareToIgnoreCase(KSPlane) == 0) {
            iDemoType = 17;
        }
        return iDemoType;
    }

    /**
     * These string values are the names that getFilterType accepts and getModelsList returns.
     * Matting also equals the default strType of KSCreateCNNParam.
     */
    public static final String KSMatting = "Matting";
    public static final String KSSky = "Sky";
    public static final String KSGesture = "Gesture";
    public static final String KSHair = "Hair";
    public static final String KSFinger = "Finger";
    public static final String KSHumanPose = "HumanPose";
    public static final String KSLandmarks = "Landmarks";
    public static final String KSHandpose = "Handpose";
    public static final String KSDetector = "Detector";
    public static final String KSSceneClass = "SceneClass";
    public static final String KSSalient = "Salient";
    public static final String KSPlane = "Plane";
    public static final String KSHDRNet = "HDRNet";
    public static final String HandSeg = "HandSeg";
    public static final String StyleTransfer = "StyleTransfer";
    public static final String FaceSeg = "FaceSeg";
    public static final String TaskDetect = "TaskDetect";
    public static final String TaskPoint = "TaskPoint";
    public static final String HeadSeg = "HeadSeg";
    public static final String NailSeg = "NailSeg";
    public static final String HumanParsing = "HumanParsing";
    public static final String ClothSeg = "ClothSeg";
    public static final String FaceSimilarity = "FaceSimilarity";
    public static final String FaceCluster = "FaceCluster";
    public static final String HumanKeyPoint = "HumanKeyPoint";
    public static final String AnimalLandmarks = "AnimalLandmarks";
    public static final String SkinSeg = "SkinSeg";
    public static final String FaceAttribute = "FaceAttribute";

}
