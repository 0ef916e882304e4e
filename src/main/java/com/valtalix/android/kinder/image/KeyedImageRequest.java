package com.valtalix.android.kinder.image;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * An image request that names its own cache key, for a source whose URL changes while the image
 * stays the same.
 */
public class KeyedImageRequest extends ImageRequest {
    private final String uriString;

    public KeyedImageRequest(ImageRequestBuilder builder, String uriString) {
        super(builder);
        this.uriString = uriString;
    }

    public String getUriString() {
        return uriString;
    }
}
