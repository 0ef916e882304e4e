/*
 * Read-only holder of one deform setting, filled from JSON by Gson. Gson maps the keys name, mode
 * and intensity onto the three fields, and nothing in this class sets them.
 */
package com.valtalix.android.kinder.camera.manager.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeformModeConfig implements Serializable {

    @SerializedName(value = "name")
    String mName;

    @SerializedName(value = "mode")
    int mMode;

    @SerializedName(value = "intensity")
    float mIntensity;

    public float getIntensity() {
        return mIntensity;
    }

    public int getMode() {
        return mMode;
    }

    public String getName() {
        return mName;
    }
}
