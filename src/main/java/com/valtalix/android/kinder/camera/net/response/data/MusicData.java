/*
 * A page holder with no setters: it carries the tracks of one page and the cursor to pass back to
 * get the page after it.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import java.util.List;

/**
 * One page of a music feed. nextCursor asks for the next page; "-1" means there is none.
 */
public class MusicData {

    private List<MusicInfo> feeds;
    private String nextCursor;

    public List<MusicInfo> getFeeds() {
        return feeds;
    }

    public String getNextCursor() {
        return nextCursor;
    }
}
