/*
 * Pairs a long timestamp with one int value per material kind: music, sticker, mv and transition.
 * The fields are plain getter and setter pairs; UpdateInfo is a non-static inner class, so
 * building one directly needs an enclosing MaterialUpdateData.
 */
package com.valtalix.android.kinder.camera.net.response.data;

public class MaterialUpdateData {
    /**
     * Null until set; getUpdates() returns it unchanged, so callers must check it before reading
     * any kind.
     */
    private UpdateInfo updates;
    private long timestamp;

    public UpdateInfo getUpdates() {
        return updates;
    }

    public void setUpdates(UpdateInfo updates) {
        this.updates = updates;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public class UpdateInfo {
        private int music;
        private int sticker;
        private int mv;
        private int transition;

        public int getMusic() {
            return music;
        }

        public void setMusic(int music) {
            this.music = music;
        }

        public int getSticker() {
            return sticker;
        }

        public void setSticker(int sticker) {
            this.sticker = sticker;
        }

        public int getMv() {
            return mv;
        }

        public void setMv(int mv) {
            this.mv = mv;
        }

        public int getTransition() {
            return transition;
        }

        public void setTransition(int transition) {
            this.transition = transition;
        }
    }
}
