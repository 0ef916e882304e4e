/*
 * Carries the images to preview and the feed they came from, between the launcher and the preview
 * activity. Public fields and a no-arg constructor let the parcel reader rebuild it field by
 * field.
 */
package com.valtalix.android.kinder.business.image;

import com.valtalix.android.kinder.model.FeedInfo;
import com.valtalix.android.kinder.model.ThumbnailInfo;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class PreviewImageInfo {
    public List<ThumbnailInfo> images;

    public FeedInfo feedInfo;

    public PreviewImageInfo() {

    }

    public PreviewImageInfo(List<ThumbnailInfo> images) {
        this.images = images;
    }

    public PreviewImageInfo(FeedInfo feedInfo, List<ThumbnailInfo> images) {
        this.feedInfo = feedInfo;
        this.images = images;
    }
}
