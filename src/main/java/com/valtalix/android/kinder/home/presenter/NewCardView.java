/*
 * Renders one swipeable profile card on the home screen. It binds a FeedItem's user to name, age,
 * location, intro, moment count, VIP badge and a spinning music disc, and drives a SlideVideoView
 * for the user's video and song. Data enters through setData and bindFeed, which size the video
 * area and fill the views through bindUserInfo. Card-stack callbacks (setIsShow, onCardStart,
 * onSwipeDown, setFlowerMode, onCardReset) start and stop playback and the disc through the shared
 * isShow flag. Clicks, swipe-down and guide overlays report to actionListener through onSent
 * codes, and canInteract and menuShowing decide whether the card accepts touches.
 */
package com.valtalix.android.kinder.home.presenter;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.widget.HomeFrameLayout;
import com.valtalix.android.kinder.home.widget.SlideVideoView;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.song.SongStore;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.RoundCornerHelper;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.ViewHitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * showMusicMenu, openProfile and isCardActive read feedItem.userInfo directly, so they expect
 * bindFeed to have stored an item first.
 */
public class NewCardView extends BaseCardView implements View.OnClickListener {

    @BindView(R.id.view_card_cover)
    View mCardShadow;
    @BindView(R.id.card_content_layout)
    HomeFrameLayout contentLayout;
    @BindView(R.id.slide_card_view)
    SlideVideoView mCardVideo;
    @BindView(R.id.card_debug_view)
    TextView mDebugView;
    @BindView(R.id.tv_person_name)
    TextView mTvName;
    @BindView(R.id.tv_person_age)
    TextView mTvAge;
    @BindView(R.id.view_vip_icon)
    View mVipIcon;
    @BindView(R.id.tv_location)
    TextView mTvLocation;
    @BindView(R.id.tv_person_say)
    TextView mTvIntro;
    @BindView(R.id.tv_say_info)
    TextView mTvSayInfo;
    @BindView(R.id.view_click_info)
    View mInfoView;
    @BindView(R.id.iv_btn_sound)
    View mBtnSound;
    @BindView(R.id.fl_music_layout)
    View mMusicLayout;
    @BindView(R.id.iv_music_cover)
    KwaiImageView mMusicCover;
    @BindView(R.id.view_music_outer)
    View outerView;
    @BindView(R.id.view_music_inner)
    View innerView;
    @BindView(R.id.tv_music_name)
    TextView mMusicName;
    /**
     * True while the card is the one being shown. setIsShow sets it, and onSwipeDown,
     * setFlowerMode and onCardReset clear it. It decides whether onCardStart plays the video and
     * whether the disc spins.
     */
    private boolean isShow;
    /**
     * Set only when bindFeed binds a different user or is called with isReset. It stays null
     * before that.
     */
    private FeedItem feedItem;

    public NewCardView(Context context) {
        super(context, null, 0);
    }

    public NewCardView(Context context, AttributeSet set) {
        super(context, set, 0);
    }

