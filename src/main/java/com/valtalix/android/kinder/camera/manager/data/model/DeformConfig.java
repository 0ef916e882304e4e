/*
 * Holds thirteen face-shape deformation settings, each a DeformModeConfig with a name, mode and
 * intensity, kept both in an ordered list and in one named field per setting. Three temp values
 * hold the panel's working enlarge-eye, thin-face and jaw values. getDeformConfig loads one shared
 * instance from CacheManager or builds defaults; the UI adjusts the temps through setters;
 * commitDeformData copies the temps into the matching settings and saves under CACHE_KEY only when
 * something changed. getDeformModeConfigsMap turns the list into a mode-to-intensity map for
 * lookup by mode.
 */
package com.valtalix.android.kinder.camera.manager.data.model;

import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.storage.cache.CacheManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述: 美型相关配置
 */
public class DeformConfig implements Serializable {

    /**
     * Holds the same objects as the named fields below, in mode order 0 to 12, so changing an
     * intensity through a field also changes the list entry and any map built from it afterwards.
     */
    private List<DeformModeConfig> mDeformModeConfigs;

    /**
     * Working values edited by the panel; they reach the deform settings only through
     * commitDeformData, where the enlarge-eye value is written to both eye width and eye height.
     */
    private float mTempEnlargeEye;//大眼
    private float mTempThinFace;//瘦脸
    private float mTempJaw;//下巴

    private DeformModeConfig mEyeDistance;//眼睛距离
    private DeformModeConfig mEyeSizeX;//眼睛宽度
    private DeformModeConfig mEyeSizeY;//眼睛高度
    private DeformModeConfig mMouthSizeX;//嘴巴宽度
    private DeformModeConfig mMouthSizeY;//嘴巴厚度
    private DeformModeConfig mCanthus;//内外眼角
    private DeformModeConfig mThinFace;//瘦脸
    private DeformModeConfig mCutFace;//削脸
    private DeformModeConfig mTinyFace;//小脸
    private DeformModeConfig mJaw;//下巴
    private DeformModeConfig mThinNose;//瘦鼻
    private DeformModeConfig mLongNose;//鼻子长度
    private DeformModeConfig mForHead;//额头

    /**
     * Added to the current time to form the absolute expiry passed to CacheManager.put on each
     * save.
     */
    private static final long CACHE_EXPIRED_DURATION = 1827387392L;
    public static final String CACHE_KEY = "deform_config";//美型参数配置缓存

