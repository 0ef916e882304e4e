/*
 * Carries the settings for one recording in a mutable RecordingConfig. Path and audio come from
 * the constructor. Speed is 1.0, rotation 0, mirroring off, time offset 0 and record mode default
 * until changed.
 */
package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.RecordMode;

public class RecordingOptions {
    public static class RecordingConfig {
        public RecordingConfig(String path, boolean audioEnabled) {
            this.path = path;
            this.audioEnabled = audioEnabled;
        }

        private boolean audioEnabled;

        public boolean getAudioEnabled() {
            return audioEnabled;
        }

        public void setAudioEnabled(boolean audioEnabled) {
            this.audioEnabled = audioEnabled;
        }

        private float speed = 1.0f;

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        /**
         * MediaRecorderImpl.startRecording fills this from its cameraOrientation argument.
         */
        private int rotation = 0;

        public int getRotation() {
            return rotation;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        private boolean mirrored = false;

        public boolean getMirrored() {
            return mirrored;
        }

        public void setMirrored(boolean mirrored) {
            this.mirrored = mirrored;
        }

        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * There is no setter, so the offset stays 0 and MediaRecorderImpl's start time is just
         * TimeUtils.now().
         */
        private long timeOffset = 0;

        public long getTimeOffset() {
            return timeOffset;
        }

        /**
         * There is no setter, so every config is passed to native code with the kDefault mode.
         */
        private RecordMode mode = RecordMode.kDefault;

        public RecordMode getMode() {
            return mode;
        }

    }
}
