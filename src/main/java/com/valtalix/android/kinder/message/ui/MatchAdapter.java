/*
 * Shows a three-column grid of match cards backed by a list of FeedItem. Items with a video URL
 * get the video card layout and the rest get the image layout, while a single MatchItemPresenter
 * type serves both. That presenter sizes the card at 3:4 from the shared itemWidth, plays a muted
 * looping head video or shows its cover, and fills in the name and online text. A tap opens the
 * profile and logs an event, and a long press vibrates and opens the match menu. The timeout flag
 * decides whether cards carry the time-out mark. resume, pause and release forward to the base
 * adapter's resumeAll, pauseAll and releaseHolders.
 */
package com.valtalix.android.kinder.message.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.kanas.Kanas;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.message.bridge.IndexedGifEmoji;
import com.valtalix.android.kinder.message.bridge.MatchCallback;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchAdapter extends BaseRecyclerAdapter2 {

    /**
     * Set from the constructor's valid argument. When it is false, every card shows the time-out
     * mark.
     */
    private boolean timeout;
    private List<FeedItem> feedItems;
    private MatchCallback listener;

    /**
     * Static, so each new adapter recomputes a width that all instances and their presenters
     * share.
     */
    private static int itemWidth;
    /**
     * Starts null and is set to false by the first constructor. It is private, and nothing in this
     * class sets it to true.
     */
    private static Boolean playVideo;

    /**
     * valid: the list of current matches (true) or of timed-out ones (false), whose cards show the
     * time-out mark.
     */
    public MatchAdapter(MatchCallback listener, boolean valid) {
        this.listener = listener;
        this.timeout = valid;
        // Three cards a row with 4dp gaps.
        itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16)) / 3;
        if (playVideo == null) {
            playVideo = Boolean.FALSE;
        }
    }

    /** append adds a page after the loaded ones; otherwise the items replace them. */
    public void updateItems(List<FeedItem> items, boolean append) {
        // Example: with 20 items loaded, append true plus 20 new items gives 40. Append false
        // drops the old 20 and keeps only the new ones. The whole list is redrawn in both cases.
        if (feedItems == null || !append) {
            feedItems = new ArrayList<>();
        }
        feedItems.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(String userId) {
        if (feedItems == null) {
            return;
        }
        // Only the first item whose user id matches is removed, and items without userInfo are
        // skipped.
        for (int i = 0; i < feedItems.size(); i++) {
            FeedItem item = feedItems.get(i);
            if (item.userInfo != null && userId.equals(item.userInfo.userId)) {
                feedItems.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    public void resume() {
        resumeAll();
    }

    public void pause() {
        pauseAll();
    }

    public void release() {
        releaseHolders();
    }

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs args) {
        return createMatchModel(args);
    }

    @Nullable
    public Object getItemAt(int position) {
        return getItem(position);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        View ret;
        // View type 0 is the image card. Any other type gets the layout used for items with a
        // video URL.
        if (viewType == 0) {
            ret = ScreenUtils.inflate(parent, R.layout.layout_match_item_image);
        } else {
            Logger.debug("MatchAdapter", "onCreateView video");
            ret = ScreenUtils.inflate(parent, R.layout.layout_match_item);
        }

        return ret;
    }

    /**
     * Returns null, rather than throwing, past the end of the list or before any items are loaded.
     */
    @Nullable
    public FeedItem getItem(int position) {
        if (feedItems != null && feedItems.size() > position) {
            return feedItems.get(position);
        }
        return null;
    }

    public IndexedGifEmoji createMatchModel(PresenterViewHolder.BindArgs args) {
        return new IndexedGifEmoji(listener, args.position);
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        return new MatchItemPresenter();
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem item = getItem(position);
        // Returns 1 only for an item whose video URL is not empty, while playVideo is
        // false. Null and out-of-range items get 0.
        if (item != null && !StringUtils.isEmpty(item.getVideoUrl()) && !playVideo) {
            return 1;
        }

        return 0;
    }



    @Override
    public int getItemCount() {
        // Zero until updateItems is first called.
        return feedItems == null ? 0 : feedItems.size();
    }

    /**
     * One presenter per card. feedItem, clickListener and position are read by onBind and its
     * listeners. playing records whether this bind started a video, and onPause and onResume
     * depend on it.
     */
    public class MatchItemPresenter extends ImageBackgroundPresenter {

        @Nullable
        @BindView(R.id.user_video)
        CardVideoPlayerView playerView;
        @Nullable
        @BindView(R.id.user_image)
        KwaiImageView imageView;
        @BindView(R.id.user_name)
        TextView nameView;
        @BindView(R.id.view_video_shade)
        View shadeView;
        @BindView(R.id.user_online_time)
        TextView onlineView;
        @BindView(R.id.view_match_super)
        View superIcon;
        @BindView(R.id.view_match_timeout)
        View timeOutView;

        FeedItem feedItem;
        MatchCallback clickListener;
        int position;

        private boolean playing;
        private boolean hasVideo;

        @Override
        protected void onBind() {
            // The player and the image view are optional in the layouts, so each is sized only if
            // present. The shade always takes the full 3:4 card size.
            if (playerView != null) {
                playerView.getLayoutParams().width = itemWidth;
                playerView.getLayoutParams().height = itemWidth * 4 / 3;
            }
            if (imageView != null) {
                imageView.getLayoutParams().width = itemWidth;
                imageView.getLayoutParams().height = itemWidth * 4 / 3;
            }
            shadeView.getLayoutParams().width = itemWidth;
            shadeView.getLayoutParams().height = itemWidth * 4 / 3;

            // Without a head video, no media is bound. With one, a player gets the cover as its
            // poster and starts the video when the URL is not empty, while an image-only layout
            // just loads the cover.
            if (feedItem.userInfo.headVideo != null) {
                String videoUrl = feedItem.userInfo.headVideo.getVideoUrl();
                hasVideo = !StringUtils.isEmpty(videoUrl);
                if (playerView != null) {
                    playerView.setPosterUri(feedItem.userInfo.headVideo.getCoverImgUrl(), itemWidth, itemWidth * 4 / 3);
                    if (hasVideo) {
                        playing = true;
                        // Playback is muted and looped and scaled for the 3:4 card. The MD5 of the
                        // URL is the cache key, so a given URL always maps to the same key.
                        playerView.setTextureScale(4.0f / 3, false);
                        playerView.setAudioEnabled(false);
                        playerView.setLooping(true);
                        String cacheKey = Md5Util.md5Hex(videoUrl);
                        playerView.playUrl(videoUrl, "", cacheKey);
                    } else {
                        playing = false;
                    }
                } else if (imageView != null) {
                    imageView.bindUrl(feedItem.userInfo.headVideo.getCoverImgUrl(),itemWidth, itemWidth * 4 / 3);
                }
            }

            nameView.setText(feedItem.userInfo.getName());

            // An online user is formatted with lastLoginTs -1, and that value is written back into
            // the FeedItem itself.
            if (feedItem.onlineStatus) {
                feedItem.lastLoginTs = -1;
            }
            onlineView.setText(TimeFormatter.formatOnlineStatus(feedItem.lastLoginTs));

            // The event is logged even when no callback is set. card_type is 2 for a card with a
            // video and 1 otherwise, and show_video is 1 while playing and 2 otherwise.
            ClickUtils.setOnClickListener(shadeView, view -> {
                if (clickListener != null) {
                    clickListener.showUserProfile(feedItem.userInfo.userId);
                }
                Bundle params = new Bundle();
                params.putString("target", feedItem.userInfo.userId);
                params.putInt("location", position);
                params.putInt("card_type", hasVideo ? 2 : 1);
                params.putInt("show_video", playing ? 1 : 2);
                Kanas.get().addTaskEvent("CLICK_C2C_ALL_MATCH", params);
            });

            // Returning true consumes the long press, so the tap handler does not fire as well.
            shadeView.setOnLongClickListener(v -> {
                if (j() != null) {
                    vibrate(j());
                }

                if (clickListener != null) {
                    clickListener.showMatchMenu(feedItem.userInfo.userId, feedItem.userInfo.getName());
                }

                return true;
            });

            if (feedItem.superLike) {
                ViewUtils.show(superIcon);
            } else {
                ViewUtils.makeInvisible(superIcon);
            }

            // When timeout is false, the super-like icon is hidden whatever superLike says.
            // Example: a super-liked item shows the icon in the valid list, but only the time-out
            // mark in the other list.
            if (!timeout) {
                ViewUtils.makeInvisible(superIcon);
                ViewUtils.show(timeOutView);
            } else {
                ViewUtils.makeInvisible(timeOutView);
            }
        }

        private void vibrate(Context context) {
            // When no vibrator service is returned there is no feedback; otherwise the device
            // gives a 50ms pulse.
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                vibrator.vibrate(50L);
            }
        }

        @Override
        public void onPause() {
            // onPause and onResume act only when this bind started a video and the layout has a
            // player.
            if (playing && playerView != null) {
                playerView.pause();
            }
        }

        @Override
        public void onResume() {
            if (playing && playerView != null) {
                playerView.start();
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Stops and then releases the player. An image-only layout has no player to free.
            if (playerView != null) {
                playerView.stop();
                playerView.release();
            }
        }
    }

}
