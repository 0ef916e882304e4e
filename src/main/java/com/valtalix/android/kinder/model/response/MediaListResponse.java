/*
 * Fits a list that is already loaded into the PageModel paging contract, so paging code shows it
 * as one final page.
 */
package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.business.im.model.AlbumItem;
import com.valtalix.android.kinder.retrofit.c.PageModel;

import java.util.List;

/**
 * The device's media albums as one page: all of them arrive at once, so there is no next page.
 */
public class MediaListResponse implements PageModel<AlbumItem> {

    private final List<AlbumItem> albums;

    public MediaListResponse(List<AlbumItem> albums) {
        // The list is stored as given and getItems hands back that same reference; a null list
        // comes back as null.
        this.albums = albums;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public List<AlbumItem> getItems() {
        return albums;
    }
}
