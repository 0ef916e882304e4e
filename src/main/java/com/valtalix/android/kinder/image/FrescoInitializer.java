package com.valtalix.android.kinder.image;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.valtalix.android.kinder.image.fresco.ImageCacheKeyFactory;

/**
 * Sets up Fresco once for the process, with the app's cache keys (which ignore "tag" query
 * parameters) and down-sampling of large images.
 */
public class FrescoInitializer {

    public static synchronized void initialize(Context context) {
        if (Fresco.hasBeenInitialized()) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(appContext)
                .setCacheKeyFactory(new ImageCacheKeyFactory())
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(appContext, config);
    }

    public static void init(Context context) {
        initialize(context);
    }
}
