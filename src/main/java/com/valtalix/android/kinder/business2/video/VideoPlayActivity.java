/*
 * Opens a full-screen player for one Moment's video from a tapped view. It carries that view's
 * screen bounds into the player fragment for an enter animation, and returns the playback position
 * to the caller when closing. The public start overloads all funnel into startActivity2, which
 * checks its inputs, builds the intent from the Moment, records the source bounds in static
 * fields, and launches through ActivityResults with a scene transition. Those static fields are
 * the hand-off: saveSourceRect must run before the new instance's onCreate copies sourceRect into
 * the fragment declared in the layout.
 */
package com.valtalix.android.kinder.business2.video;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business2.video.view.AnimationFrameLayout;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.UserKwaiListActivity;
import com.valtalix.android.kinder.utils.ActivityResults;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.velbeno.utility.callback.ActivityCallback;

import org.parceler.Parcels;

public class VideoPlayActivity extends BaseActivity {
    private VideoInfo videoInfo;
    /**
     * Stays 0 unless the intent carries video_source; generateIntent only ever writes 1, which
     * enables the side-swipe to the author's list.
     */
    private int videoSource = 0;

    /**
     * Static because the start methods run without an instance; saveSourceRect writes it just
     * before launch and the next onCreate reads it.
     */
    private static Rect sourceRect = null;
    private static int sourcePosition;
    /**
     * A per-instance copy of sourceRect; the copy matters because the fragment's setSourceInfo
     * halves the width and height of the rect it is given, which would otherwise alter the static.
     */
    private Rect sharedRect;
    private static int sourceOffsetX;
    private static int sourceOffsetY;

    AnimationFrameLayout frameLayout;
    private VideoPlayFragment videoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resource ids turn off the window enter animation; the fragment plays its own
        // grow-from-source animation instead.
        overridePendingTransition(0, 0);
        setContentView(R.layout.video_play_activity);


        StatusBarUtils.setTranslucent(this, null);
        StatusBarUtils.fitStatusBar(this);

        // Copied before initViews, which hands sharedRect to the fragment; when no rect was saved
        // it stays null and the fragment skips its enter animation.
        if (sourceRect != null) {
            sharedRect = new Rect(sourceRect);
        }


