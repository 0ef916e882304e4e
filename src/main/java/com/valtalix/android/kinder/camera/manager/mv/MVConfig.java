/*
 * Holds one MV template's settings as a Gson-mapped tree. Each section (template, music, face
 * decoration, text decoration, detection decoration, transition) binds to a JSON key through
 * @SerializedName and is created eagerly, so a freshly constructed object can be read without null
 * checks. Sections are returned by reference, so a setter call on one changes the shared config;
 * MVService relies on this to update IDs in place. updateByUser writes the four user-selectable
 * IDs in one call.
 */
package com.valtalix.android.kinder.camera.manager.mv;

import com.google.gson.annotations.SerializedName;
import com.google.gson.JsonObject;

import java.util.List;

public class MVConfig {

    private String mId;
    /**
     * MV 主目录
     */
    private String mMVDir;
    /**
     * Each section starts as an empty instance. When Gson builds the object through its
     * no-argument constructor, keys missing from the JSON leave these defaults in place.
     */
    @SerializedName("mv")
    private MVTemplateConfig mTemplateMV = new MVTemplateConfig();
    @SerializedName("music")
    private MusicConfig mMusicConfig = new MusicConfig();
    @SerializedName("face_decoration")
    private FaceMagicEffectConfig mFaceMagicEffectConfig = new FaceMagicEffectConfig();
    @SerializedName("text_decoration")
    private TextEffectConfig mTextEffectConfig = new TextEffectConfig();
    @SerializedName("detection_decoration")
    private DetectionEffectConfig mDetectionEffectConfig = new DetectionEffectConfig();
    @SerializedName("transition")
    private TransitionConfig mTransitionConfig = new TransitionConfig();

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMVTemplateDir(String mvTemplateDir) {
        this.mMVDir = mvTemplateDir;
    }

    public MVTemplateConfig getTemplateMV() {
        return mTemplateMV;
    }

    public MusicConfig getMusicConfig() {
        return mMusicConfig;
    }

    public FaceMagicEffectConfig getFaceMagicEffectConfig() {
        return mFaceMagicEffectConfig;
    }

    public TextEffectConfig getTextEffectConfig() {
        return mTextEffectConfig;
    }

    public DetectionEffectConfig getDetectionEffectConfig() {
        return mDetectionEffectConfig;
    }

    public TransitionConfig getTransitionConfig() {
        return mTransitionConfig;
    }

    public String getMVDir() {
        return mMVDir;
    }

    /**
     * Assigns the face, text, detection and music IDs straight to the section fields, first
     * re-creating any section that is null so the write can't throw. The template and transition
     * sections are left untouched. Every argument overwrites its slot, so updateByUser("a", null,
     * "b", "c") sets the text ID to null rather than keeping the old one.
     */
    public void updateByUser(String faceMagic, String textId, String detectionId, String musicID) {
        if (mFaceMagicEffectConfig == null) {
            mFaceMagicEffectConfig = new FaceMagicEffectConfig();
        }
        mFaceMagicEffectConfig.mFaceMagicID = faceMagic;

        if (mTextEffectConfig == null) {
            mTextEffectConfig = new TextEffectConfig();
        }
        mTextEffectConfig.mTextID = textId;

        if (mDetectionEffectConfig == null) {
            mDetectionEffectConfig = new DetectionEffectConfig();
        }
        mDetectionEffectConfig.mDetectionID = detectionId;

        if (mMusicConfig == null) {
            mMusicConfig = new MusicConfig();
        }
        mMusicConfig.mMusicID = musicID;
    }

    /**
     * Static nested, unlike the other sections, so it can be built without an MVConfig instance.
     * The segment list, types and masks have no initializer and stay null when their keys are
     * absent, so callers must check them before use.
     */
    public static class TransitionConfig {

        @SerializedName("segments")
        private List<TransitionSegmentConfig> mTransitionSegmentConfigs;

        @SerializedName("types")
        private JsonObject mTransitionTypes;

        /**
         * Enter and exit types start null and, like the segment list, can also be set from code
         * through their setters.
         */
        @SerializedName("exit")
        private String mExitTransitionType = null;

