/*
 * Packs the image list and optional feed into a PreviewImageInfo and starts the preview activity
 * at the given page. It also defines the per-position transition-name scheme that the page
 * fragments use.
 */
package com.valtalix.android.kinder.business.image;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;

import com.valtalix.android.kinder.model.FeedInfo;
import com.valtalix.android.kinder.model.ThumbnailInfo;

import java.util.List;

import org.parceler.Parcels;

public class ImagePreviewLauncher {

    /**
     * Example: position 2 gives "helper_transition_name_2".
     */
    public static String getHelperTransitionName(int position) {
        return "helper_transition_name_" + position;
    }

    public static void start(@NonNull Activity activity,
                             @NonNull List<ThumbnailInfo> images,
                             @Nullable FeedInfo sourceFeed,
                             int position,
                             boolean supportLikeAnim) {
        // The like animation needs a feed to build the like event, so the call fails early
        // instead.
        if (supportLikeAnim && sourceFeed == null) {
            throw new IllegalArgumentException("If you want to support like anim, you must pass a valid feed.");
        }
        Intent intent = new Intent(activity, ImagePreviewActivity.class);
        intent.putExtra("extra_preview_items", Parcels.wrap(new PreviewImageInfo(sourceFeed, images)));
        intent.putExtra("extra_starting_item_position", position);
        intent.putExtra("extra_support_like_anim", supportLikeAnim);
        // Transition type and card position are not set here, so the activity falls back to 0 and
        // -1.
        ActivityCompat.startActivity(activity, intent, null);
    }

}
