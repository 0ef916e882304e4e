/*
 * Describes one transition type: directory, icon, name, video_mix value, duration and a
 * disHeadAndTail flag. It is filled by Gson from JSON or built directly with the constructor, and
 * has no setters, so it does not change once built.
 */
package com.valtalix.android.kinder.camera.model;

import com.google.gson.annotations.SerializedName;

public class TransitionTypeConfig {

    @SerializedName("dir")
    private String dir;
    @SerializedName("icon")
    private String icon;
    @SerializedName("name")
    private String name;
    /**
     * The JSON key keeps the underscore, video_mix, while the getter is getVideoMix.
     */
    @SerializedName("video_mix")
    private float video_mix;
    @SerializedName("duration")
    private float duration;
    @SerializedName("disHeadAndTail")
    private boolean disHeadAndTail;

    /**
     * Used when code builds a config by hand; Gson does not call it when parsing, because the
     * class has no no-argument constructor.
     */
    public TransitionTypeConfig(String dir, String icon, String name, float video_mix, float duration,boolean disHeadAndTail) {
        this.dir = dir;
        this.icon = icon;
        this.name = name;
        this.video_mix = video_mix;
        this.duration = duration;
        this.disHeadAndTail=disHeadAndTail;
    }

    public String getDir() {
        return dir;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public float getVideoMix() {
        return video_mix;
    }

    public float getDuration() {
        return duration;
    }

    public boolean isDisHeadAndTail() {
        return disHeadAndTail;
    }
}