        parseIntent();
        initViews();
    }

    @Override
    protected String getPageName() {
        return "VIDEO_PLAYING";
    }

    private void parseIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Parcelable parcelable = intent.getParcelableExtra("video");
            videoInfo = Parcels.unwrap(parcelable);
            videoSource = intent.getIntExtra("video_source", 0);
        }
    }


    private void initViews() {
        frameLayout = findViewById(R.id.frame_layout);
        frameLayout.setDefaultExitScale(0.8f);
        frameLayout.setAnimationListener(new AnimationFrameLayout.AnimationListener() {
            @Override
            public void onExit() {
                // The exit gesture takes the same path as the back key.
                onBackPressed();
            }

            @Override
            public void onSideSwipe() {
                // Only intents marked with video_source 1 open the author's list, using the userId
                // and videoName that generateIntent copied from the author info.
                if (videoSource == 1 && videoInfo != null) {
                    UserKwaiListActivity.open(VideoPlayActivity.this, videoInfo.userId, videoInfo.videoName, 0);
                    videoFragment.hideVideoGuide();
                }
            }

            @Override
            public void onDragStart() {
                if (videoFragment != null) {
                    videoFragment.hideControls();
                }
            }

            @Override
            public void onDragEnd() {
                if (videoFragment != null) {
                    videoFragment.showControls();
                }
            }
        });

        // The fragment comes from the layout, so it already exists after setContentView;
        // setSourceInfo still runs before the first draw, when the fragment's pre-draw listener
        // reads the rect.
        videoFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentById(R.id.video_fragment);
        videoFragment.setUserVisibleHint(true);
        videoFragment.setSourceInfo(sourcePosition, sharedRect);
    }

    @Override
    public void finish() {
        // getCurrentPosition gives -1 unless a player is actively playing, so a paused or missing
        // player leaves the result unset; playing at 12000 ms returns RESULT_OK with video_seek_ts
        // 12000.
        long currentPosition = videoFragment.getCurrentPosition();
        if (currentPosition >= 0) {
            Intent intent = new Intent();
            intent.putExtra("video_seek_ts", currentPosition);
            setResult(RESULT_OK, intent);
            Logger.info("VideoPlayActivity", "curPos=" + currentPosition);
        }
        super.finish();
        // Called after super.finish so the closing animation is suppressed as well.
        overridePendingTransition(0, 0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    public static void start(Activity activity, int fromFollowPage, Moment moment, int position, @NonNull View sourceView) {
        // Passes no callback and a start position of 0; fromFollowPage feeds the video_source rule
        // in generateIntent.
        startActivity2(activity, null, moment, position, sourceView, 0L, fromFollowPage);
    }

    public static void start(Activity activity, @Nullable ActivityCallback callback, Moment moment, int position,
                             @NonNull View sourceView) {
        start(activity, callback, moment, position, sourceView, 0L);
    }

    public static void start(Activity activity, @Nullable ActivityCallback callback, Moment moment, int position,
                             @NonNull View sourceView, long startPosition) {
        // -1 for fromFollowPage is none of 0, 4 or 5, so it never blocks the video_source flag.
        startActivity2(activity, callback, moment, position, sourceView, startPosition, -1);
    }

    private static void startActivity2(Activity activity, ActivityCallback callback, Moment moment, int position,
                                       @NonNull View sourceView, long startPosition, int fromFollowPage) {
        // Returns without logging or launching while LiveWindowService reports it is running.
        if (LiveWindowService.isRunning()) {
            return;
        }
        if (activity == null || activity.isFinishing() || sourceView == null || moment == null) {
            Logger.error("VideoPlayActivity", "startActivity param empty");
            return;
        }

        Intent intent = generateIntent(activity, moment, startPosition, fromFollowPage);
        if (intent == null) {
            Logger.error("VideoPlayActivity", "startActivity param empty");
            return;
        }

        // Must happen before the launch, since the new activity reads the static bounds in
        // onCreate; both offsets are always 0 here.
        saveSourceRect(position, sourceView, 0, 0);


        // The tapped view becomes the shared element under the name "sharedView", which a view in
        // the launched layout must carry as its transition name to be matched.
        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(activity,
                sourceView, "sharedView");
        ActivityResults.start(activity, intent, options.toBundle(), callback);

        activity.overridePendingTransition(R.anim.slide_immobile, R.anim.slide_immobile);
    }

    /**
     * Writes the author's avatar, name and id, plus the content, into moment.videoInfo in place,
     * so the caller's Moment changes too; moment.videoInfo is dereferenced without a check.
     */
    private static Intent generateIntent(Context ctx, Moment moment, long startPosition, int fromFollowPage) {
        Intent result = new Intent(ctx, VideoPlayActivity.class);

        if (moment.authorInfo != null) {
            moment.videoInfo.videoAvatar = moment.authorInfo.getAvatar();
            moment.videoInfo.videoName = moment.authorInfo.name;
            moment.videoInfo.userId = moment.getAuthorId();
        } else {
            Logger.warn("VideoPlayActivity", "generateIntent moment.authorInfo null");
        }
        moment.videoInfo.videoContent = moment.getContent();
        result.putExtra("video", Parcels.wrap(moment.videoInfo));

        // Zero or negative positions are left out, and the fragment then reads its default of 0.
        if (startPosition > 0) {
            result.putExtra("video_seek_ts", startPosition);
        }

        // A Moment with source 3 opened through an overload that passes -1 gets video_source 1;
        // the same Moment with fromFollowPage 4, or launched from UserKwaiListActivity, gets none.
        if (moment.source == 3
                && !(ctx instanceof UserKwaiListActivity)
                && fromFollowPage != 0 && fromFollowPage != 4 && fromFollowPage != 5) {
            result.putExtra("video_source", 1);
        }

        return result;
    }

    /**
     * Uses screen coordinates, not parent-relative ones: a 200x150 view whose top-left sits at
     * (40, 300) on screen is stored as Rect(40, 300, 240, 450).
     */
    private static void saveSourceRect(int position, View sourceView, int offsetX, int offsetY) {

        int[] location = new int[2];
        sourceView.getLocationOnScreen(location);
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + sourceView.getWidth();
        rect.bottom = rect.top + sourceView.getHeight();
        sourceRect = rect;
        VideoPlayActivity.sourcePosition = position;

        VideoPlayActivity.sourceOffsetX = offsetX;
        VideoPlayActivity.sourceOffsetY = offsetY;
    }
}