    /**
     * sModes and sIntensities are read together by index in init and must both keep thirteen
     * entries; e.g. index 6 gives the thin-face setting mode 6 and intensity 0.58.
     */
    private static final int[] sModes = new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};

    private static final float[] sIntensities = new float[]{0.0F, 0.37F, 0.37F, 0.1F, 0.1F, 0.0F, 0.58F, 0.11F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F};

    /**
     * Set lazily by getDeformConfig and then reused, so all callers share one instance and its
     * temp edits.
     */
    private static transient DeformConfig mCurrentDeformConfig;

    public static boolean commitDeformData() {
        DeformConfig deformConfig = DeformConfig.getDeformConfig();

        // The enlarge-eye temp is compared with eye height, and on commit it is written into both
        // eye width and eye height, leaving the two equal afterwards.
        boolean isModifyEnlargeEye = deformConfig.mEyeSizeY.mIntensity != deformConfig.mTempEnlargeEye ? true : false;
        boolean isModifyThinFace = deformConfig.mThinFace.mIntensity != deformConfig.mTempThinFace ? true : false;
        boolean isModifyJaw = deformConfig.mJaw.mIntensity != deformConfig.mTempJaw ? true : false;

        // Floats compare exactly; e.g. thin face committed at 0.58 with temp 0.7 differs, so all
        // four targets are overwritten from the temps, the config is saved and true is returned;
        // with no difference nothing is written and false is returned.
        boolean isModify = isModifyEnlargeEye || isModifyThinFace || isModifyJaw ? true : false;

        if (isModify) {
            deformConfig.mEyeSizeX.mIntensity = deformConfig.mTempEnlargeEye;
            deformConfig.mEyeSizeY.mIntensity = deformConfig.mTempEnlargeEye;
            deformConfig.mThinFace.mIntensity = deformConfig.mTempThinFace;
            deformConfig.mJaw.mIntensity = deformConfig.mTempJaw;
            DeformConfig.saveDeformConfig(deformConfig);
        }

        return isModify;

    }

    /**
     * Reads from CacheManager only while the static field is null and falls back to a
     * default-built config, so the result is never null.
     */
    public static DeformConfig getDeformConfig() {
        if (mCurrentDeformConfig == null) {
            mCurrentDeformConfig = CacheManager.getInstance().get(CACHE_KEY, DeformConfig.class);

            if (mCurrentDeformConfig == null) {
                mCurrentDeformConfig = new DeformConfig();
            }
        }

        return mCurrentDeformConfig;
    }

    public static void saveDeformConfig(DeformConfig deformConfig) {
        CacheManager.getInstance().put(CACHE_KEY, deformConfig, DeformConfig.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
    }

    /**
     * init must precede initConfig, which reads the eye width, thin face and jaw objects that init
     * creates; in the other order those fields would still be null when read.
     */
    public DeformConfig() {
        init();
        initConfig();
    }

    /**
     * Replaces the list and all thirteen field objects with defaults, so calling it again discards
     * earlier intensities; the temp fields keep their old values until initConfig runs.
     */
    public void init() {
        mDeformModeConfigs = new ArrayList<>();

        mEyeDistance = new DeformModeConfig();
        mEyeDistance.mName = "眼间距";
        mEyeDistance.mIntensity = sIntensities[0];
        mEyeDistance.mMode = sModes[0];
        mDeformModeConfigs.add(mEyeDistance);

        mEyeSizeX = new DeformModeConfig();
        mEyeSizeX.mIntensity = sIntensities[1];
        mEyeSizeX.mName = "眼宽";
        mEyeSizeX.mMode = sModes[1];
        mDeformModeConfigs.add(mEyeSizeX);

        mEyeSizeY = new DeformModeConfig();
        mEyeSizeY.mIntensity = sIntensities[2];
        mEyeSizeY.mMode = sModes[2];
        mEyeSizeY.mName = "眼高";
        mDeformModeConfigs.add(mEyeSizeY);

        mMouthSizeX = new DeformModeConfig();
        mMouthSizeX.mIntensity = sIntensities[3];
        mMouthSizeX.mMode = sModes[3];
        mMouthSizeX.mName = "嘴长";
        mDeformModeConfigs.add(mMouthSizeX);

        mMouthSizeY = new DeformModeConfig();
        mMouthSizeY.mIntensity = sIntensities[4];
        mMouthSizeY.mMode = sModes[4];
        mMouthSizeY.mName = "嘴厚";
        mDeformModeConfigs.add(mMouthSizeY);

        mCanthus = new DeformModeConfig();
        mCanthus.mIntensity = sIntensities[5];
        mCanthus.mMode = sModes[5];
        mCanthus.mName = "眼角";
        mDeformModeConfigs.add(mCanthus);

        mThinFace = new DeformModeConfig();
        mThinFace.mIntensity = sIntensities[6];
        mThinFace.mMode = sModes[6];
        mThinFace.mName = "瘦脸";
        mDeformModeConfigs.add(mThinFace);

        mCutFace = new DeformModeConfig();
        mCutFace.mIntensity = sIntensities[7];
        mCutFace.mMode = sModes[7];
        mCutFace.mName = "削脸";
        mDeformModeConfigs.add(mCutFace);

        mTinyFace = new DeformModeConfig();
        mTinyFace.mIntensity = sIntensities[8];
        mTinyFace.mMode = sModes[8];
        mTinyFace.mName = "小脸";
        mDeformModeConfigs.add(mTinyFace);

        mJaw = new DeformModeConfig();
        mJaw.mIntensity = sIntensities[9];
        mJaw.mMode = sModes[9];
        mJaw.mName = "下巴";
        mDeformModeConfigs.add(mJaw);

        mThinNose = new DeformModeConfig();
        mThinNose.mIntensity = sIntensities[10];
        mThinNose.mMode = sModes[10];
        mThinNose.mName = "瘦鼻";
        mDeformModeConfigs.add(mThinNose);

        mLongNose = new DeformModeConfig();
        mLongNose.mIntensity = sIntensities[11];
        mLongNose.mMode = sModes[11];
        mLongNose.mName = "长鼻";
        mDeformModeConfigs.add(mLongNose);

        mForHead = new DeformModeConfig();
        mForHead.mIntensity = sIntensities[12];
        mForHead.mMode = sModes[12];
        mForHead.mName = "额头";
        mDeformModeConfigs.add(mForHead);

    }

    /**
     * Seeds the temps from the current settings: on a fresh config enlarge eye becomes 0.37, thin
     * face 0.58 and jaw 0.0.
     */
    public void initConfig() {
        mTempEnlargeEye = mEyeSizeX.getIntensity();
        mTempThinFace = mThinFace.getIntensity();
        mTempJaw = mJaw.getIntensity();
    }

    public List<DeformModeConfig> getDeformModeConfigs() {
        return mDeformModeConfigs;
    }

    /**
     * Builds a new map on each call; modes 0 to 12 are distinct, so no entry overwrites another,
     * and when CollectionUtils.isEmpty reports the list empty the map comes back empty.
     */
    public Map<Integer, Float> getDeformModeConfigsMap() {
        Map<Integer, Float> deformModeConfigMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(mDeformModeConfigs)) {
            for (DeformModeConfig deformModeConfig : mDeformModeConfigs) {
                deformModeConfigMap.put(deformModeConfig.mMode, deformModeConfig.mIntensity);
            }
        }
        return deformModeConfigMap;
    }


    public DeformModeConfig getEyeDistance() {
        return mEyeDistance;
    }

    public DeformModeConfig getEyeSizeX() {
        return mEyeSizeX;
    }

    public DeformModeConfig getEyeSizeY() {
        return mEyeSizeY;
    }

    public DeformModeConfig getMouthSizeX() {
        return mMouthSizeX;
    }

    public DeformModeConfig getMouthSizeY() {
        return mMouthSizeY;
    }

    public DeformModeConfig getCanthus() {
        return mCanthus;
    }

    public DeformModeConfig getThinFace() {
        return mThinFace;
    }

    public DeformModeConfig getCutFace() {
        return mCutFace;
    }

    public DeformModeConfig getTinyFace() {
        return mTinyFace;
    }

    public DeformModeConfig getJaw() {
        return mJaw;
    }

    public DeformModeConfig getThinNose() {
        return mThinNose;
    }

    public DeformModeConfig getLongNose() {
        return mLongNose;
    }

    public DeformModeConfig getForHead() {
        return mForHead;
    }

    public float getTempEnlargeEye() {
        return mTempEnlargeEye;
    }

    public void setTempEnlargeEye(float tempEnlargeEye) {
        this.mTempEnlargeEye = tempEnlargeEye;
    }

    public float getTempThinFace() {
        return mTempThinFace;
    }

    public void setTempThinFace(float tempThinFace) {
        this.mTempThinFace = tempThinFace;
    }

    public float getTempJaw() {
        return mTempJaw;
    }

    public void setTempJaw(float tempJaw) {
        this.mTempJaw = tempJaw;
    }

}