    @Override
    protected void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.k_item_home_new, this);
        ButterKnife.bind(this, this);
        setPadding(ScreenUtils.dpToPx(8.0F), ScreenUtils.dpToPx(4.0F), ScreenUtils.dpToPx(8.0F), ScreenUtils.dpToPx(8.0F));
        // cardType holds the card width in pixels. For example, on a 1080px screen at density 3 it
        // is 1080 - 72 = 1008. It is later used as the video width and as the base of the name
        // width.
        cardType = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(24.0F);

        ClickUtils.setClickListener(mCardBtn, this);
        ClickUtils.setClickListener(mFlowerBtn, this);
        ClickUtils.setClickListener(mBtnSound, this);
        ClickUtils.setClickListener(mInfoView, this);

        mTvSayInfo.getPaint().setFakeBoldText(true);
        // Lets the video view read this card's actionExtra and the ready flag.
        mCardVideo.setCardListener(new SlideVideoView.CardListener() {
            @Override
            public BaseCardView.ActionExtra getCardView() {
                return actionExtra;
            }

            @Override
            public boolean isMusicMode() {
                return ready;
            }
        });

        // A swipe down inside the content area reports code 6 to the listener.
        contentLayout.setOnScrollListener(new HomeFrameLayout.OnSwipeDownListener() {
            @Override
            public void onSwipeDown() {
                if (actionListener != null) {
                    actionListener.onSent(mode, 6);
                }
            }
        });
        // Nothing happens without a bound item that has music. Otherwise the click is logged with
        // scene, target user id and song id before the menu opens.
        ClickUtils.setClickListener(mMusicLayout, view -> {
            if (feedItem == null || feedItem.userInfo.musicInfo == null)
                return;
            Bundle bundle = new Bundle();
            bundle.putString("scene", "1");
            bundle.putString("targetID", feedItem.userInfo.getId());
            bundle.putString("songid", feedItem.userInfo.musicInfo.musicId);
            EventLogger.logEvent("CLICK_MUSIC_BUTTON", bundle);
            showMusicMenu();
        });

    }

    /**
     * True while the music menu is open. dispatchCardTouch then refuses touches, and the dialog's
     * dismiss callback clears it.
     */
    private boolean menuShowing;

    private void showMusicMenu() {

        if (feedItem.userInfo.musicInfo.musicId == null) {
            LogManager.logDebug(logTag, "showMusicMenu params error");
            return;
        }
        // Entries are matched by their displayed text in the selection callback, so both lists
        // must use the same string resources.
        List<String> menuStrings = new ArrayList(3);
        menuStrings.add(ResourceUtils.getString(R.string.menu_title_song));
        menuStrings.add(ResourceUtils.getString(R.string.menu_favor_song));

        menuShowing = true;
        // getContext() is cast to Activity, so the card must live in an Activity. The first entry
        // calls HomeCardStore.setMySong and the second calls SongStore.updateFavor with true, both
        // tagged "card".
        MenuDialog.show((Activity) getContext(), null, menuStrings, (n, name, selected) -> {
            if (TextUtils.equals(name, ResourceUtils.getString(R.string.menu_title_song))) {
                HomeCardStore.getInstance().setMySong(feedItem.userInfo.musicInfo, "card");
            } else if (TextUtils.equals(name, ResourceUtils.getString(R.string.menu_favor_song))) {
                SongStore.getInstance().updateFavor(feedItem.userInfo.musicInfo, true, "card");
            }
        }, (dialog) -> {
            menuShowing = false;
        });
    }

    /**
     * handleClick from the base class gets the first chance. Views that are INVISIBLE are then
     * ignored.
     */
    @Override
    public void onClick(View v) {
        if (handleClick(v)) {
            return;
        }
        if (v.getVisibility() == View.INVISIBLE) {
            return;
        }
        LogManager.logDebug(logTag, "onClick->" + v);
        switch (v.getId()) {
            case R.id.iv_btn_edit:
                // An edit button drawn below half alpha counts as disabled.
                if (v.getAlpha() < 0.5f) {
                    return;
                }
                if (actionListener != null) {
                    actionListener.onSent(mode, 3);
                }
                break;
            case R.id.view_click_info:
                // openProfile also reports code 7 before opening the profile.
                openProfile(mode);
                break;
            case R.id.iv_btn_sound:
                // The button is toggled first, so sendFlower receives the new state, and selected
                // means card music on.
                mBtnSound.setSelected(!mBtnSound.isSelected());
                sendFlower(mBtnSound.isSelected());
                break;
        }
    }

    /**
     * Set on the first onCardShow, so the 16dp corner clip is applied only once per view.
     */
    private boolean slideHintShown;

    @Override
    public void onCardShow() {
        if (!slideHintShown) {
            slideHintShown = true;
            RoundCornerHelper.clipRoundCorner(contentLayout, ScreenUtils.dpToPx(context, 16.0F));
        }
    }

    /**
     * Returns whether the card may handle the event. An ACTION_UP outside the visible moment-count
     * label is always accepted. Any other event passes only while canInteract is true and no music
     * menu is open.
     */
    @Override
    public boolean dispatchCardTouch(MotionEvent event) {
        if (mTvSayInfo != null && mTvSayInfo.getVisibility() == VISIBLE
                && !ViewHitUtils.hitTest(mTvSayInfo, event) && event.getAction() == MotionEvent.ACTION_UP) {
            return true;
        }
        return canInteract && !menuShowing;
    }


    /**
     * Blocks card interaction until the switch guide is touched, and records in HomeStore that the
     * guide was shown.
     */
    @Override
    public void onCardEnd() {
        canInteract = false;
        if (switchGuideView == null) {
            // A ViewStub can be inflated only once, so the inflated guide is kept in
            // switchGuideView and reused.
            final ViewStub stubSwitchGuide = findViewById(R.id.stub_switch_guide);
            switchGuideView = stubSwitchGuide.inflate();
        }

        // The first touch on the guide dismisses it and re-enables the card
        switchGuideView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    canInteract = true;
                    ViewUtils.hide(switchGuideView);
                }
                // Returning false leaves the touch unconsumed, so it still reaches other handlers.
                return false;
            }
        });
        ViewUtils.show(switchGuideView);
        HomeStore.getInstance().cardClickGuide.set(true);
    }

    /**
     * Shows the sound guide only if it has never been shown and card music is on. As in onCardEnd,
     * interaction stays off until the first ACTION_DOWN on the guide, and the flag set below stops
     * it from appearing again.
     */
    public void showFlowerDialog() {
        if (!HomeStore.getInstance().cardSoundGuide.get() && SongStore.getInstance().isCardMusicOn()) {
            canInteract = false;
            if (soundGuideView == null) {
                ViewStub stubFlowerGuide = findViewById(R.id.stub_sound_guide);
                soundGuideView = stubFlowerGuide.inflate();
            }

            soundGuideView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        canInteract = true;
                        ViewUtils.hide(soundGuideView);
                    }
                    return false;
                }
            });
            ViewUtils.show(soundGuideView);
            HomeStore.getInstance().cardSoundGuide.set(true);
        }
    }

    /**
     * Sizes the video area from getHomeHeight. The area gets 56dp more inside a UserCardFragment,
     * and the video height is that total minus 20dp. For example, 1500px at density 3 in a
     * UserCardFragment gives 1668, so the video is 1608px tall and cardType wide. A height of 0
     * means no layout is known yet, and nothing changes.
     */
    private void updateCardHeight() {
        int contentHeight = getHomeHeight();
        if (contentHeight == 0) {
            return;
        }
        if (actionListener instanceof UserCardFragment) {
            contentHeight = getHomeHeight() + ScreenUtils.dpToPx(56.0F);
        }
        // cardIndex caches the last height, so repeated calls with an unchanged height skip the
        // relayout.
        if (contentHeight == cardIndex) {
            return;
        }
        cardIndex = contentHeight;
        lastCardState = cardIndex - ScreenUtils.dpToPx(20.0F);
        LogManager.logDebug(logTag, "init contentHeight->" + cardIndex);

        ViewGroup.LayoutParams params = mCardVideo.getLayoutParams();
        params.height = lastCardState;
        params.width = cardType;
        mCardVideo.setLayoutParams(params);
        // Passes the video view the same width and height that its layout params just received.
        mCardVideo.setSize(cardType, lastCardState);
    }

    /**
     * The mode and listener are stored before updateCardHeight because it checks the listener's
     * type. Modes 1 and 2 hide the card button; any other mode shows it with the superlike
     * drawable as both background and tinted image.
     */
    @Override
    public void setCardMode(int mode, ActionCallback cardAction) {
        this.mode = mode;
        this.actionListener = cardAction;
        updateCardHeight();
        if (this.mode == 1) {
            ViewUtils.hide(mCardBtn);
        } else if (this.mode == 2) {
            ViewUtils.hide(mCardBtn);
        } else {
            ViewUtils.show(mCardBtn);
            mCardBtn.setBackgroundResource(R.drawable.card_btn_superlike);
            BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_btn_superlike);
        }
    }

    /**
     * Copies the cover and video usage counts from the video view. source and target become
     * "ready" only when their count is positive; otherwise they keep their earlier value.
     */
    @Override
    public ActionExtra getActionExtra() {
        actionExtra.source = mCardVideo.getCoverUsed() > 0 ? "ready" : actionExtra.source;
        actionExtra.count = mCardVideo.getCoverUsed();
        actionExtra.target = mCardVideo.getVideoUsed() > 0 ? "ready" : actionExtra.target;
        actionExtra.status = mCardVideo.getVideoUsed();
        return actionExtra;
    }


    /**
     * Both guide views are inflated from their stubs on first use and then reused.
     */
    private View switchGuideView;
    private View soundGuideView;

    //设置当前Card的数据
    @Override
    public void setData(FeedItem data) {
        // Because isReset is false here, a new item for the user already shown only refreshes the
        // sound button.
        bindFeed(data, false, true);
    }

    //绑定数据
    @Override
    public void bindFeed(FeedItem data, boolean isReset, boolean showDefaultInfo) {
        // A null item is ignored and leaves the card as it was.
        if (data == null) {
            return;
        }
        LogManager.logInfo(logTag, "setData->" + isReset + "," + showDefaultInfo);
        canInteract = true;
        ViewUtils.show(this);
        updateCardHeight();

        // For the same user without isReset, the existing bindings stay and only the sound button
        // follows the music setting.
        if (TextUtils.equals(getUid(), data.userInfo.userId) && !isReset) {
            mBtnSound.setSelected(SongStore.getInstance().isCardMusicOn());
            return;
        }

        // Past the early return, this is false only when the same user is rebound with isReset.
        ready = !TextUtils.equals(getUid(), data.userInfo.userId);
        // feedItem must be set before bindUserInfo, because updateVipIcon reads it rather than its
        // argument.
        feedItem = data;
        actionExtra.reset();
        // If the card is already on screen, the display timestamp restarts for the new item.
        if (isShow) {
            actionExtra.timestamp = System.currentTimeMillis();
        }

        refreshSuperLike();
        bindUserInfo(data);

        if (data.userInfo != null) {
            if (data.userInfo.musicInfo != null) {
                // The music entry is tagged with the owner's user id before it is passed to the
                // video view.
                data.userInfo.musicInfo.itemId = data.userInfo.userId;
            }
            mCardVideo.setData(mode, data.userInfo, data.userInfo.headVideo, data.userInfo.musicInfo);
        }
    }

    private void bindUserInfo(FeedItem data) {
        // An empty birthday counts as age 0, which hides the age label. Age 25 shows as ", 25"
        // after the name.
        int age = TextUtils.isEmpty(data.userInfo.birthday) ? 0 : data.userInfo.getAge();
        if (age == 0) {
            ViewUtils.hide(mTvAge);
        } else {
            ViewUtils.show(mTvAge);
            ViewUtils.setTextOrEmpty(mTvAge, ", " + age);
        }
        updateVipIcon();

        ViewUtils.setTextOrEmpty(mTvName, data.userInfo.getName());
        // Mode 1 replaces the location with the favoured count and a like icon.
        if (mode == 1) {
            ViewUtils.setTextOrEmpty(mTvLocation, context.getString(R.string.mine_faver_count, data.favoredCount));
            mTvLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_icon_b_likeme, 0, 0, 0);
        } else {
            if (data.userInfo.poiInfo != null) {
                ViewUtils.setTextOrHide(mTvLocation, data.userInfo.poiInfo.getText());
                mTvLocation.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_icon_b_poi, 0, 0, 0);
            } else {
                ViewUtils.hide(mTvLocation);
            }
        }

        if (TextUtils.isEmpty(data.userInfo.desc)) {
            ViewUtils.hide(mTvIntro);
        } else {
            mTvIntro.setText(data.userInfo.desc);
            ViewUtils.show(mTvIntro);
        }

        // The moment label appears only for a positive count.
        if (data.momentCount > 0) {
            mTvSayInfo.setText(ResourceUtils.getFormattedString(R.string.card_saysay_info_1, data.momentCount));
            ViewUtils.show(mTvSayInfo);
        } else {
            ViewUtils.hide(mTvSayInfo);
        }


        // Leave room for the VIP icon, the age and the side buttons
        int nameWidth = cardType - ScreenUtils.dpToPx(32.0F) - (mVipIcon.getVisibility() == VISIBLE ? ScreenUtils.dpToPx(36.0F) : 0) - (mTvAge.getVisibility() == VISIBLE ? ScreenUtils.dpToPx(64.0F) : 0);
        // 50dp more is taken when the card button or music disc is visible and either the moment
        // label or the intro is gone. For example, at density 3 with cardType 1008, VIP and age
        // visible: 1008-96-108-192 = 612, minus 150 = 462px.
        if ((mCardBtn.getVisibility() == VISIBLE || mMusicLayout.getVisibility() == VISIBLE) && (mTvSayInfo.getVisibility() == GONE || mTvIntro.getVisibility() == GONE)) {
            nameWidth = nameWidth - ScreenUtils.dpToPx(50.0F);
        }
        mTvName.setMaxWidth(nameWidth);

        // The disc is shown only when the music has an audio URL. A missing song name falls back
        // to the user's name with a fixed suffix.
        if (data.userInfo.musicInfo != null && !TextUtils.isEmpty(data.userInfo.musicInfo.audioUrl)) {
            ViewUtils.showAll(mMusicLayout, mMusicName);
            if (!TextUtils.isEmpty(data.userInfo.musicInfo.musicName))
                mMusicName.setText(data.userInfo.musicInfo.musicName);
            else
                mMusicName.setText(data.userInfo.getName() + "的主打歌");

            // With an avatar URL the cover is loaded at 44dp on the normal rings; otherwise
            // default drawables are used.
            if (!TextUtils.isEmpty(data.userInfo.musicInfo.avatarUrl)) {
                outerView.setBackgroundResource(R.drawable.bg_circle_music_outter);
                innerView.setBackgroundResource(R.drawable.bg_circle_music_in);
                AvatarLoader.setSquareImageUrl(data.userInfo.musicInfo.avatarUrl, mMusicCover, ScreenUtils.dpToPx(44F));
            } else {
                outerView.setBackgroundResource(R.drawable.bg_circle_music_outter_d);
                innerView.setBackgroundResource(R.drawable.bg_circle_music_in_d);
                mMusicCover.loadResource(R.drawable.explore_detail_music_default, ScreenUtils.dpToPx(44F), ScreenUtils.dpToPx(44F));
            }
            // This only spins the disc if the card is shown and music is on.
            updateMusicAnimation();
        } else {
            stopMusicAnimation();
            ViewUtils.hideAll(mMusicLayout, mMusicName);
        }
        mBtnSound.setSelected(SongStore.getInstance().isCardMusicOn());
    }

    /**
     * The badge appears only for VIP users whose mode is allowed by config: vipHome for mode 0,
     * vipUser for any other mode. SVIP users get their own drawable, and a tap opens the VIP web
     * page without a back control.
     */
    private void updateVipIcon() {
        if (feedItem == null || feedItem.userInfo == null) {
            return;
        }

        boolean showVip = (feedItem.userInfo.isVip()) && ((RequestHelper.getCommonConfig().vipHome() && mode == 0) || (RequestHelper.getCommonConfig().vipUser() && mode != 0));
        if (showVip) {
            ViewUtils.show(mVipIcon);
            if (feedItem.userInfo.isSVip()) {
                mVipIcon.setBackgroundResource(R.drawable.vip_icon_svip);
            } else {
                mVipIcon.setBackgroundResource(R.drawable.vip_icon_vip);
            }
            ClickUtils.setClickAction(mVipIcon, (v -> {
                WebViewActivity.builder(context, UrlBuilder.buildUrl("/html/kinder/app/vip/index.html"))
                        .setWithBack(false)
                        .start();
            }));
        } else {
            ViewUtils.hide(mVipIcon);
        }
    }

    @Override
    public void setCardVisible(boolean visible) {
        if (visible) {
            ViewUtils.show(mCardShadow);
        } else {
            ViewUtils.makeInvisible(mCardShadow);
        }
    }

    @Override
    public void setCardSelected(boolean showShadow) {
        LogManager.logInfo(logTag, "statPlay showShadow->" + showShadow);
        // The shadow is applied first, then playback state is refreshed through onCardStart.
        setCardVisible(showShadow);
        onCardStart();
    }

    /**
     * Restarts the display timestamp each time the card becomes shown.
     */
    @Override
    public void setIsShow(boolean isShow) {
        LogManager.logInfo(logTag, "setIsShow->" + isShow);
        this.isShow = isShow;
        if (isShow) {
            actionExtra.timestamp = System.currentTimeMillis();
        }
    }

    /**
     * Video playback follows isShow, so setIsShow(true) must come before this call for the video
     * to play.
     */
    @Override
    public void onCardStart() {
        mBtnSound.setSelected(SongStore.getInstance().isCardMusicOn());
        if (mCardVideo != null) {
            mCardVideo.setPlaying(isShow);
        }
        updateMusicAnimation();
    }

    /**
     * Pauses the video and disc and marks the card as no longer shown.
     */
    @Override
    public void onSwipeDown() {
        LogManager.logInfo(logTag, "pause->" + (feedItem == null ? null : feedItem.getVideoUrl()));
        isShow = false;
        if (mCardVideo != null) {
            mCardVideo.pause();
        }
        stopMusicAnimation();
    }

    @Override
    public void onSwipeLeft() {
        setFlowerMode(false);
    }

    /**
     * Stores ready, marks the card hidden and deactivates the video view.
     */
    @Override
    public void setFlowerMode(boolean ready) {
        LogManager.logInfo(logTag, "stopPlay->" + ready);
        this.ready = ready;
        isShow = false;
        if (mCardVideo != null) {
            mCardVideo.setActive(false);
        }
    }

    /**
     * Marks the card destroyed, stops the disc and releases the video view.
     */
    @Override
    public void onCardReset() {
        destroyed = true;
        isShow = false;
        stopMusicAnimation();
        if (mCardVideo != null) {
            mCardVideo.release();
        }
    }

    /**
     * With an item bound, rebinds its user info and resets the video. Without one it does nothing.
     */
    @Override
    public void onSwipeUp() {
        if (feedItem != null) {
            LogManager.logInfo(logTag, "scrollTop->" + isShow);
            bindUserInfo(feedItem);
            if (mCardVideo != null) {
                mCardVideo.reset();
            }
        }
    }

    @Override
    public boolean isCardActive() {
        // True only when an item is bound and its user has at least one image.
        return feedItem != null && !CollectionUtils.isEmpty(feedItem.userInfo.images);
    }

    @Override
    public String getUid() {
        // Null before any item is bound, which makes bindFeed's same-user check fail for the first
        // item.
        return feedItem == null ? null : feedItem.userInfo.getId();
    }

    /**
     * Reports code 7 first, and opens nothing when already inside a ProfileActivity. Mode 0 opens
     * at once with 12. Other modes open after 200ms, with 4 for mode 1 and 6 otherwise.
     */
    private void openProfile(int mode) {
        if (actionListener != null) {
            actionListener.onSent(mode, 7);
        }
        if (context instanceof ProfileActivity) {
            return;
        }
        if (mode == 0) {
            ProfileActivity.startProfileForUser(context, feedItem.userInfo, 12);
        } else {
            HandlerHelper.postDelayed(() -> ProfileActivity.startProfileForUser(context, feedItem.userInfo, mode == 1 ? 4 : 6), 200L);
        }
    }

    @Override
    protected User.Gender getGender() {
        // Falls back to FEMALE when no item is bound.
        return feedItem == null ? User.Gender.FEMALE : feedItem.userInfo.gender;
    }

    private ValueAnimator musicAnimator;

    /**
     * Stops the disc when the card is hidden, the disc is not visible or card music is off. It
     * resumes a started-but-paused animator; otherwise it replaces any animator with a new one.
     */
    private void updateMusicAnimation() {
        if (!isShow) {
            stopMusicAnimation();
        } else if (mMusicLayout.getVisibility() != VISIBLE) {
            stopMusicAnimation();
        } else if (!SongStore.getInstance().isCardMusicOn()) {
            stopMusicAnimation();
        } else if (musicAnimator != null && musicAnimator.isStarted() && musicAnimator.isPaused()) {
            LogManager.logInfo(logTag, "startMusicAnim 0->" + musicAnimator.hashCode());
            musicAnimator.resume();
        } else {
            stopMusicAnimation();
            // Rotates the disc linearly from 0 to 360 every 3000ms, repeating without end: one
            // full turn every 3 seconds.
            musicAnimator = ValueAnimator.ofInt(0, 360);
            musicAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Ignores updates that arrive after stopMusicAnimation has cleared the field.
                    if (musicAnimator != null) {
                        int currentValue = (Integer) animation.getAnimatedValue();
                        mMusicLayout.setRotation(currentValue);
                    }
                }
            });
            musicAnimator.setInterpolator(new LinearInterpolator());
            musicAnimator.setRepeatCount(ValueAnimator.INFINITE);
            musicAnimator.setDuration(3 * 1000);
            musicAnimator.start();
            LogManager.logInfo(logTag, "startMusicAnim 1->" + musicAnimator.hashCode());
        }
    }

    /**
     * Cancels the animator, drops its listeners and returns the disc to 0 degrees. Clearing the
     * field makes the next start build a fresh animator.
     */
    private void stopMusicAnimation() {
        if (musicAnimator != null) {
            LogManager.logInfo(logTag, "releaseAnimation->" + musicAnimator.hashCode());
            musicAnimator.cancel();
            musicAnimator.removeAllUpdateListeners();
            mMusicLayout.setRotation(0f);
            musicAnimator = null;
        }
    }

    /**
     * HomeStore.cardSound stores the inverse of enabled while SongStore stores enabled itself. The
     * disc and video music then follow, and the choice is logged as "1" or "0".
     */
    private void sendFlower(boolean enabled) {
        HomeStore.getInstance().cardSound.set(!enabled);
        SongStore.getInstance().setCardMusicEnabled(enabled);
        if (enabled) {
            updateMusicAnimation();
        } else {
            stopMusicAnimation();
        }
        mCardVideo.setMusicPlaying(enabled);
        EventLogger.logEvent("CLICK_MUTE_BUTTON", "status", enabled ? "1" : "0");

    }

    /**
     * Returns whether the music disc is currently visible.
     */
    public boolean markFlowerShown() {
        return mMusicLayout.getVisibility() == VISIBLE;
    }
}
