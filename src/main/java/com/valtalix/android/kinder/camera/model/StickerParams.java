/*
 * Holds optional music and video entries, each carrying only a name, with a getter and setter for
 * each.
 */
package com.valtalix.android.kinder.camera.model;

public class StickerParams {

    private Param music;
    private Param video;

    public Param getVideo() {
        return video;
    }

    public void setVideo(Param video) {
        this.video = video;
    }

    public Param getMusic() {
        return music;
    }

    public void setMusic(Param music) {
        this.music = music;
    }

    /**
     * An inner rather than static nested class, so creating a Param needs an enclosing
     * StickerParams.
     */
    public class Param {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