        @SerializedName("enter")
        private String mEnterTransitionType = null;

        /**
         * The mask and mask_h keys hold the vertical and horizontal variants of the transition
         * mask; there are no setters, so only parsing fills them.
         */
        @SerializedName("mask")
        private String mTransitionMaskVertical;

        @SerializedName("mask_h")
        private String mTransitionMaskHorizontal;

        public String getTransitionMaskVertical() {
            return mTransitionMaskVertical;
        }

        public String getTransitionMaskHorizontal() {
            return mTransitionMaskHorizontal;
        }

        public String getEnterTransitionType() {
            return mEnterTransitionType;
        }

        public void setEnterTransitionType(String enterTransitionType) {
            mEnterTransitionType = enterTransitionType;
        }

        public String getExitTransitionType() {
            return mExitTransitionType;
        }

        public void setExitTransitionType(String exitTransitionType) {
            mExitTransitionType = exitTransitionType;
        }

        public List<TransitionSegmentConfig> getTransitionSegmentConfigs() {
            return mTransitionSegmentConfigs;
        }

        public void setTransitionSegmentConfigs(List<TransitionSegmentConfig> transitionSegmentConfigs) {
            mTransitionSegmentConfigs = transitionSegmentConfigs;
        }

        public JsonObject getTransitionTypes() {
            return mTransitionTypes;
        }
    }

    /**
     * Describes one transition type by directory, display name, icon path and a video-mix flag. It
     * is an inner class rather than a static one, so creating one needs an enclosing MVConfig
     * instance.
     */
    public class TransitionSegmentTypeConfig {
        @SerializedName("dir")
        private String mTransitionDirPath;

        @SerializedName("name")
        private String mTransitionName;

        @SerializedName("icon")
        private String mTransitionIconPath;

        @SerializedName("video_mix")
        private boolean mTransitionVideoMix;

        public String getTransitionDirPath() {
            return mTransitionDirPath;
        }

        public String getTransitionIconPath() {
            return mTransitionIconPath;
        }

        public String getTransitionName() {
            return mTransitionName;
        }

        public boolean isTransitionVideoMix() {
            return mTransitionVideoMix;
        }
    }

    /**
     * One segment's transition type, read from the JSON key id.
     */
    public class TransitionSegmentConfig {
        @SerializedName("id")
        private String mSegmentTransitionType;

        public String getSegmentTransitionType() {
            return mSegmentTransitionType;
        }
    }

    public class MVTemplateConfig {
        @SerializedName("orientation")
        private int mSupportOrientationType;
        @SerializedName("dir")
        private String mMVPath;

        public int getSupportOrientationType() {
            return mSupportOrientationType;
        }

        public void setSupportOrientationType(int supportOrientationType) {
            mSupportOrientationType = supportOrientationType;
        }

        public String getMVPath() {
            return mMVPath;
        }
    }

    /**
     * The four ID sections share one shape: a single field mapped to the JSON key id, with a
     * getter and a setter. MVService and updateByUser write these IDs in place.
     */
    public class FaceMagicEffectConfig {
        @SerializedName("id")
        private String mFaceMagicID;

        public String getFaceMagicID() {
            return mFaceMagicID;
        }

        public void setFaceMagicID(String faceMagicID) {
            mFaceMagicID = faceMagicID;
        }
    }

    public class TextEffectConfig {
        @SerializedName("id")
        private String mTextID;

        public String getTextID() {
            return mTextID;
        }

        public void setTextID(String textID) {
            mTextID = textID;
        }
    }

    public class DetectionEffectConfig {
        @SerializedName("id")
        private String mDetectionID;

        public String getDetectionID() {
            return mDetectionID;
        }

        public void setDetectionID(String detectionID) {
            mDetectionID = detectionID;
        }
    }

    public class MusicConfig {
        @SerializedName("id")
        private String mMusicID;

        public String getMusicID() {
            return mMusicID;
        }

        public void setMusicID(String musicID) {
            mMusicID = musicID;
        }
    }
}
