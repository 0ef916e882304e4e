/*
 * A swipeable feed card that shows one user's looping, muted video with profile text, tags,
 * counters and action buttons inside a vertical scroll container. setCardMode fixes the card type
 * and listener and sizes the video from the home height. bindFeed then fills the views for a new
 * user, and the lifecycle hooks start, resume, pause, stop and release the player. Each scroll
 * step goes through updateScrollEffects, which moves the arrow, fades the card buttons and the
 * match guide, and records the deepest scroll progress in actionExtra. Taps and gestures reach the
 * ActionCallback as integer codes paired with cardType. swipeEnabled stays false while scripted
 * scroll animations run, so dispatchCardTouch refuses swipes until they finish.
 */
package com.valtalix.android.kinder.home.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ResourceStrings;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.widget.HomeScrollView;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.widget.MatchAgainGuide;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.RoundCornerHelper;
import com.valtalix.android.kinder.utils.CurrentVersionUtils;
import com.valtalix.android.kinder.utils.LocaleUtil;
import com.valtalix.android.kinder.utils.anim.SmoothInterpolator;
import com.velbeno.utility.ViewAnimations.SimpleAnimatorListener;
import com.valtalix.android.kinder.utils.notification.PushNotificationUtils;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.TextMeasureUtils;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.valtalix.android.kinder.widget.recycler.FlowLayoutManager;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.ViewHitUtil;
import com.velbeno.utility.ListUtils;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class CardView extends BaseCardView implements View.OnClickListener {
    /**
     * Upper bound for one scrollToInfo jump, so a long profile is revealed in steps of at most
     * 400dp rather than all at once.
     */
    private static final int maxScrollOffset = DisplayUtils.dp2px(400f);
    private HomeScrollView scrollView;
    private CardVideoPlayerView videoPlayer;
    private View likeLayout, shareLayout, shareLine, moreButton, likeButton, dislikeButton, coverInfoLayout,
            scrollerArrowBar, scrollerArrow, scrollIcon, infoShade;
    private View superLikeLayout;
    private TextView superLikeTitle, superLikeContent, superLikeButton;
    private TextView personNameText, videoTimeText, personSayText, shareText, debugText;
    private VideoInfo videoInfo;
    private User user;
    private View invalidView;

    private ArrayList<String> tagTexts = new ArrayList<>(5);
    private ArrayList<Integer> tagIcons = new ArrayList<>(5);
    private RecyclerView tagsRecycler;
    private TagAdapter tagAdapter;
    private MatchAgainGuide matchAgainGuide;
    private FeedCardStubPresenter gestureHandler;
    private static final String TAG = "CardView";
    /**
     * Player size in pixels, computed by updateVideoLayout. videoHeight is also the visible window
     * height used by every scroll calculation below.
     */
    private int videoWidth;
    private int videoHeight;
    /**
     * Last home height the layout was computed for, so updateVideoLayout only resizes the player
     * when that height actually changes.
     */
    private int lastHomeHeight;
    /**
     * Read by dispatchCardTouch. It is cleared while scripted scroll animations run, so a swipe
     * cannot start mid-animation.
     */
    private boolean swipeEnabled = true;
    /**
     * When true, onCardStart skips the seek-and-resume path and starts playback from scratch.
     */
    private boolean stopped;
    private boolean released;

    /**
     * Height reserved under the scrollable content for the like bar, set in bindFeed.
     * updateScrollEffects uses it to start fading the card buttons before the content end reaches
     * them.
     */
    private int likeBarOffset = 0;
    /**
     * Scroll distance over which the card buttons fade from fully opaque to transparent.
     */
    private int fadeDistance = DisplayUtils.dp2px(60f);
    /**
     * Last scrollY reported by the scroll listener. Animated scrolls start from this value.
     */
    private int scrollOffset = 0;
    /**
     * Scroll threshold in pixels above which coverInfoLayout loses its right padding. Zero means
     * the padding is never restored on scroll.
     */
    private int rightPaddingPx = 0;
    /**
     * Ensures the rounded corners are applied only on the first onCardShow.
     */
    private boolean hintShown;

    private int scrollRange;
    // largest top margin of the scroll arrow inside its bar
    private int arrowMaxOffset;
    private ValueAnimator alphaAnimator;
    private View infoMoreLayout;
    private View coverView;
    private TextView picCountText, sayCountText, kwaiCountText;

    public CardView(Context context) {
        super(context, null, 0);
    }

    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.k_item_home, this);

        // The card is inset 8dp on the sides and bottom and 4dp on top, so its rounded content
        // does not touch neighbouring cards.
        setPadding(DisplayUtils.dipToPx(this.context, 8f), DisplayUtils.dipToPx(this.context, 4f),
                DisplayUtils.dipToPx(this.context, 8f), DisplayUtils.dipToPx(this.context, 8f));
        ButterKnife.bind(this, this);

        coverView = findViewById(R.id.view_card_cover);
        scrollView = findViewById(R.id.card_scroll_layout);
        scrollerArrowBar = findViewById(R.id.scroller_arrow_bar);
        scrollerArrow = findViewById(R.id.scroller_arrow_view);
        videoPlayer = findViewById(R.id.video_view_home);
        likeLayout = findViewById(R.id.layout_like);
        shareLayout = findViewById(R.id.layout_share);
        shareLine = findViewById(R.id.line_share);
        coverInfoLayout = findViewById(R.id.layout_cover_info_w);
        personNameText = findViewById(R.id.tv_person_name_w);
        videoTimeText = findViewById(R.id.tv_video_time_w);
        personSayText = findViewById(R.id.tv_person_say);
        tagsRecycler = findViewById(R.id.layout_person_tags);
        likeButton = findViewById(R.id.btn_like);
        dislikeButton = findViewById(R.id.btn_dislike);
        moreButton = findViewById(R.id.video_btn_more);
        shareText = findViewById(R.id.tv_share);
        mCardBtn = findViewById(R.id.iv_btn_edit);
        debugText = findViewById(R.id.card_debug_view);
        scrollIcon = findViewById(R.id.icon_scroll);
        superLikeButton = findViewById(R.id.btn_super_like);
        superLikeLayout = findViewById(R.id.layout_super_like);
        superLikeTitle = superLikeLayout.findViewById(R.id.tv_superlike_title);
        superLikeContent = superLikeLayout.findViewById(R.id.tv_superlike_content);
        infoShade = findViewById(R.id.view_info_shade);

        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        tagsRecycler.setLayoutManager(flowLayoutManager);
        tagAdapter = new TagAdapter();
        tagsRecycler.setAdapter(tagAdapter);
        // The tag list lives inside the outer scroll view, so its own nested scrolling is turned
        // off.
        tagsRecycler.setNestedScrollingEnabled(false);

        // Owns the image, moments, VIP and extra-content sections. Its listener is set later in
        // setCardMode.
        gestureHandler = new FeedCardStubPresenter(this);

        infoMoreLayout = findViewById(R.id.ll_info_m);
        sayCountText = findViewById(R.id.tv_info_m_say);
        kwaiCountText = findViewById(R.id.tv_info_m_kwai);
        picCountText = findViewById(R.id.tv_info_m_pic);
        // Initial arrow travel of 28dp. bindFeed enlarges this by 16dp per image row, and the bar
        // height always stays 53dp plus the travel.
        arrowMaxOffset = DisplayUtils.dp2px(28f);
        scrollerArrowBar.getLayoutParams().height = DisplayUtils.dp2px(53f) + arrowMaxOffset;

        // ClickUtils installs this view as the listener for every action button. onClick then
        // dispatches on the view id.
        ClickUtils.setClickListener(moreButton, this);
        ClickUtils.setClickListener(likeButton, this);
        ClickUtils.setClickListener(dislikeButton, this);
        ClickUtils.setClickListener(superLikeButton, this);
        ClickUtils.setClickListener(mCardBtn, this);
        ClickUtils.setClickListener(mFlowerBtn, this);
        ClickUtils.setClickListener(shareLayout, this);
        ClickUtils.setClickListener(infoMoreLayout, this);

        scrollView.setOnScrollListener(new HomeScrollView.ScrollListener() {
            @Override
            public void onScrolled(int scrollY) {
                // The offset must be stored before the effects run, because scroll animations read
                // scrollOffset as their starting point.
                scrollOffset = scrollY;
                updateScrollEffects(scrollY);
            }

            @Override
            public void onPullDown() {
                if (actionListener != null) {
                    // Pull-down and tap are forwarded as codes 6 and 4, together with the current
                    // card type.
                    actionListener.onSent(cardType, 6);
                }
            }

            @Override
            public void onTap() {
                Logger.info(TAG, "onClick ACTION_CLICK");
                if (actionListener != null) {
                    actionListener.onSent(cardType, 4);
                }
            }
        });
    }

    @Override
    public void onCardShow() {
        if (!hintShown) {
            hintShown = true;
            RoundCornerHelper.setRoundCorner(scrollView, DisplayUtils.dipToPx(context, 16f));
        }
    }

    @Override
    public boolean dispatchCardTouch(MotionEvent ev) {
        // Returns true only when the touch hits neither a visible card button nor a visible flower
        // button, the gesture handler does not call it an outside touch, and swiping is enabled.
        // Null buttons or a null handler count as not hit.
        return (mCardBtn == null || mCardBtn.getVisibility() != VISIBLE || !ViewHitUtil
                .hitTest(mCardBtn, ev)) &&
                (mFlowerBtn == null || mFlowerBtn.getVisibility() != VISIBLE || !ViewHitUtil
                        .hitTest(mFlowerBtn, ev)) &&
                (gestureHandler == null || !gestureHandler.isOutsideTouch(ev)) && swipeEnabled
                ;
    }

    @Override
    public void onCardEnd() {
        // Plays a hint animation that scrolls down 160dp, then up past the top to -160dp, linearly
        // over 2 seconds after a 100ms delay. Swiping stays off and the scroll icon stays visible
        // until it ends.
        swipeEnabled = false;
        ViewVisibilityUtils.setVisible(scrollIcon);
        int scrollDist = DisplayUtils.dipToPx(getContext(), 160f);
        ValueAnimator scrollUpDownAnimation = ValueAnimator.ofInt(0, scrollDist, -scrollDist);
        scrollUpDownAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (Integer) animation.getAnimatedValue();
                scrollView.scrollTo(0, y);
            }
        });
        scrollUpDownAnimation.setInterpolator(new LinearInterpolator());
        scrollUpDownAnimation.setDuration(2000);
        scrollUpDownAnimation.setStartDelay(100);
        scrollUpDownAnimation.start();
        // The listener is added just after start(), but it still receives the end callback, which
        // fires on a later frame. At the end it re-enables swiping, hides the icon and sets the
        // shared actionGuide flag.
        scrollUpDownAnimation.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                swipeEnabled = true;
                ViewVisibilityUtils.setGone(scrollIcon);
                HomeStore.getInstance().actionGuide.set(true);
            }
        });
    }

    public void setScrollEnabled(boolean enable) {
        if (enable) {
            scrollView.enableScroll();
        } else {
            scrollView.disableScroll();
        }
    }

    /**
     * Does nothing while the home height is still 0, that is, before it has been measured.
     */
    private void updateVideoLayout() {
        if (getHomeHeight() != 0) {
            int height = getHomeHeight();
            // When the card is hosted by UserCardFragment, it gets 56dp of extra height.
            if (actionListener instanceof UserCardFragment) {
                height = getHomeHeight() + DisplayUtils.dp2px(56f);
            }
            if (height != lastHomeHeight) {
                // Width is the screen width minus 24dp of side insets, and height is the home
                // height minus 20dp.
                videoWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(24f);
                lastHomeHeight = height;
                videoHeight = lastHomeHeight - DisplayUtils.dp2px(20f);
                Logger.warn(TAG, "initVideoLayout->" + lastHomeHeight + "," + videoHeight);
                MarginLayoutParams lp = (MarginLayoutParams) videoPlayer.getLayoutParams();
                lp.height = videoHeight;
                lp.width = videoWidth;
                videoPlayer.setLayoutParams(lp);
                // Compares the view's aspect ratio with 9:16 using integer cross-multiplication.
                // Example: width 1008 and height 1940 give 16128 < 17460, so the scale is
                // 17460/16128 ≈ 1.08 with true. A shorter height of 1740 gives 16128 ≥ 15660 and
                // the other branch, so the scale is always at least 1.
                if ((videoWidth * 16) < (videoHeight * 9)) {
                    float s = (videoHeight * 9f) / (videoWidth * 16f);
                    videoPlayer.setTextureScale(s, true);
                } else {
                    float s = (videoWidth * 16f) / (videoHeight * 9f);
                    videoPlayer.setTextureScale(s, false);
                }
            }
        }
    }

    @Override
    public void setCardMode(int type, ActionCallback listener) {
        // Type and listener must be set before updateVideoLayout, which checks the listener's
        // class. The visibility set here is later read by bindFeed for likeBarOffset.
        cardType = type;
        this.actionListener = listener;
        gestureHandler.setListener(listener);
        updateVideoLayout();

        // Type 2 hides the card button. Types 0 and 5 show the like bar and the more button, and
        // every other type hides them.
        if (cardType == 2) {
            ViewVisibilityUtils.setGone(mCardBtn);
        } else {
            ViewVisibilityUtils.setVisible(mCardBtn);
        }

        if (cardType == 5 || cardType == 0) {
            ViewVisibilityUtils.setVisible(likeLayout);
            ViewVisibilityUtils.setVisible(moreButton);
        } else {
            ViewVisibilityUtils.setGone(likeLayout);
            ViewVisibilityUtils.setGone(moreButton);
        }
        if (cardType == 1) {
            shareText.setText(context.getString(R.string.card_share_mine));
            videoTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.card_icon_likedheart, 0, 0, 0);
            mCardBtn.setBackgroundResource(R.drawable.card_icon_edit);
            BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_icon_edit);
        } else if (cardType == 2) {
            // the card button is hidden for this type, so its icon stays as it is
        } else if (cardType == 3) {
            mCardBtn.setBackgroundResource(R.drawable.card_icon_msg);
            BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_icon_msg);
        } else if (cardType == 4) {
            // For type 4 the grey icon is chosen only when re-matching is unavailable and the
            // closeWallet test flag is set. bindFeed repeats the same check.
            if (!MessageStore.getInstance().getCanReMatch() && RequestHelper.getAbTest2().closeWallet) {
                mCardBtn.setBackgroundResource(R.drawable.card_icon_relove_gray);
                BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_icon_relove_gray);
            } else {
                mCardBtn.setBackgroundResource(R.drawable.card_icon_relove);
                BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_icon_relove);
            }
        } else {
            mCardBtn.setBackgroundResource(R.drawable.card_btn_superlike_on);
            BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_btn_superlike_on);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks already consumed by the base class's handleClick, or on invisible views, are
        // ignored.
        if (handleClick(view) || view.getVisibility() == View.INVISIBLE) {
            return;
        }
        Logger.debug(TAG, "onClick->" + view);
        switch (view.getId()) {
            case R.id.view_invalid_bg:
                if (actionListener != null) {
                    actionListener.onSent(cardType, 5);
                }
                break;
            case R.id.btn_like:
                if (actionListener != null) {
                    actionListener.onSent(cardType, 1);
                }
                break;
            case R.id.btn_dislike:
                if (actionListener != null) {
                    actionListener.onSent(cardType, 2);
                }
                break;
            case R.id.btn_super_like:
                if (actionListener != null) {
                    actionListener.onSent(cardType, 9);
                }
                break;
            case R.id.iv_btn_edit:
                // The card button fades out while scrolling (see updateScrollEffects), so taps are
                // ignored once its alpha falls below 0.5.
                if (view.getAlpha() < 0.5f) {
                    break;
                }
                if (actionListener != null) {
                    actionListener.onSent(cardType, 3);
                }
                break;
            case R.id.layout_share:
                // The tag holds item.canShare, set in bindFeed. A missing tag counts as shareable,
                // and false shows a toast instead.
                if (view.getTag() == null ||
                        (Boolean) view.getTag()) {
                    // Card type 1 shares with mode 3, and every other type uses mode 2.
                    HomeCardStore.getInstance().shareCard2(getUid(), (Activity) getContext(), cardType == 1 ? 3 : 2);
                } else {
                    ToastUtil.showToast(R.string.share_invalid);
                }
                break;
            case R.id.ll_info_m:
                // Toggles between the two ends. If the images are visible, it centres the first
                // image; otherwise it jumps toward the info section.
                actionExtra.tapType = 2;
                if (gestureHandler != null && gestureHandler.isImagesVisible()) {
                    scrollToCard(0, true);
                } else {
                    scrollToInfo(false);
                }
                break;
            case R.id.video_btn_more:
                String name = personNameText.getText() != null ?
                        personNameText.getText().toString() : "";
                List<String> btns = new ArrayList<>(5);
                btns.add(getContext().getString(R.string.menu_complain));
                // Only one menu entry exists, so any selection opens the complaint dialog.
                MenuDialog.show((Activity) getContext(),
                        name, btns, (item, title, checked) -> showComplainDialog());
                break;
        }
    }

    private void showComplainDialog() {
        // The loading indicator is shown before the request and hidden on both success and error.
        // On success the card reports code 2, the same code the dislike button sends.
        MenuDialog.showComplainDialog((Activity) context,
                (item, title, checked) -> {
                    Logger.debug(TAG, "showComplainDlg onItemClick->" + item);
                    BaseActivity.showLoadingOn(context);
                    HomeCardStore.getInstance()
                            .complainUser(getUid(), title, new DataCallback() {
                                @Override
                                public void onDataSuccess(Object result) {
                                    actionListener.onSent(cardType, 2);
                                    ToastUtil.showToast(R.string.alert_complain_success);
                                    BaseActivity.hideLoadingOn(CardView.this.context);
                                }

                                @Override
                                public void onDataError(Throwable t) {
                                    BaseActivity.hideLoadingOn(CardView.this.context);
                                }
                            });
                }, false);

    }

    @Override
    public void scrollToInfo(boolean hasAnimator) {
        // Remaining distance is the content height minus the visible window minus the current
        // offset. Example: 3000 - 1740 - 0 = 1260, capped to maxScrollOffset, which is 1200px at
        // 3x density.
        scrollRange = scrollView.getTotalHeight();
        int dy = (scrollRange - videoHeight) - scrollOffset;
        if (dy > maxScrollOffset) {
            dy = maxScrollOffset;
        }
        // Already at the end, so the device vibrates as feedback instead of scrolling.
        if (dy == 0) {
            PushNotificationUtils.vibrate();
        } else {
            actionExtra.pinned = true;
            animateScrollBy(dy, 200);
        }
    }

    /**
     * Scrolls from the last reported offset by dy over time ms. Swiping is disabled until the
     * animation ends, and a non-positive time becomes 100ms, so negative durations from
     * scrollToCard still animate.
     */
    public void animateScrollBy(int dy, int time) {
        swipeEnabled = false;
        if (time <= 0) {
            time = 100;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofInt(scrollOffset, scrollOffset + dy);
        Log.d(TAG, "doScrollAnim->" + scrollOffset + "," + (scrollOffset + dy));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int y = (Integer) animation.getAnimatedValue();
                scrollView.smoothScrollTo(0, y);
            }
        });
        valueAnimator.setInterpolator(new SmoothInterpolator());
        valueAnimator.setDuration(time);
        valueAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                swipeEnabled = true;
            }
        });
        valueAnimator.start();
    }

    private void updateScrollEffects(int scrollY) {
        // Refreshes scrollRange from the current content height on every scroll. onSwipeUp resets
        // it to 0 until the next scroll.
        scrollRange = scrollView.getTotalHeight();

        MarginLayoutParams arrowLp = (MarginLayoutParams) scrollerArrow.getLayoutParams();

        // Arrow offset is proportional to scroll progress. Example: arrowMaxOffset 84, scroll
        // height 1260 and scrollY 630 give a topMargin of 42. Multiplying before dividing keeps
        // integer precision, the result is clamped at the maximum, and a zero height avoids
        // division by zero.
        int scrollHeight = scrollView.getTotalHeight() - videoHeight;
        if (scrollHeight == 0) {
            arrowLp.topMargin = 0;
        } else {
            arrowLp.topMargin = arrowMaxOffset * scrollY / scrollHeight;
            if (arrowLp.topMargin > arrowMaxOffset) {
                arrowLp.topMargin = arrowMaxOffset;
            }
        }
        scrollerArrow.setLayoutParams(arrowLp);

        // Card buttons fade as the bottom of the content, less the like bar, approaches. Example:
        // 3000 - 1740 - 459 = 801, and at scrollY 700 the delta of 101 over a fade distance of 180
        // gives alpha 0.56. The result is clamped to [0, 1], and at the top it is forced to 1.
        if (mCardBtn.getVisibility() == View.VISIBLE) {
            int delta = (scrollRange - videoHeight - likeBarOffset) - scrollY;
            float progress = delta;
            float alpha = progress / (float) fadeDistance;
            if (alpha > 1) {
                alpha = 1;
            } else if (alpha < 0) {
                alpha = 0;
            }
            if (scrollY == 0) {
                alpha = 1;
            }

            mCardBtn.setAlpha(alpha);
            if (mFlowerBtn.getVisibility() == VISIBLE) {
                mFlowerBtn.setAlpha(alpha);
            }

            // The right padding keeps the info clear of the card button near the top. Once
            // scrolled past rightPaddingPx, it is dropped.
            int paddingRight = coverInfoLayout.getPaddingRight();
            if (scrollY > rightPaddingPx) {
                if (paddingRight != 0) {
                    coverInfoLayout.setPadding(0, 0, 0, 0);
                }
            } else if (rightPaddingPx > 0) {
                if (paddingRight != DisplayUtils.dp2px(64f)) {
                    coverInfoLayout.setPadding(0, 0, DisplayUtils.dp2px(64f), 0);
                }
            }
        }

        // deepY keeps the maximum arrow progress, from 0 to 1, reached since the last
        // actionExtra.reset().
        float progress = (float) arrowLp.topMargin / arrowMaxOffset;
        if (actionExtra.deepY < progress) {
            actionExtra.deepY = progress;
        }

        if (matchAgainGuide != null && matchAgainGuide.getVisibility() == View.VISIBLE) {
            // Fades the guide out when scrolling begins from full opacity, and back in only at the
            // top from full transparency. Any earlier fade is cancelled first, and intermediate
            // alphas trigger neither branch, so a running fade is not restarted.
            if (scrollY > 0 && matchAgainGuide.getAlpha() == 1) {
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                alphaAnimator = ValueAnimator.ofFloat(1, 0);
                alphaAnimator.setDuration(200);
                alphaAnimator.addUpdateListener(animation -> {
                    float v = (float) animation.getAnimatedValue();
                    matchAgainGuide.setAlpha(v);
                });
                alphaAnimator.start();
            } else if (scrollY == 0 && matchAgainGuide.getAlpha() == 0) {
                if (alphaAnimator != null) {
                    alphaAnimator.cancel();
                }
                alphaAnimator = ValueAnimator.ofFloat(0, 1);
                alphaAnimator.setDuration(200);
                alphaAnimator.addUpdateListener(animation -> {
                    float v = (float) animation.getAnimatedValue();
                    matchAgainGuide.setAlpha(v);
                });
                alphaAnimator.start();
            }
        }
    }

    @Override
    public BaseCardView.ActionExtra getActionExtra() {
        // source and target switch to "ready" once the player reports the cover or video as used.
        // Otherwise they keep "fail", which bindFeed and onCardStart set before loading.
        actionExtra.source = videoPlayer.getCoverUsed() > 0 ? "ready" : actionExtra.source;
        actionExtra.count = videoPlayer.getCoverUsed();
        actionExtra.target = videoPlayer.getVideoUsed() > 0 ? "ready" : actionExtra.target;
        actionExtra.status = videoPlayer.getVideoUsed();
        return actionExtra;
    }

    @Override
    public void setIsShow(boolean isShow) {
        super.setIsShow(isShow);
        // Only shows the super-like button. Hiding is left to refreshSuperLike.
        if (HomeCardStore.getInstance().getSuperLikeInfo().enable) {
            ViewVisibilityUtils.setVisible(superLikeButton);
        }
        if (rightPaddingPx > 0) {
            coverInfoLayout.setPadding(0, 0, DisplayUtils.dipToPx(context, 64f), 0);
        }
    }

    @Override
    public void setData(FeedItem item) {
        bindItem(item, false);
    }

    public void bindItem(FeedItem item, boolean force) {
        bindFeed(item, force, true);
    }

    @Override
    public void bindFeed(FeedItem item, boolean force, boolean loadCover) {
        // A null item leaves the card unchanged.
        if (item == null) {
            return;
        }
        Logger.info(TAG, "setData->" + force + "," + loadCover);
        swipeEnabled = true;
        ViewVisibilityUtils.setVisible(this);
        updateVideoLayout();

        // Views are rebuilt only for a different user, or when the rebind is forced.
        if (!TextUtils.equals(getUid(), item.userInfo.userId)
                || force) {
            if (cardType != 1) {
                if (item.userInfo.gender == User.Gender.FEMALE) {
                    shareText.setText(context.getString(R.string.card_share_other_f));
                } else {
                    shareText.setText(context.getString(R.string.card_share_other_m));
                }
            }
            actionExtra.reset();
            // This must run before user is reassigned below, because getUid() still returns the
            // previous user here. The flag is true only when the user changes, so onCardStart() then
            // starts fresh playback instead of resuming the old clip; a forced rebind of the same
            // user leaves it false.
            stopped = !TextUtils.equals(getUid(), item.userInfo.userId);
            user = item.userInfo;
            bindSuperLike(item);
            bindUserInfo(item);

            ViewVisibilityUtils.setVisible(shareLayout);
            ViewVisibilityUtils.setVisible(shareLine);
            shareLayout.setTag(item.canShare);
            // Reads the like bar visibility set by setCardMode, so the mode must be applied before
            // binding for the fade offset to be right.
            if (likeLayout.getVisibility() == View.VISIBLE) {
                likeBarOffset = DisplayUtils.dp2px(105f) + DisplayUtils.dp2px(48f);
            } else {
                likeBarOffset = DisplayUtils.dp2px(48f);
            }

            videoInfo = item.getVideoInfo();
            // Without loadCover, the poster, the invalid overlay and the initial scroll reset are
            // all skipped.
            if (loadCover) {
                ViewVisibilityUtils.setGone(invalidView);
                // A missing video or an empty cover URL falls back to the placeholder poster.
                if (videoInfo == null || TextUtils.isEmpty(item.getCoverImage())) {
                    videoPlayer.setPosterRes(R.drawable.placeholder_video);
                    Logger.info(TAG, "setData videoInfo empty");
                } else {
                    actionExtra.source = "fail";
                    String coverUrl = item.getCoverImage();
                    videoPlayer.setPosterUri(coverUrl, videoWidth, videoHeight);
                    videoPlayer.setLooping(true);
                    // 0.5625 equals 9/16, matching the 9:16 comparison in updateVideoLayout.
                    videoPlayer.setRatio(0.5625f);
                    videoPlayer.setAudioEnabled(false);
                    if (cardType == 1 && HomeCardStore.getInstance().isDenied()) {
                        inflateInvalidView();
                        ViewVisibilityUtils.setVisible(invalidView);
                    } else if (cardType == 3 || cardType == 2) {
                        if (item.denied) {
                            inflateInvalidView();
                            if (invalidView != null) {
                                ViewVisibilityUtils.setVisible(invalidView);
                                // For blocked users the overlay hides its camera view, shows the
                                // banned icon and removes the background click, so code 5 is no
                                // longer sent.
                                ViewVisibilityUtils.setGone(invalidView.findViewById(R.id.view_invalid_camera));
                                invalidView.findViewById(R.id.view_invalid_icon).setBackgroundResource(R.drawable
                                        .icon_block_banned);
                                invalidView.findViewById(R.id.view_invalid_bg).setOnClickListener(null);
                                TextView txt1 = invalidView.findViewById(R.id.view_invalid_text1);
                                TextView txt2 = invalidView.findViewById(R.id.view_invalid_text2);
                                txt1.setText(R.string.im_user_denied_text1);
                                txt2.setText(R.string.im_user_denied_text2);
                            }

                        } else {
                            ViewVisibilityUtils.setGone(invalidView);
                        }
                    }
                }
            }

            // The arrow travel grows by 16dp for each image row. Example: 2 rows give 28 + 32 =
            // 60dp of travel and a bar of 113dp.
            int imgRows = gestureHandler.bindImages(item, videoWidth);
            arrowMaxOffset = DisplayUtils.dp2px(28f) + imgRows * DisplayUtils.dp2px(16f);
            ViewGroup.LayoutParams arrowLp = scrollerArrowBar.getLayoutParams();
            arrowLp.height = DisplayUtils.dp2px(53f) + arrowMaxOffset;
            scrollerArrowBar.setLayoutParams(arrowLp);

            bindCounters(item);

            if (cardType == 4) {
                inflateMatchGuide();
                if (!MessageStore.getInstance().getCanReMatch() && RequestHelper.getAbTest2().closeWallet) {
                    ViewVisibilityUtils.setGone(matchAgainGuide);
                    mCardBtn.setBackgroundResource(R.drawable.card_icon_relove_gray);
                    BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_icon_relove_gray);
                } else {
                    ViewVisibilityUtils.setVisible(matchAgainGuide);
                    matchAgainGuide.setDescText(ResourceStrings.getString(R.string.match_again_guide_2));
                    mCardBtn.setBackgroundResource(R.drawable.card_icon_relove);
                    BitmapUtil.setImageWithTint(mCardBtn, R.drawable.card_icon_relove);
                }
            } else {
                ViewVisibilityUtils.setGone(matchAgainGuide);
            }

            gestureHandler.bindVip(item, cardType);

            gestureHandler.bindMoments(item, cardType, videoWidth);
            gestureHandler.bindKwai(item, cardType, videoWidth);
            gestureHandler.updateSummaryLine(item, likeLayout, shareLine);

            if (loadCover) {
                // 调整滚动位置到初始状态
                post(() -> {
                    // Posted so the scroll reset runs after the new content is laid out. It is
                    // skipped if the hosting Activity is already finishing.
                    if (getContext() != null && !((Activity) getContext()).isFinishing()) {
                        onSwipeUp();
                    }
                });
            }
        }
    }

    private void bindUserInfo(FeedItem item) {
        if (TextUtils.isEmpty(item.userInfo.desc)) {
            ViewVisibilityUtils.setTextAndShow(personSayText, item.userInfo.desc);
        } else {
            ViewVisibilityUtils.setTextAndShow(personSayText, "\u201c" + item.userInfo.desc + "\u201d");
        }

        // tagTexts and tagIcons are parallel lists, so every add must go to both at the same
        // index.
        tagTexts.clear();
        tagIcons.clear();

        String zodiac = null;
        int age = 0;
        if (!TextUtils.isEmpty(item.userInfo.birthday)) {
            age = item.userInfo.getAge();
            zodiac = item.userInfo.getZodiac();
            if (!TextUtils.isEmpty(zodiac)) {
                tagTexts.add(zodiac);
                tagIcons.add(CurrentVersionUtils.getZodiacIcon(zodiac));
            }
        }

        if (!TextUtils.isEmpty(item.userInfo.school)) {
            tagTexts.add(item.userInfo.school);
            tagIcons.add(R.drawable.tag_icon_school);
        }

        if (!TextUtils.isEmpty(item.userInfo.occupation)) {
            tagTexts.add(item.userInfo.occupation);
            tagIcons.add(R.drawable.tag_icon_job);
        }
        // With no birthday, age stays 0 and only the name is shown.
        if (age == 0) {
            ViewVisibilityUtils.setTextOrGone(personNameText, item.userInfo.getName());
        } else {
            ViewVisibilityUtils.setTextOrGone(personNameText, item.userInfo.getName() + ", " + age);
        }
        int totalWidth = videoWidth - DisplayUtils.dp2px(32f);
        CharSequence sequence = personNameText.getText();
        // Shrinks the name text to fit the video width minus 32dp.
        float textSize = TextMeasureUtils.fitTextSize(personNameText, totalWidth, sequence);
        personNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        final boolean hasZodiac = !TextUtils.isEmpty(zodiac);
        if (!TextUtils.isEmpty(item.userInfo.locale)) {
            // The hometown tag is inserted right after the zodiac tag, or first when there is
            // none. The adapter is notified in both branches and in the callback, so the list
            // refreshes once all tags are known.
            LocaleUtil.resolve(item.userInfo.locale, pair -> {
                String remote = LocaleUtil.getDisplayText(pair);
                if (!TextUtils.isEmpty(remote)) {
                    tagTexts.add(hasZodiac ? 1 : 0, "家乡：" + remote);
                    tagIcons.add(hasZodiac ? 1 : 0, R.drawable.tag_icon_homeland);
                }
                tagAdapter.notifyDataSetChanged();
            });
        } else {
            tagAdapter.notifyDataSetChanged();
        }

        // Type 1 shows a count of likes received in this line. The other types show the POI text,
        // or hide the line when there is none.
        if (cardType == 1) {
            ViewVisibilityUtils.setTextOrGone(videoTimeText,
                    context.getString(R.string.mine_faver_count, item.favoredCount));
        } else {
            if (item.userInfo.poiInfo != null) {
                ViewVisibilityUtils.setTextOrGone(videoTimeText, item.userInfo.poiInfo.getText());
            } else {
                ViewVisibilityUtils.setTextOrGone(videoTimeText, "");
            }
        }
    }

    @Override
    public void refreshSuperLike() {
        super.refreshSuperLike();
        // The super-like button mirrors the card button's visibility. An INVISIBLE card button
        // leaves it unchanged.
        if (mCardBtn.getVisibility() == VISIBLE) {
            ViewVisibilityUtils.setVisible(superLikeButton);
        } else if (mCardBtn.getVisibility() == GONE) {
            ViewVisibilityUtils.setGone(superLikeButton);
        }
    }

    private void bindSuperLike(FeedItem item) {
        refreshSuperLike();

        // Only type 0 updates the quote banner. Other types leave superLikeLayout as it was.
        if (item != null && cardType == 0) {
            if (TextUtils.isEmpty(item.likeMeText)) {
                ViewVisibilityUtils.setGone(superLikeLayout);
            } else {
                ViewVisibilityUtils.setVisible(superLikeLayout);
                superLikeTitle.setText(item.userInfo.gender == User.Gender.FEMALE ?
                        R.string.super_like_me_f : R.string.super_like_me_m);
                superLikeContent.setText("\u201c" + item.likeMeText + "\u201d");
            }
        }
    }

    private void bindCounters(FeedItem item) {
        // Defaults: 32dp right threshold, 80dp info height, 100dp shade. Showing any counter
        // clears the threshold and enlarges the layout to 112dp and 136dp. A visible flower button
        // adds 68dp, so no counters plus a flower button gives a 100dp threshold.
        rightPaddingPx = DisplayUtils.dp2px(32f);
        int coverInfoH = DisplayUtils.dp2px(80f);
        int shadeH = DisplayUtils.dp2px(100f);
        boolean bindCounter = false;
        List<PhotoInfo> infos = item.userInfo.images;
        if (infos != null && infos.size() > 0) {
            picCountText.setText(String.valueOf(infos.size()));
            ViewVisibilityUtils.setVisible(picCountText);
            bindCounter = true;
        } else {
            ViewVisibilityUtils.setGone(picCountText);
        }
        // The moment count appears only when the count is positive, the list is non-empty and
        // moments are not turned off in the common config.
        if (item.momentCount > 0 && !ListUtils.isEmpty(item.momentInfos)
                && !RequestHelper.getCommonConfig().closeMoment) {
            sayCountText.setText(String.valueOf(item.momentCount));
            ViewVisibilityUtils.setVisible(sayCountText);
            bindCounter = true;
        } else {
            ViewVisibilityUtils.setGone(sayCountText);
        }
        if (item.kwaiCnt > 0 && !ListUtils.isEmpty(item.kwaiList) && item.userInfo.syncKwai) {
            kwaiCountText.setText(String.valueOf(item.kwaiCnt));
            ViewVisibilityUtils.setVisible(kwaiCountText);
            bindCounter = true;
        } else {
            ViewVisibilityUtils.setGone(kwaiCountText);
        }
        if (bindCounter) {
            ViewVisibilityUtils.setVisible(infoMoreLayout);
            coverInfoH = DisplayUtils.dp2px(112f);
            rightPaddingPx = 0;
            shadeH = DisplayUtils.dp2px(136f);
        } else {
            ViewVisibilityUtils.setGone(infoMoreLayout);
        }

        if (mFlowerBtn.getVisibility() == VISIBLE) {
            rightPaddingPx += DisplayUtils.dp2px(68f);
        }
        // The 64dp padding is applied only when the card button is visible and there is a non-zero
        // threshold for updateScrollEffects to remove it at.
        if (mCardBtn.getVisibility() == VISIBLE && rightPaddingPx > 0) {
            coverInfoLayout.setPadding(0, 0, DisplayUtils.dipToPx(context, 64f), 0);
        } else {
            coverInfoLayout.setPadding(0, 0, 0, 0);
        }

        if (superLikeLayout.getVisibility() == VISIBLE) {
            // 喜欢你的文案 与 info 底部对齐
            MarginLayoutParams lp = (MarginLayoutParams) superLikeLayout.getLayoutParams();
            lp.bottomMargin = coverInfoH;
            superLikeLayout.setLayoutParams(lp);
        }

        // The layout is updated only when the shade height actually changes, which avoids extra
        // layout passes.
        ViewGroup.LayoutParams lp = infoShade.getLayoutParams();
        if (shadeH != lp.height) {
            lp.height = shadeH;
            infoShade.setLayoutParams(lp);
        }
    }

    private void scrollToCard(int idx, boolean smooth) {
        View view = gestureHandler.getImageView(idx);

        int[] vi = new int[2];
        view.getLocationInWindow(vi);
        int[] si = new int[2];
        scrollView.getLocationInWindow(si);

        // Target scroll that centres the image in the visible window: its position relative to the
        // scroll view, plus the current offset, minus half the leftover height. Example: 0 + (2000
        // - 100) - (1740 - 600)/2 = 1330.
        int dstViewY = scrollOffset + vi[1] - si[1] - (videoHeight - view.getMeasuredHeight()) / 2;
        Logger.info(TAG, "scrollTo->" + dstViewY);
        if (smooth) {
            int dt = dstViewY - scrollOffset;
            float px = DisplayUtils.px2dp(getContext(), dt);
            // The duration gives a speed of about 2.2dp per ms. 1330px at 3x is about 443dp, so
            // about 201ms.
            int time = (int) (px / 2.2f);
            animateScrollBy(dstViewY - scrollOffset, time);
        } else {
            scrollView.smoothScrollTo(0, dstViewY);
        }
    }

    @Override
    public void setCardSelected(boolean visible) {
        Log.d(TAG, "statPlay showShadow->" + visible);
        // Shows the cover and immediately starts or resumes playback.
        setCardVisible(visible);
        onCardStart();
    }

    @Override
    public void onCardStart() {
        if (gestureHandler != null) {
            gestureHandler.bindKwaiSeeButton(cardType, 0);
        }
        // With no video URL, any playback that is running is stopped.
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            Log.d(TAG, "statPlay videoInfo empty");
            if (videoPlayer != null && videoPlayer.isPlaying()) {
                videoPlayer.stop();
            }
        } else if (!videoPlayer.isPlaying()) {
            actionExtra.target = "fail";
            String url = videoInfo.getVideoUrl();
            String cacheKey = Md5Util.md5Hex(url);
            // A prepared player for the same clip restarts from 0 instead of reloading. After a
            // user change, or when stopped is set, the URL is loaded again.
            if (videoPlayer.isPrepared() && !stopped) {
                Log.d(TAG, "statPlay resume->" + url);
                videoPlayer.seekTo(0L, null);
                videoPlayer.start();
            } else {
                Log.d(TAG, "statPlay play->" + url);
                // Local file URLs are turned into a File through a URI, and a malformed URI is
                // only logged. Remote URLs play with the MD5 of the URL as the cache key.
                if (url.startsWith("file://")) {
                    try {
                        videoPlayer.setLooping(true);
                        videoPlayer.setCacheFile(new File(new URI(url)));
                    } catch (URISyntaxException e) {
                        Log.e(TAG, "statPlay play->" + url, e);
                    }
                } else {
                    videoPlayer.setLooping(true);
                    videoPlayer.playUrl(url, "", cacheKey);
                }
            }
        }
    }

    @Override
    public void setCardVisible(boolean visible) {
        if (visible) {
            ViewVisibilityUtils.setVisible(coverView);
        } else {
            ViewVisibilityUtils.setInvisible(coverView);
        }
    }

    @Override
    public void onSwipeDown() {
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            Log.d(TAG, "pause videoInfo empty");
        } else {
            Log.d(TAG, "pause->" + videoInfo);
            videoPlayer.pause();
        }
    }

    @Override
    public void onSwipeLeft() {
        Log.d(TAG, "stopPlay->" + videoInfo);
        // Passing false stops playback while still allowing the next onCardStart to resume a
        // prepared clip.
        setFlowerMode(false);
    }

    @Override
    public void setFlowerMode(boolean stopped) {
        Log.d(TAG, "stopPlay->" + stopped);
        // The parameter shadows the field. The value passed here decides whether the next
        // onCardStart reloads.
        this.stopped = stopped;
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getVideoUrl())) {
            Log.d(TAG, "stopPlay videoInfo empty");
        } else {
            videoPlayer.stop();
        }
    }

    @Override
    public void onCardReset() {
        Log.d(TAG, "release->" + videoInfo);
        // Stops and releases both the player and the gesture handler's resources.
        released = true;
        videoPlayer.stop();
        videoPlayer.release();
        if (gestureHandler != null) {
            gestureHandler.release();
        }
    }

    @Override
    public void onSwipeUp() {
        if (scrollView != null) {
            Log.d(TAG, "scrollTop->" + scrollView.getScrollY());
            if (scrollView.getScrollY() != 0) {
                scrollView.scrollTo(0, 0);
            }
        }

        // Cleared so that a stale range is not used. updateScrollEffects and scrollToInfo
        // recompute it from the scroll view.
        scrollRange = 0;
    }

    @Override
    public boolean isCardActive() {
        return false;
    }

    /**
     * A ViewStub can be inflated only once, so the null check keeps the first result. Any failure
     * is logged and leaves the field null, and the callers check for that.
     */
    private void inflateInvalidView() {
        try {
            if (invalidView == null) {
                ViewStub invalidStub = findViewById(R.id.stub_invalid);
                invalidView = invalidStub.inflate();
                ClickUtils.setClickListener(invalidView.findViewById(R.id.view_invalid_bg), this);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "inflateInvalid->" + e.getMessage());
        }
    }

    private void inflateMatchGuide() {
        try {
            if (matchAgainGuide == null) {
                ViewStub stub = findViewById(R.id.stub_match_guide);
                // Same one-time stub inflation as the invalid overlay. On failure matchAgainGuide
                // stays null.
                matchAgainGuide = (MatchAgainGuide) stub.inflate();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "inflateMatchGuide->" + e.getMessage());
        }
    }

    @Override
    protected User.Gender getGender() {
        // With no bound user, gender defaults to FEMALE and the id and name are empty strings.
        return user == null ? User.Gender.FEMALE : user.gender;
    }

    @Override
    public String getUid() {
        return user == null ? "" : user.getId();
    }

    String getNick() {
        return user == null ? "" : user.getName();
    }

    /**
     * Reads the outer tagTexts and tagIcons lists directly, so it shows whatever bindUserInfo last
     * filled.
     */
    public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = View.inflate(context, R.layout.card_tags_item, null);
            return new TagViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Guards against positions outside the list, for example after the lists are cleared
            // before the adapter has been notified.
            if (tagTexts == null || position < 0 || position >= tagTexts.size()) {
                return;
            }
            String tagText = tagTexts.get(position);
            TextView tagView = ((TagViewHolder) holder).tagText;
            tagView.setText(tagText);
            tagView.setCompoundDrawablesWithIntrinsicBounds(tagIcons.get(position), 0, 0, 0);
        }

        @Override
        public int getItemCount() {
            return tagTexts.size();
        }

        class TagViewHolder extends RecyclerView.ViewHolder {

            private TextView tagText;

            public TagViewHolder(View itemView) {
                super(itemView);
                tagText = itemView.findViewById(R.id.tag_item_text);
            }
        }
    }
}
