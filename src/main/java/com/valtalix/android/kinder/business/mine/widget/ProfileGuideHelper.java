/*
 * Decides from the current user's card, held by HomeCardStore, whether the card is empty, and if
 * so shows an alert whose positive button opens MyCardEditActivity. The last dialog is kept to
 * tell whether one is still showing.
 */
package com.valtalix.android.kinder.business.mine.widget;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.StringUtils;

/**
 * Asks the user whose card has neither a video nor a photo to fill it in, and opens the card
 * editor when they agree. Shows at most one prompt at a time.
 */
public class ProfileGuideHelper {

    private final Activity activity;
    private AlertDialog dialog;

    public ProfileGuideHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // Nothing is shown while the activity is finishing.
        if (isShowing() || activity.isFinishing() || !isCardEmpty()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.profile_guide_message)
                .setPositiveButton(R.string.ok, (d, which) -> MyCardEditActivity.start(activity))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private static boolean isCardEmpty() {
        User user = HomeCardStore.getInstance().getMyFeedItem().userInfo;
        if (user == null) {
            // With no user loaded, the card is not treated as empty, so no prompt shows.
            return false;
        }
        VideoInfo video = user.headVideo;
        // A video counts when either its cover URL or its video URL is set.
        boolean hasVideo = video != null && !(StringUtils.isEmpty(video.getCoverImgUrl())
                && StringUtils.isEmpty(video.getVideoUrl()));
        return !hasVideo && (user.images == null || user.images.isEmpty());
    }
}
