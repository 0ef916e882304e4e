/*
 * Gson-mapped URL prefixes and resource version strings. clone gives a copy whose prefix list is
 * separate from the source list, so changing one does not affect the other. resetResourceVersion
 * clears the resource strings but keeps the prefixes.
 */
package com.valtalix.android.kinder.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Configuration Response for app
 */
public class ConfigResponse implements Serializable, Cloneable {

    private static final long serialVersionUID = -3467331090557395647L;

    @SerializedName("prefixes")
    public List<String> mUrlPrefixes;

    @SerializedName("model_resource")
    public String mModelResource;
    @SerializedName("filter_resource")
    public String mFilterResource;
    @SerializedName("image_theme_resource")
    public String mThemeResource;
    @SerializedName("effect_resource")
    public String mEffectResource;
    @SerializedName("magic_finger_resource")
    public String mMagicFingerResource;
    @SerializedName("human_detect_resource")
    public String mHumanDetectResource;

    @Override
    public ConfigResponse clone() {
        ConfigResponse response = null;
        try {
            // super.clone copies the fields shallowly; the list is copied below so the two objects
            // do not share it.
            response = (ConfigResponse) super.clone();
        } catch (CloneNotSupportedException ignore) {
            return response;
        }

        if (mUrlPrefixes != null) {
            // A null prefix list becomes an empty list in the clone, so the clone's list is never
            // null.
            response.mUrlPrefixes = new ArrayList<>(mUrlPrefixes);
        } else {
            response.mUrlPrefixes = new ArrayList<>();
        }

        return response;
    }

    /**
     * All six resource strings become null; mUrlPrefixes is left as it is.
     */
    public void resetResourceVersion() {
        mFilterResource = null;
        mThemeResource = null;
        mEffectResource = null;
        mMagicFingerResource = null;
        mModelResource = null;
        mHumanDetectResource = null;
    }
}
