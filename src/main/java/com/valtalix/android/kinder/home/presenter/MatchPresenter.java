/*
 * Shows the match-success overlay for one matched card and drives its buttons, animations and
 * videos. onBind sets up texts and buttons from the current user's gender, the matched user's
 * gender and A/B test flags, and calls refreshView. refreshView sizes and fills the overlay from
 * feedItem and the user's own cover in HomeCardStore, then starts playEntranceAnimation. When the
 * title animation ends, playVideo swaps each still cover for a looping muted video. Click handlers
 * report to callback and close the overlay through hideSelf, which also calls callback.onReset.
 * onBind reads feedItem and callback without null checks, so both must be set before binding.
 */
package com.valtalix.android.kinder.home.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.kwai.logger.Logger;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.callback.PageActionListener;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.DisposableUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class MatchPresenter extends BasePresenter {

    /**
     * Root of the overlay: refreshView shows it, hideSelf hides it, and isShowing reports its
     * visibility.
     */
    @BindView(R.id.layout_match_success)
    View mContainer;
    @BindView(R.id.tv_match_title)
    View mTitle;
    @BindView(R.id.tv_match_desc)
    TextView mDesc;

    @BindView(R.id.layout_image_match)
    View mImageLayout;
    /**
     * Frame around the user's own picture; the entrance animation scales it and slides it in from
     * the left.
     */
    @BindView(R.id.fl_iv_match_mine)
    View mImageMineFl;
    /**
     * Still cover, later hidden by playVideo in favour of mImageMineVideo when the user has a
     * video URL.
     */
    @BindView(R.id.iv_match_mine)
    KwaiImageView mImageMine;
    @BindView(R.id.video_match_mine)
    CardVideoPlayerView mImageMineVideo;
    /**
     * Frame around the matched user's picture; it slides in from the right, mirroring
     * mImageMineFl.
     */
    @BindView(R.id.fl_iv_match_other)
    View mImageOtherFl;
    @BindView(R.id.iv_match_other)
    KwaiImageView mImageOther;
    @BindView(R.id.video_match_other)
    CardVideoPlayerView mImageOtherVideo;

    /**
     * Large heart or star image laid out at full screen width; heartAnimator fades it out while it
     * grows.
     */
    @BindView(R.id.iv_match_heart)
    ImageView mHeartImg;
    /**
     * Time hint; shown only when the genders differ and the A/B response has matchOpen set.
     */
    @BindView(R.id.tv_match_time_tip)
    TextView mTimeTip;

    /**
     * onBind hides mLayoutSay and mBtnContinue for male users and mGoIm and mCancelIm for everyone
     * else, so each user sees one say/continue pair.
     */
    @BindView(R.id.ll_match_say)
    View mLayoutSay;
    @BindView(R.id.iv_match_say)
    View mIconSay;
    @BindView(R.id.tv_match_say)
    TextView mBtnSay;
    @BindView(R.id.tv_say_hello)
    TextView mBtnSayMale;
    @BindView(R.id.tv_match_continue)
    View mBtnContinue;

    @BindView(R.id.ll_match_say_go)
    View mGoIm;
    @BindView(R.id.tv_match_say_no)
    View mCancelIm;
    @BindView(R.id.tv_match_share)
    View mBtnShare;

    @BindView(R.id.iv_match_other_super)
    View mSuperIv;
    @BindView(R.id.iv_match_mine_super)
    View mSuperMineIv;

    /**
     * Receives the chat request (onTabChanged), the share request (onTabRemoved) and the close
     * notice (onReset).
     */
    PageActionListener callback;
    /**
     * Matched user's card: source of the name, cover, video URL, super-like flag and share
     * permission.
     */
    FeedItem feedItem;

    /**
     * Picture size computed in refreshView and reused by playVideo for the video posters.
     */
    private int imageWidth;
    private int imageHeight;

    /**
     * Whether the current user super-liked; with feedItem.superLike it switches the subtitle,
     * heart and title art to the super-like versions.
     */
    boolean mineSuperLike;
    /**
     * Passed to onTabChanged; true only for a female user whose match has a different gender, with
     * both matchOpen and matchSayHi on.
     */
    private boolean sayHiEnabled;
    /**
     * Subscription to share-button clicks, kept so rebinding and onDestroy can dispose it.
     */
    private Disposable shareDisposable;

    @Override
    protected void onBind() {
        super.onBind();
        EventLogger.logShow("SWAP_PERSON_CONGRAUTULATION");
        refreshView();

        if (KwaiApp.ME.gender == User.Gender.MALE) {
            ViewUtils.hide(mLayoutSay);
            ViewUtils.hide(mBtnContinue);
        } else {
            ViewUtils.hide(mGoIm);
            ViewUtils.hide(mCancelIm);
        }

        // Reset on every bind so a value left from an earlier card is not reused.
        sayHiEnabled = false;

        // Same-gender matches, or a closed match feature, fall back to the plain hello texts with
        // no time hint.
        if (feedItem.userInfo.gender == KwaiApp.ME.gender || !RequestHelper.getAbTestResponse().matchOpen) {
            ViewUtils.hide(mTimeTip);
            mBtnSay.setText(R.string.match_btn_say_hello);
            ViewUtils.hide(mIconSay);
            mBtnSayMale.setText(R.string.match_btn_say_hint);
        } else {
            ViewUtils.show(mTimeTip);
            String time = String.valueOf(RequestHelper.getAbTestResponse().getMatchTime());
            String intro;
            if (KwaiApp.ME.gender == User.Gender.FEMALE) {
                intro = getContext().getString(R.string.match_success_tip_f, time);
                if (RequestHelper.getAbTestResponse().matchSayHi) {
                    sayHiEnabled = true;
                    mBtnSay.setText(R.string.match_btn_say_hello_f_new);
                    ViewUtils.show(mIconSay);
                } else {
                    ViewUtils.hide(mIconSay);
                    mBtnSay.setText(R.string.match_btn_say_hello_f);
                }
            } else {
                intro = getContext().getString(R.string.match_success_tip_m, time);
                mBtnSayMale.setText(R.string.match_btn_say_hint_new);
            }

            // Highlight the time value together with the two characters that follow it
            SpannableStringBuilder style = new SpannableStringBuilder(intro);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.maincolor_blue));
            // For example, if time is "24" and first occurs at index 12, the span covers indices
            // 12 to 16. indexOf finds only the first occurrence.
            int move = intro.indexOf(time);
            style.setSpan(foregroundColorSpan, move, move + time.length() + 2, SpannableString.SPAN_INCLUSIVE_INCLUSIVE);
            mTimeTip.setText(style);
        }

        // Opens a chat: stores the matched user, tells the callback, closes the overlay and logs
        // click type 2. onTabChanged is delivered before hideSelf calls onReset.
        View.OnClickListener onClickListener = view -> {
            feedItem.setValueToUser();
            UserInfoManager.getInstance().saveUser(feedItem.userInfo, false);
            callback.onTabChanged(feedItem.userInfo.userId, sayHiEnabled);

            hideSelf();

            Bundle params = new Bundle();
            params.putInt("type", 2);
            params.putString("target", feedItem.userInfo.userId);
            EventLogger.logClick("CLICK_SWAP_PERSON_CONGRAUTULATION_ACTION", params);
        };

        // Closes without chatting and logs click type 1.
        View.OnClickListener cancelListener = view -> {
            hideSelf();

            Bundle params = new Bundle();
            params.putInt("type", 1);
            params.putString("target", feedItem.userInfo.userId);
            EventLogger.logClick("CLICK_SWAP_PERSON_CONGRAUTULATION_ACTION", params);
        };

        // Both listeners are attached to both gender variants; the variant onBind hid is simply
        // never visible.
        ClickUtils.setClickListener(mLayoutSay, onClickListener);
        ClickUtils.setClickListener(mGoIm, onClickListener);
        ClickUtils.setClickListener(mBtnContinue, cancelListener);
        ClickUtils.setClickListener(mCancelIm, cancelListener);

        if (mBtnShare != null) {
            // Disposing the previous subscription keeps a rebind from stacking handlers that would
            // each fire on one click.
            if (shareDisposable != null) {
                shareDisposable.dispose();
                shareDisposable = null;
            }
            // throttleFirst lets only the first click in each one-second window through. Shareable
            // cards go to onTabRemoved; others get a toast.
            shareDisposable = RxView.clicks(mBtnShare).throttleFirst(1, TimeUnit.SECONDS).subscribe(o -> {
                if (feedItem.canShare) {
                    callback.onTabRemoved(feedItem.userInfo.userId);
                } else {
                    ToastUtil.showToast(R.string.share_invalid);
                }
            });
        }
    }

    private void refreshView() {
        // With no card or no bound views, the overlay stays hidden and nothing is laid out.
        if (feedItem == null || mContainer == null) {
            ViewUtils.hide(mContainer);
            return;
        }

        // Side margin is 13/90 of the screen width; for example, 1080 px gives 156 px.
        int padding = ScreenUtils.getScreenWidth() * 13 / 90;
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mContainer.startAnimation(animation);
        ViewUtils.show(mContainer);

        // Both still covers start visible and both video views hidden, so each bind starts from
        // pictures and playVideo swaps them later.
        ViewUtils.showAll(new View[]{mImageLayout, mImageMine, mImageOther});
        ViewUtils.hide(mImageMineVideo);
        ViewUtils.hide(mImageOtherVideo);

        Resources res = getContext().getResources();
        String renderText;

        if (mineSuperLike || feedItem.superLike) {
            // The name is padded with a space on each side before it goes into the string
            // resource.
            renderText = String.format(res.getString(R.string.match_subtitle_super), " " + feedItem.userInfo.getName() + " ");
        } else {
            renderText = String.format(res.getString(R.string.match_subtitle), " " + feedItem.userInfo.getName() + " ");
        }
        mDesc.setText(renderText);

        if (mineSuperLike || feedItem.superLike) {
            mHeartImg.setBackgroundResource(R.drawable.match_bigstar);
            mTitle.setBackgroundResource(R.drawable.match_pic_top_superlike);
        } else {
            mHeartImg.setBackgroundResource(R.drawable.match_bigheart);
            mTitle.setBackgroundResource(R.drawable.match_pic_top);
        }

        if (feedItem.superLike) {
            ViewUtils.show(mSuperIv);
        } else {
            ViewUtils.hide(mSuperIv);
        }

        if (mineSuperLike) {
            ViewUtils.show(mSuperMineIv);
        } else {
            ViewUtils.hide(mSuperMineIv);
        }

        // Buttons span the screen minus both margins; for example, 1080 − 2 × 156 = 768 px.
        mGoIm.getLayoutParams().width = ScreenUtils.getScreenWidth() - 2 * padding;
        mLayoutSay.getLayoutParams().width = ScreenUtils.getScreenWidth() - 2 * padding;
        mBtnContinue.getLayoutParams().width = ScreenUtils.getScreenWidth() - 2 * padding;
        // Title is 7/9 of the width by 22/90 of it; for example, 840 × 264 px on a 1080 px screen.
        mTitle.getLayoutParams().width = ScreenUtils.getScreenWidth() * 7 / 9;
        mTitle.getLayoutParams().height = ScreenUtils.getScreenWidth() * 22 / 90;

        // Two pictures share the width left after the margins and a 12 dp gap, at 9:16. For
        // example, at 1080 px and 3× density: (1080 − 36 − 312) / 2 = 366 wide and 366 × 16 / 9 =
        // 650 tall (integer division).
        imageWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(getContext(), 12) - 2 * padding) / 2;
        imageHeight = imageWidth * 16 / 9;
        mImageMine.getLayoutParams().width = imageWidth;
        mImageMine.getLayoutParams().height = imageHeight;
        mImageOther.getLayoutParams().width = imageWidth;
        mImageOther.getLayoutParams().height = imageHeight;

        if (!StringUtils.isEmpty(HomeCardStore.getInstance().getMyCoverImage())) {
            mImageMine.bindUrl(HomeCardStore.getInstance().getMyCoverImage(), imageWidth, imageHeight);
        }

        String coverImage = feedItem.getCoverImage();
        if (!StringUtils.isEmpty(coverImage)) {
            mImageOther.bindUrl(coverImage, imageWidth, imageHeight);
        }

        mImageMineVideo.getLayoutParams().width = imageWidth;
        mImageMineVideo.getLayoutParams().height = imageHeight;
        mImageOtherVideo.getLayoutParams().width = imageWidth;
        mImageOtherVideo.getLayoutParams().height = imageHeight;
        // 9 / 16.0f is float division (0.5625), matching the 9:16 picture size above.
        mImageMineVideo.setRatio(9 / 16.0f);
        mImageOtherVideo.setRatio(9 / 16.0f);
        mImageMineVideo.setAudioEnabled(false);
        mImageOtherVideo.setAudioEnabled(false);

        // Heart box is full width at 24:27; for example, 1080 × 960 px. Its top margin is set
        // later when heartAnimator starts.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeartImg.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenWidth() * 24 / 27;
        mHeartImg.setLayoutParams(lp);

        playEntranceAnimation(padding);

        EventLogger.logShow("SWAP_PERSON_CONGRAUTULATION");
    }

    /**
     * Runs two animators together. titleAnimator overshoots from 0 to 1.05 and settles at 1.0 over
     * one second, and starts playVideo when it ends. heartAnimator begins 600 ms later and fades
     * the heart out while it grows.
     */
    private void playEntranceAnimation(int padding) {
        int offset = ScreenUtils.getScreenWidth() - 2 * padding;
        ValueAnimator titleAnimator = ValueAnimator.ofFloat(0.0f, 1.05f, 1.00f);
        titleAnimator.setDuration(1000);
        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rate = (Float) animation.getAnimatedValue();
                mTitle.setAlpha(rate);
                mTitle.setScaleX(rate);
                mTitle.setScaleY(rate);
                mDesc.setAlpha(rate);
                mDesc.setScaleX(rate);
                mDesc.setScaleY(rate);
                mImageMineFl.setScaleX(rate);
                mImageMineFl.setScaleY(rate);
                // At rate 0 the own frame sits one margin to the left and the other frame one
                // margin to the right; both reach 0 at rate 1, move slightly past it during the
                // 1.05 overshoot, and settle back.
                mImageMineFl.setTranslationX((rate - 1) * padding);
                mImageOtherFl.setScaleX(rate);
                mImageOtherFl.setScaleY(rate);
                mImageOtherFl.setTranslationX((1 - rate) * padding);
                // The say row enters from the right and the continue button from the left, each
                // starting a full button width away.
                mLayoutSay.setTranslationX((1 - rate) * offset);
                mBtnContinue.setTranslationX((rate - 1) * offset);
                mBtnShare.setAlpha(rate);
            }
        });
        titleAnimator.addListener(new MainThreadAnimatorListener() {
            @Override
            public void onCancelled(Animator animation) {

            }

            @Override
            public void onEnded(Animator animation) {
                // Videos start only after the entrance finishes; a cancelled animation never plays
                // them.
                playVideo();
            }

            @Override
            public void onStarted(Animator animation) {

            }
        });
        titleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        titleAnimator.start();

        ValueAnimator heartAnimator = ValueAnimator.ofFloat(1.0f, 0f);
        heartAnimator.setDuration(1000);
        heartAnimator.setStartDelay(600);
        heartAnimator.setInterpolator(new AccelerateInterpolator());
        heartAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float rate = (Float) animator.getAnimatedValue();
                mHeartImg.setAlpha(rate);
                // As alpha falls from 1 to 0, the scale rises from 0 to 1.2, so the heart grows
                // while fading.
                mHeartImg.setScaleX((1.0f - rate) * 1.2f);
                mHeartImg.setScaleY((1.0f - rate) * 1.2f);
            }
        });
        heartAnimator.addListener(new MainThreadAnimatorListener() {
            @Override
            public void onCancelled(Animator animation) {
                // Both cancel and end hide the heart, so it never stays on screen half-faded.
                ViewUtils.hide(mHeartImg);
            }

            @Override
            public void onEnded(Animator animation) {
                ViewUtils.hide(mHeartImg);
            }

            @Override
            public void onStarted(Animator animation) {
                Log.debug("MatchPresenter_HomeCard", "doOnAnimationStart");
                ViewUtils.show(mHeartImg);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mHeartImg.getLayoutParams();
                Log.debug("MatchPresenter_HomeCard", "doOnAnimationStart->" + mDesc.getTop() + "," + mDesc.getHeight());
                // Centres the heart 140 dp below the bottom of mDesc, measured when the animation
                // starts. For example, top 400, height 60, 140 dp = 420 px and height 960 give 400
                // + 60 + 420 − 480 = 400.
                lp.topMargin = mDesc.getTop() + mDesc.getHeight() + ScreenUtils.dpToPx(getContext(), 140) - lp.height / 2;
                mHeartImg.setLayoutParams(lp);
            }
        });
        heartAnimator.start();
    }

    /**
     * Handles each side separately; an empty URL leaves that side's still cover in place. Own
     * side: the picture is hidden at once. Other side: the picture is cross-faded into the video.
     * An exception on the own side skips the other side, because one catch covers both.
     */
    private void playVideo() {
        try {
            Logger.info("MatchPresenter_HomeCard", "showVideo");
            String myUrl = HomeCardStore.getInstance().getMyFeedItem().getVideoUrl();
            if (StringUtils.isEmpty(myUrl)) {
                Logger.warn("MatchPresenter_HomeCard", "play mine video empty");
            } else {
                ViewUtils.show(mImageMineVideo);
                ViewUtils.hide(mImageMine);
                mImageMineVideo.setPosterUri(HomeCardStore.getInstance().getMyCoverImage(), imageWidth, imageHeight);
                mImageMineVideo.setLooping(true);
                mImageMineVideo.setAudioEnabled(false);
                // The MD5 hex of the URL goes to playUrl as its third argument.
                String md5 = Md5Util.md5Hex(myUrl);
                mImageMineVideo.playUrl(myUrl, "", md5);
            }

            if (StringUtils.isEmpty(feedItem.getVideoUrl())) {
                Logger.warn("MatchPresenter_HomeCard", "play other video empty");
            } else {
                Animation animation = AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_out);
                mImageOther.startAnimation(animation);
                ViewUtils.hide(mImageOther);
                animation = AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_in);
                mImageOtherVideo.startAnimation(animation);
                ViewUtils.show(mImageOtherVideo);
                mImageOtherVideo.setPosterUri(feedItem.getCoverImage(), imageWidth, imageHeight);
                mImageOtherVideo.setLooping(true);
                mImageOtherVideo.setAudioEnabled(false);
                String url = feedItem.getVideoUrl();
                String md5 = Md5Util.md5Hex(url);
                mImageOtherVideo.playUrl(url, "", md5);
            }
        } catch (Exception e) {
            Logger.error("MatchPresenter_HomeCard", "play video", e);
        }
    }

    /**
     * Disposes the share subscription and pauses both players; the view fields may already be
     * null, hence the checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info("MatchPresenter_HomeCard", "onDestroy");
        DisposableUtils.dispose(shareDisposable);
        if (mImageMineVideo != null) {
            mImageMineVideo.pause();
        }
        if (mImageOtherVideo != null) {
            mImageOtherVideo.pause();
        }
    }

    /**
     * Fades out and hides the overlay, calls start and then pause on each player, and finally
     * calls callback.onReset. Both click handlers close the overlay this way.
     */
    public void hideSelf() {
        Logger.info("MatchPresenter_HomeCard", "hideSelf");
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mContainer.startAnimation(animation);
        ViewUtils.hide(mContainer);
        if (mImageMineVideo != null) {
            mImageMineVideo.start();
            mImageMineVideo.pause();
        }
        if (mImageOtherVideo != null) {
            mImageOtherVideo.start();
            mImageOtherVideo.pause();
        }
        callback.onReset();
    }

    /**
     * False when the views are unbound (mContainer null), as well as when the overlay is hidden.
     */
    public boolean isShowing() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }
}
