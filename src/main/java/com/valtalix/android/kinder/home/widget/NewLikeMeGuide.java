/*
 * Shows a one-off overlay on the activity's content view that announces how many users liked the
 * current user, then plays a chained animation. The center coin Lottie plays first. At frame 20,
 * or at its end, the text bubble expands; a light sweep crosses it; the bubble collapses; the coin
 * flies toward the tab coin and shrinks; the tab coin Lottie plays; and the guide dismisses itself
 * 1500ms later. Every step checks isGuideActive, so calling dismiss partway through stops the rest
 * of the chain. A SharedPreferences key built from the date and the user id limits some cases to
 * once per day. A 20-second timer dismisses the guide if the chain stalls.
 */
package com.valtalix.android.kinder.home.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.CardLoadCallback;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.RoundCornerHelper;
import com.velbeno.utility.HandlerUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NewLikeMeGuide {
    /**
     * Set by show and cleared only by dismissImmediately. It blocks a second show while the guide
     * is up.
     */
    private boolean isShowing;
    /**
     * True from dismiss until dismissImmediately runs. It makes isGuideActive false, so pending
     * animation steps quit.
     */
    private boolean isDismissing;

    private ValueAnimator collapseAnimator;
    private ViewGroup rootView;
    private ViewGroup guideContainer; // 引导消息的Container，展开和收缩的目标是它
    private TextView guideText;
    private LottieAnimationView centerCoinView;
    private LottieAnimationView tabCoinView;
    private ImageView lightTipsView;

    private View guideView;
    private Activity activity;
    private AnchorViewProvider anchorProvider;

    public NewLikeMeGuide(Activity activity, AnchorViewProvider anchorProvider) {
        this.activity = activity;
        rootView = activity.findViewById(android.R.id.content);
        this.anchorProvider = anchorProvider;
    }

    /**
     * The date part changes at midnight, so yesterday's "shown" flag no longer matches and each
     * user gets a fresh daily chance. The date uses SimpleDateFormat's default locale and time
     * zone.
     */
    private String buildPrefKey() {
        SimpleDateFormat sdf = new SimpleDateFormat("_yyyyMMdd_");
        String todayDate = sdf.format(new Date());
        return "pref_new_like_guide" + todayDate + KwaiApp.ME.getId();
    }

    /**
     * Male users: a positive recent count always shows the guide. A positive total count shows it
     * only if today's key is unset, and zero counts never show it. All other users: only a
     * positive recent count is considered, limited by the daily key, and allLikedMeCount is
     * ignored.
     */
    private boolean shouldShowGuide(int recentLikedMeCount, int allLikedMeCount) {
        boolean isShowGuide;

        boolean updateChanceToday;
        if (KwaiApp.ME.gender  == User.Gender.MALE){
            // 男用户
            if (recentLikedMeCount > 0){
                // 基于消息的提醒
                isShowGuide = true;
            } else if (allLikedMeCount > 0){
                // 基于全量的提醒
                // 每天仅提醒一次
                updateChanceToday = android.preference.PreferenceManager.getDefaultSharedPreferences(KwaiApp.getAppContext()).getBoolean(buildPrefKey(), false);
                isShowGuide = !updateChanceToday;
            } else {
                // 数量为空，不提醒
                return false;
            }
        } else {
            // 其他用户
            if (recentLikedMeCount > 0){
                updateChanceToday = android.preference.PreferenceManager.getDefaultSharedPreferences(KwaiApp.getAppContext()).getBoolean(buildPrefKey(), false);
                isShowGuide = !updateChanceToday;
            } else {
                // 数量为空，不提醒
                return false;
            }
        }

        return isShowGuide;
    }

    public void show(int recentLikedMeCount, int allLikedMeCount) {
        com.kwai.logger.Logger.debug("NewLikeMeGuide", "show-> recentLikedMeCount=" + recentLikedMeCount + " allLikedMeCount="+allLikedMeCount);

        if (isShowing()){
            return;
        }
        // 两者都为空，不作展示
        if (recentLikedMeCount <= 0 && allLikedMeCount <= 0){
            return;
        }
        boolean isShowGuide = shouldShowGuide(recentLikedMeCount, allLikedMeCount);
        com.kwai.logger.Logger.debug("NewLikeMeGuide", " isShowGuide=" + isShowGuide + " gender=" + KwaiApp.ME.gender + " todayKeyWithUser()=" + buildPrefKey());
        if (!isShowGuide) {
            return;
        }

        // 1. 展开引导消息
        if (recentLikedMeCount <= 0) {
            recentLikedMeCount = allLikedMeCount;
        }
        String countString = String.valueOf(recentLikedMeCount);
        // Example: recent 0 and total 150 gives a displayed count of "99+".
        if (recentLikedMeCount > 99) {
            countString = "99+";
        }

        int coinWidth = ScreenUtils.dpToPx(28);
        // The layout is inflated and styled only on the first show and reused afterwards, so
        // anchor alignment is computed once.
        if (guideView == null) {
            guideView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.layout_like_me_guide, null);
            tabCoinView = guideView.findViewById(R.id.tab_coin_lv);
            guideText = guideView.findViewById(R.id.like_me_guide_tv);
            centerCoinView = guideView.findViewById(R.id.center_coin_lv);
            lightTipsView = guideView.findViewById(R.id.light_tips_iv);
            guideContainer = guideView.findViewById(R.id.like_me_guide_container);

            RoundCornerHelper.setRoundCorner(guideContainer, com.valtalix.android.kinder.camera.util.ScreenUtils.dpToPx(KwaiApp.getAppContext(), 20));
            guideContainer.setBackground(com.velbeno.utility.ScreenUtils.createGradientDrawable(KwaiApp.getAppContext(), R.color.color_FFAB2F, R.color.color_FF7230
                    , com.valtalix.android.kinder.camera.util.ScreenUtils.dpToPx(KwaiApp.getAppContext(), 20)));
            // 校准引导气泡位置
            View anchorView = anchorProvider.getAnchorView();
            if (anchorView != null) {
                FrameLayout.LayoutParams coinLp = (FrameLayout.LayoutParams) tabCoinView.getLayoutParams();
                int[] anchorPos = new int[2];
                anchorView.getLocationInWindow(anchorPos);
                // This centers the 28dp coin inside a 34dp span that starts at the anchor's left
                // edge. Example at 3x density with a 1080px screen and anchor x 900: coinWidth is
                // 84 and 34dp is 102, so the margin is 1080 - 900 - 84 - 9 = 87. The coin's left
                // edge lands at 909, 9px inside the anchor.
                coinLp.rightMargin = ScreenUtils.getScreenWidth() - anchorPos[0] - coinWidth
                        - (ScreenUtils.dpToPx(34) - coinWidth) / 2;
                tabCoinView.setLayoutParams(coinLp);
            }
        }
        // 重置动画目标
        centerCoinView.setY(0);
        centerCoinView.setTranslationX(0);
        FrameLayout.LayoutParams centerLp = (FrameLayout.LayoutParams) centerCoinView.getLayoutParams();
        centerLp.width = startWidth;
        centerLp.height = startWidth;
        centerCoinView.setLayoutParams(centerLp);
        tabCoinView.setAlpha(1f);
        guideContainer.setY(ScreenUtils.dpToPx(20));

        guideText.setText(KwaiApp.getAppContext().getString(R.string.like_you_guide_tips, countString));

        isShowing = true;
        MessageStore.getInstance().setPendingRefresh(true);

        showView(guideView);
        logShow(recentLikedMeCount);

        // 每天仅提醒一次
        android.preference.PreferenceManager.getDefaultSharedPreferences(KwaiApp.getAppContext()).edit().putBoolean(buildPrefKey(), true).apply();
    }

    private void logShow(int recentLikedMeCount) {
        Bundle expBundle = new Bundle();
        expBundle.putInt("type", KwaiApp.ME.getVipType());
        expBundle.putString("count", String.valueOf(recentLikedMeCount));
        EventLogger.logEvent("SB_LIKE_YOU_TIPS", expBundle);
    }

    private void showView(View loadingView) {
        // The view stays attached after a dismiss, so it is added to the root only once.
        if (guideView.getParent() == null) {
            rootView.addView(loadingView);
        }
        ViewUtils.show(guideView);
        // Every piece starts hidden, and the animation chain reveals each one in turn.
        ViewUtils.makeInvisible(tabCoinView);
        ViewUtils.hide(guideContainer);
        ViewUtils.hide(centerCoinView);
        ViewUtils.makeInvisible(lightTipsView);

        // 1. 播放中心金币LV
        playCenterCoinAnimation();

        // fallback：20秒后消失
        HandlerUtils.postDelayed(() -> {
            // This checks isShowing only when it fires, 20 seconds after the post.
            if (isShowing) {
                dismiss();
            }
        }, 20 * 1000);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void dismiss() {
        com.kwai.logger.Logger.debug("NewLikeMeGuide", "dismiss->" + isDismissing);
        // A dismiss already in progress, or a guide that was never built, is ignored.
        if (isDismissing || guideView == null) {
            return;
        }
        isDismissing = true;
        // 隐藏引导金币
        ValueAnimator coinAlphaAnimator = ValueAnimator.ofFloat(0f, 1f);
        coinAlphaAnimator.setDuration(200);
        coinAlphaAnimator.addUpdateListener(animation -> {
            float alpha = 1 - (float) animation.getAnimatedValue();
            tabCoinView.setAlpha(alpha);
        });
        coinAlphaAnimator.start();

        coinAlphaAnimator.addListener(new MainThreadAnimatorListener() {
            @Override
            public void onEnded(Animator animation) {
                dismissImmediately();
            }
        });
    }


    /**
     * Pixel sizes converted from dp when the class loads. The bubble expands to 160dp, the center
     * coin shrinks from 80dp to 34dp, and coinOffset keeps the coin 18dp in from the bubble's left
     * edge.
     */
    private static final int expandedWidth = com.valtalix.android.kinder.camera.util.ScreenUtils.dpToPx(160);
    private static final int startWidth = com.valtalix.android.kinder.camera.util.ScreenUtils.dpToPx(80);
    private static final int endWidth = com.valtalix.android.kinder.camera.util.ScreenUtils.dpToPx(34);
    private static final int coinOffset = com.valtalix.android.kinder.camera.util.ScreenUtils.dpToPx(18);
    /**
     * Guards expandGuide so it runs once per center-coin playback, although two listeners can call
     * it.
     */
    private boolean hasExpanded = false;

    void playCenterCoinAnimation() {
        if (!isGuideActive()) {
            return;
        }
        com.kwai.logger.Logger.info("NewLikeMeGuide", "playCenterLvAnimation");
        // Reset so that this playback can expand the bubble again.
        hasExpanded = false;
        ViewUtils.show(centerCoinView);
        LottieUtils.setAnimation(centerCoinView, "lottie/vipcoin/images", "lottie/vipcoin/vip_tips_pic_coin.json");
        centerCoinView.setRepeatCount(0);
        centerCoinView.playAnimation();

        centerCoinView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Expansion starts partway into the coin animation, not when it ends.
                if (centerCoinView.getFrame() >= 20) {
                    expandGuide();
                }
            }
        });
        centerCoinView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This covers the case where the frame-20 update was never seen before the
                // animation ended.
                expandGuide();
            }
        });
    }

    private void expandGuide() {
        if (!isGuideActive()) {
            return;
        }
        if (hasExpanded) {
            return;
        }
        hasExpanded = true;
        // 宽度从0-final
        ValueAnimator collapseAnimator = ValueAnimator.ofFloat(0, 1);
        collapseAnimator.setDuration(167);
        collapseAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) guideContainer.getLayoutParams();
            // The bubble grows from 0 to 160dp over 167ms while the coin slides left by up to 80dp
            // - 18dp = 62dp. Example: at fraction 0.5 the width is 80dp and the coin offset is
            // -31dp.
            rlp.width = (int) (fraction * expandedWidth);
            guideContainer.setLayoutParams(rlp);

            float offset = -(expandedWidth / 2f - coinOffset) * fraction;
            centerCoinView.setTranslationX(offset);
            // The first frame has fraction 0 and width 0, so the bubble is revealed without
            // flashing at full size.
            if (fraction == 0) {
                ViewUtils.show(guideContainer);
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int[] loc = new int[2];
                guideText.getLocationOnScreen(loc);
                // The light sweep moves to the bubble's right edge over 800ms after a 300ms delay,
                // and stays visible only while it runs.
                lightTipsView.animate().x(guideContainer.getWidth())
                        .setDuration(800)
                        .setStartDelay(300)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                super.onAnimationStart(animator);
                                ViewUtils.show(lightTipsView);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                ViewUtils.hide(lightTipsView);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {
                                super.onAnimationCancel(animator);
                                ViewUtils.hide(lightTipsView);
                            }
                        })
                        .start();
                // Starts at the same moment as the sweep, but its own 1100ms delay lets the sweep
                // finish first.
                collapseGuide();
            }
        });
        collapseAnimator.start();
    }

    private void collapseGuide() {
        if (!isGuideActive()) {
            return;
        }
        // Reverse of the expansion: the width returns to 0 and the coin slides back to its
        // starting offset. The bubble is hidden once the fraction reaches 0.
        collapseAnimator = ValueAnimator.ofFloat(1, 0);
        collapseAnimator.setDuration(167)
                .setStartDelay(1100);
        collapseAnimator.addUpdateListener(animation -> {
            float fraction = (float) animation.getAnimatedValue();
            FrameLayout.LayoutParams rlp = (FrameLayout.LayoutParams) guideContainer.getLayoutParams();
            rlp.width = (int) (fraction * expandedWidth);
            guideContainer.setLayoutParams(rlp);

            float offset = -(expandedWidth / 2f - coinOffset) * fraction;
            centerCoinView.setTranslationX(offset);
            if (fraction == 0) {
                ViewUtils.hide(guideContainer);
            }
        });
        collapseAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                super.onAnimationStart(animation, isReverse);
                ViewUtils.makeInvisible(lightTipsView);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                int[] loc = new int[2];
                tabCoinView.getLocationOnScreen(loc);

                // Target x for the center coin: its current x plus the tab coin's screen x, minus
                // half the screen width, plus half the tab coin width and the 18dp offset. Target
                // y is fixed at 100dp.
                float x = centerCoinView.getX() + loc[0]
                        - com.valtalix.android.kinder.camera.util.ScreenUtils.getScreenWidth() / 2
                        + tabCoinView.getWidth() / 2 + coinOffset;
                float y = com.valtalix.android.kinder.camera.util.ScreenUtils.dpToPx(100);
                com.kwai.logger.Logger.info("NewLikeMeGuide", "mCenterCoinLv targetX=" + x + "," + centerCoinView.getX());

                centerCoinView.animate().x(x).y(y).setDuration(400)
                        .setInterpolator(new AccelerateInterpolator())
                        .setStartDelay(50)
                        .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float fraction = animation.getAnimatedFraction();
                                FrameLayout.LayoutParams centerLp = (FrameLayout.LayoutParams) centerCoinView.getLayoutParams();
                                // The coin shrinks from 80dp to 34dp in step with the move's
                                // interpolated fraction. Example: at fraction 0.5 the width is 80
                                // - 0.5 × 46 = 57dp, and height stays equal to width.
                                centerLp.width = (int) (startWidth - fraction * (startWidth - endWidth));
                                centerLp.height = centerLp.width;
                                centerCoinView.setLayoutParams(centerLp);
                            }
                        })
                        .start();
                // animate pay tab
                HandlerUtils.postDelayed(() -> {
                    animatePayTab();
                }, 300);

                // 隐藏中心LV
                HandlerUtils.postDelayed(() -> {
                    if (!isGuideActive()) {
                        return;
                    }
                    centerCoinView.removeAllUpdateListeners();
                    ViewUtils.hide(centerCoinView);
                }, 400);
            }
        });
        collapseAnimator.start();
    }

    private void animatePayTab() {
        com.kwai.logger.Logger.info("NewLikeMeGuide", "payTabAnimation");
        if (!isGuideActive()) {
            return;
        }
        // Only activities that implement CardLoadCallback are told to stop showing loading.
        if (activity instanceof CardLoadCallback){
            ((CardLoadCallback) activity).setLoading(false);
        }

        // 2. 播放Tab金币
        HandlerUtils.postDelayed(() -> {
            playTabCoinAnimation();
        }, 200);
    }

    /**
     * Plays the tab coin once. Its end schedules the final dismiss after 1500ms, and that dismiss
     * fades the same tab coin out.
     */
    void playTabCoinAnimation() {
        if (!isGuideActive()) {
            return;
        }
        ViewUtils.show(tabCoinView);
        LottieUtils.setAnimation(tabCoinView, "lottie/vipcoin/images", "lottie/vipcoin/nav_icon_coin.json");
        tabCoinView.setRepeatCount(0);
        tabCoinView.playAnimation();

        tabCoinView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                tabCoinView.clearAnimation();
                HandlerUtils.postDelayed(() -> {
                    if (isShowing) {
                        dismiss();
                    }
                }, 1500);
            }
        });
    }

    /**
     * Skips the fade. It stops both Lotties, hides the overlay but leaves it attached, and clears
     * both flags so a later show can run again.
     */
    public void dismissImmediately() {
        com.kwai.logger.Logger.debug("NewLikeMeGuide", "dismissImmediately");
        if (tabCoinView != null) {
            tabCoinView.removeAllUpdateListeners();
            tabCoinView.cancelAnimation();
        }
        if (centerCoinView != null) {
            centerCoinView.removeAllUpdateListeners();
            centerCoinView.cancelAnimation();
        }

        ViewUtils.hide(guideView);
        isShowing = false;
        isDismissing = false;
    }

    /**
     * False once a dismiss has begun, which is how each queued step in the chain knows to stop.
     */
    public boolean isGuideActive() {
        return isShowing && !isDismissing;
    }

    /**
     * Supplies the view the tab coin is aligned to on first show. A null result keeps the layout's
     * own position.
     */
    public interface AnchorViewProvider {
        View getAnchorView();
    }

}
