/*
 * Singleton holding edit state: video infos, a resolution pair, a scale and an enabled flag. The
 * nested holder class creates the instance when getInstance is first called, and class
 * initialization makes that creation thread-safe.
 */
package com.valtalix.android.kinder.camera.video.transition;

import com.valtalix.android.kinder.camera.model.VideoInfo;

import java.util.ArrayList;

public class EditSession {

    private ArrayList<VideoInfo> videoInfos;
    /**
     * Starts as a two-element array of zeros; setResolution replaces the reference rather than
     * copying values into the array.
     */
    private int[] resolution = new int[2];
    private float scale;
    private boolean enabled;

    public static EditSession getInstance() {
        return SessionHolder.instance;
    }

    public void setResolution(int[] resolution) {
        this.resolution = resolution;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public ArrayList<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    public int[] getResolution() {
        return resolution;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getScale() {
        return scale;
    }


    private static class SessionHolder {
        private static EditSession instance = new EditSession();
    }

    private EditSession() {

    }
}
