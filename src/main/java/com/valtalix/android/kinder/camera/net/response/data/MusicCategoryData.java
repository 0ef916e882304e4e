/*
 * Holds the channel list of a category reply; each nested MusicChannel pairs an id with a display
 * name and has only getters.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import java.util.List;

/**
 * The music library's channels, shown as tabs; a channel's id is the query of its feed.
 */
public class MusicCategoryData {

    private List<MusicChannel> channels;

    public List<MusicChannel> getChannels() {
        return channels;
    }

    public static class MusicChannel {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
