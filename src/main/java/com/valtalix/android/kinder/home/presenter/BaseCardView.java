/*
 * Base class for the swipeable cards on the home screen. Subclasses supply binding, touch handling
 * and the swipe lifecycle, while this class holds state shared by all cards: a static card height
 * cached in SettingCache, a Lottie overlay inflated on demand from a ViewStub, and the visibility
 * rules for the edit and flower buttons. A flower click goes through handleClick, then an optional
 * confirmation dialog, then sendFlower. That purchase plays the flower animation, reports to
 * actionListener and opens a chat. canInteract is cleared while an overlay or purchase is in
 * progress and restored by resetSuperLike, and the destroyed flag stops late callbacks.
 */
package com.valtalix.android.kinder.home.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.model.SuperLikeInfo;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.velbeno.utility.HandlerHelper;

public abstract class BaseCardView extends FrameLayout {

    /**
     * Class name plus identity hash code, so log lines from different card instances can be told
     * apart.
     */
    protected final String logTag = getClass().getSimpleName() + hashCode() + "_Home";
    protected Context context;

    /**
     * Passes 0 as the third argument, which the main constructor stores as mode, so cards inflated
     * from XML start in mode 0.
     */
    public BaseCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Mode 0 is the only mode in which updateButtons and refreshSuperLike may show the flower
     * button; any other value keeps it hidden in refreshSuperLike.
     */
    protected int mode = 0;

    public abstract void bindFeed(FeedItem item, boolean isFirstLike, boolean firstStart);

    public abstract boolean dispatchCardTouch(MotionEvent ev);

    public abstract void setCardVisible(boolean isVisible);

    public abstract void onCardStart();

    public abstract void onCardEnd();

    public abstract void onCardReset();

    public abstract void onSwipeUp();

    public abstract void onSwipeDown();

    public abstract void onSwipeLeft();

    public abstract void setCardSelected(boolean selected);

    public abstract void setFlowerMode(boolean isFlowerMode);

    public abstract boolean isCardActive();

    public abstract String getUid();

    public abstract void setCardMode(int cardMode, ActionCallback listener);

    public abstract void setData(FeedItem item);

    /**
     * Mutable details of the last card action, reused across actions rather than reallocated;
     * reset returns every field to the same defaults as the field initializers.
     */
    public static class ActionExtra {
        public int status;
        public String source = "none";
        public int count;
        public String target = "none";
        public boolean pinned;
        public long timestamp;
        public float deepY;
        public int tapType;

        public void reset() {
            timestamp = 0;
            source = "none";
            count = 0;
            target = "none";
            status = 0;
            pinned = false;
            deepY = 0;
            tapType = 0;
        }
    }

    protected ActionCallback actionListener;

    /**
     * Host hooks for card actions; in this class checkAllowed(12) gates the flower dialog and
     * onSent(0, 12) reports a delivered flower.
     */
    public interface ActionCallback {
        void onSent(int action, int extra);
        boolean checkAllowed(int action);
    }

    protected ActionExtra actionExtra = new ActionExtra();

    public abstract ActionExtra getActionExtra();

    protected boolean ready;
    protected LottieAnimationView superLikeView;
    protected View superLikeContainer;
    protected int cardType;
    protected int cardIndex;
    /**
     * Cleared while the super like or flower overlay plays or a purchase is pending, and set back
     * to true only by resetSuperLike.
     */
    protected boolean canInteract;
    /**
     * Checked in every purchase callback and delayed step so a torn-down card does not touch views
     * or start activities.
     */
    protected boolean destroyed = false;
    protected int lastCardState;

    protected abstract User.Gender getGender();

    @BindView(R.id.iv_btn_edit)
    protected ImageView mCardBtn;
    @BindView(R.id.iv_btn_flower)
    protected ImageView mFlowerBtn;

    protected abstract void initView(Context context);

    public BaseCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        // defStyleAttr is kept only as the card mode and is not passed on to the FrameLayout
        // constructor.
        this.mode = defStyleAttr;
        // Runs from the base constructor, so a subclass's own field initializers have not run yet
        // when its initView executes.
        initView(context);
    }

    /**
     * Static and shared by every card instance; 0 means not yet known.
     */
    private static int homeHeight;

    public static int getHomeHeight() {
        // Reads the persisted value on first use; if the cache also holds 0, the lookup repeats on
        // each call.
        if (homeHeight == 0) {
            homeHeight = SettingCache.getInstance().getCardHeight();
        }

        return homeHeight;
    }

    public static void setHomeHeight(int cardHeight) {
        // Ignores 0 and an unchanged value, so only a real change is logged and written back to
        // SettingCache.
        if (cardHeight != 0 && homeHeight != cardHeight) {
            LogManager.logDebug("BaseCardView", "setHomeHeight->" + cardHeight);
            homeHeight = cardHeight;
            SettingCache.getInstance().setCardHeight(homeHeight);
        }
    }

    public void onCardShow() {

    }

    /**
     * Scrolls the card to its info section. Only cards that have one override it.
     */
    public void scrollToInfo(boolean hasAnimator) {
    }

    /**
     * Puts a card that a swipe or an animation moved back in its place.
     */
    public void resetPosition() {
        setTranslationX(0);
        setTranslationY(0);
        setRotation(0);
    }

    public void setIsShow(boolean isShow) {

    }

    public long showSuperLike() {
        return playSuperLikeAnim(1);
    }

    // type 1: super like, type 2: flower; returns how long the animation is shown
    private long playSuperLikeAnim(int type) {
        // A ViewStub can be inflated only once, so the container reference doubles as the "already
        // inflated" marker; a failure here is only logged and leaves superLikeView null.
        try {
            if (superLikeContainer == null) {
                ViewStub viewStub = findViewById(R.id.stub_super_like);
                superLikeContainer = viewStub.inflate();
                superLikeView = superLikeContainer.findViewById(R.id.lottie_super_like);
            }
        } catch (Exception e) {
            LogManager.logWarning(logTag, "showSuperLikeLottie->" + e.getMessage());
        }
        long offset = 0;
        // With no overlay view the method returns 0 and leaves canInteract untouched, and callers
        // treat 0 as "no delay".
        if (superLikeView != null) {
            canInteract = false;
            ViewUtils.show(superLikeContainer);
            if (superLikeView.isAnimating()) {
                superLikeView.cancelAnimation();
            }
            if (type == 1) {
                LottieUtils.loadLottie(superLikeView, "lottie/images", "lottie/superlike.json");
            } else if (type == 2) {
                LottieUtils.loadLottie(superLikeView, "lottie/images", "lottie/flower.json");
            } else {
                return offset;
            }

            // A repeat count of 0 plays the animation once; the 1500 ms returned below is how long
            // callers wait before moving on.
            superLikeView.setRepeatCount(0);

            offset = 1500;
            superLikeView.playAnimation();

            if (type == 1) {
                PushNotificationUtils.vibrate();
            }
        }
        return offset;
    }

    public void resetSuperLike() {
        // Re-enables interaction even when the overlay was never inflated, so it is safe to call
        // on every outcome path.
        canInteract = true;
        if (superLikeView != null) {
            if (superLikeView.isAnimating()) {
                superLikeView.cancelAnimation();
            }
            ViewUtils.hide(superLikeContainer);
        }
    }

    public void updateButtons(int nextAction) {

        // Acts only on a visible card, and it only ever shows the edit button here, never hides
        // it; the flower button needs both the remote flag and the user preference.
        if (getVisibility() == View.VISIBLE) {

            if (HomeCardStore.getInstance().getSuperLikeInfo().enable) {
                ViewUtils.show(mCardBtn);
            }

            if (mode == 0) {
                if (RequestHelper.getAppConfig().isOpenFlower() && HomeStore.getInstance().flowerButtonPref.get()) {
                    ViewUtils.show(mFlowerBtn);
                    markFlowerShown();
                } else {
                    ViewUtils.hide(mFlowerBtn);
                }
            }
        }
    }

    /**
     * Static, so the show event is logged at most once per process across all cards, in addition
     * to logEventOnce's own guard.
     */
    private static boolean flowerTipShown;

    private void markFlowerShown() {
        if (!flowerTipShown) {
            flowerTipShown = true;
            EventLogger.logEventOnce("SHOW_BUTTON_SENDING_FLOWER");
        }
    }

    /**
     * Maps the upcoming action to a state code: 0 for unlisted actions, 1 for actions 1 and 2, 2
     * for action 4, and 1 or 2 for action 3 depending on the flower button. For example, action 3
     * with the flower button visible makes the edit button invisible and returns 2.
     */
    public int updateFlowerState(int nextAction) {
        int state = 0;

        switch (nextAction) {
            case 1:
            case 2: {
                if (mCardBtn.getVisibility() == View.VISIBLE) {
                    ViewUtils.makeInvisible(mCardBtn);
                }
                ViewUtils.hide(mFlowerBtn);

                state = 1;
                break;
            }
            case 4: {
                // makeInvisible keeps the button's layout space, unlike hide, so the neighbouring
                // edit button does not shift.
                if (mFlowerBtn.getVisibility() != View.INVISIBLE) {
                    ViewUtils.makeInvisible(mFlowerBtn);
                }

                if (HomeCardStore.getInstance().getSuperLikeInfo().enable) {
                    ViewUtils.show(mCardBtn);

                    // Slides the edit button up from 68 dp below its place to its resting position
                    // over 200 ms.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, ScreenUtils.dpToPx(68.0F), 0);
                    animation.setDuration(200);
                    mCardBtn.startAnimation(animation);
                }

                state = 2;
                break;
            }
            case 3: {
                if (mCardBtn.getVisibility() == View.VISIBLE) {
                    ViewUtils.makeInvisible(mCardBtn);
                }

                state = mFlowerBtn.getVisibility() != View.VISIBLE ? 1 : 2;
                break;
            }
        }
        return state;
    }

    public void refreshSuperLike() {
        // Outside mode 0 only the flower button is touched and the edit button keeps whatever
        // state it had.
        if (mode != 0) {
            ViewUtils.hide(mFlowerBtn);
        } else {
            SuperLikeInfo info = HomeCardStore.getInstance().getSuperLikeInfo();
            if (info != null) {
                LogManager.logInfo(logTag, "updateSuperLike->" + info.enable);
                // A null info, a disabled feature or the user preference switched off all hide the
                // edit button.
                if (info.enable && HomeStore.getInstance().superLikeButtonPref.get()) {
                    ViewUtils.show(mCardBtn);
                } else {
                    LogManager.logInfo(logTag, "updateSuperLike hide false");
                    ViewUtils.hide(mCardBtn);
                }
            } else {
                LogManager.logInfo(logTag, "updateSuperLike hide null");
                ViewUtils.hide(mCardBtn);
            }

            if (mode == 0) {
                if (RequestHelper.getAppConfig().isOpenFlower() && HomeStore.getInstance().flowerButtonPref.get()) {
                    ViewUtils.show(mFlowerBtn);
                    markFlowerShown();
                } else {
                    ViewUtils.hide(mFlowerBtn);
                }
            } else {
                ViewUtils.hide(mFlowerBtn);
            }
        }
    }

    public boolean handleClick(final View view) {
        boolean isClicked = false;
        // An invisible button still receives clicks, so they are ignored here and false is
        // returned. A flower click returns true even when checkAllowed blocks it, and
        // actionListener must be assigned before any flower click.
        if (view.getVisibility() == View.INVISIBLE) {
            return isClicked;
        }
        LogManager.logDebug(logTag, "processClick->" + view);
        if (view.getId() == R.id.iv_btn_flower) {
            EventLogger.logEvent("CLICK_SEND_FLOWER");
            isClicked = true;
            if (actionListener.checkAllowed(12)) {
                showFlowerDialog();
            } else {
                EventLogger.logEvent("CLICK_SEND_FLOWER_RESULT", "result", "block_banned");
            }
        }


        return isClicked;
    }

    // 送花弹窗展示
    private void showFlowerDialog() {
        // flowerAlert holds the dialog's checkbox state; once the user ticks it, later clicks skip
        // the dialog and send directly with fromAlert false.
        if (!HomeStore.getInstance().flowerAlert.get()) {
            EventLogger.logEvent("ALERT_SEND_FLOWER");
            String title = ResourceUtils.getString(R.string.flower_alert_title);
            String desc = ResourceUtils.getFormattedString(R.string.flower_alert_desc, RequestHelper.getPriceConfig().inventoryPrice.FLOWER);
            String check = ResourceUtils.getString(R.string.flower_alert_check);
            String submit = ResourceUtils.getString(R.string.flower_alert_submit);

            final CommonDialog dialog = new CommonDialog(getContext());
            dialog.setCancelable(false);
            // The dialog cannot be cancelled by back or outside touch, so it closes only through
            // its two buttons; the checkbox writes the preference immediately, before either
            // button is pressed.
            dialog.setTitle(title)
                    .setDesc(desc)
                    .setTopImageRes(R.drawable.block_pic_flower)
                    .setCheck(false, check)
                    .setSubmit(R.drawable.icon_onbtn_flower, submit)
                    .setCancel(ResourceUtils.getString(R.string.flower_alert_cancel))
                    .setCheckListener((btn, isChecked)-> HomeStore.getInstance().flowerAlert.set(isChecked))
                    .setSubmitListener(v -> {
                        dialog.dismiss();
                        sendFlower(true);
                        EventLogger.logEvent("ALERT_CLICK_SEND_FLOWER", "checkbox",
                                String.valueOf(HomeStore.getInstance().flowerAlert.get()));
                    })
                    .setCancelListener(v -> {
                        dialog.dismiss();
                    })
                    .show();
        } else {
            sendFlower(false);
        }
    }

    private void sendFlower(boolean fromAlert) {
        // Captured before the request so the delayed step can tell whether the card has since been
        // rebound to another user.
        final String uid = getUid();
        // resetSuperLike re-enables interaction on any code other than 0, on error, and after the
        // animation on success.
        canInteract = false;
        HomeCardStore.getInstance().purchaseFromNearby(getUid(), new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                LogManager.logDebug(logTag, "doSendFlower->" + data);
                if (destroyed) {
                    return;
                }
                // The purchase result arrives as a boxed int code; 0 is success and 32 is the case
                // logged as insufficient balance.
                int code = (int) data;
                if (code == 0) {
                    if (!fromAlert) {
                        EventLogger.logEvent("CLICK_SEND_FLOWER_RESULT", "result", "success");
                    } else {
                        EventLogger.logEvent("ALERT_CLICK_SEND_FLOWER_RESULT", "result", "success");
                    }
                    long offset = playSuperLikeAnim(2);
                    LogManager.logDebug(logTag, "doSendFlower offset->" + offset);
                    // Waits for the flower animation (1500 ms, or 0 if no overlay view exists)
                    // before reporting and opening the chat.
                    HandlerHelper.postDelayed(() -> {
                        if (destroyed) {
                            return;
                        }
                        LogManager.logDebug(logTag, "doSendFlower->" + uid + "," + getUid());
                        // the card still shows the user the flower was sent to
                        if (TextUtils.equals(uid, getUid())) {
                            actionListener.onSent(0, 12);
                            // A further 400 ms gives the host time to react to onSent before the
                            // overlay is cleared and the chat opens.
                            HandlerHelper.postDelayed(() -> {
                                if (destroyed) {
                                    return;
                                }
                                resetSuperLike();
                                InstantMessageActivity.start(getContext(), uid, 11);
                            }, 400);
                        } else {
                            resetSuperLike();
                            InstantMessageActivity.start(getContext(), uid, 11);
                        }
                    }, offset <= 0 ? 0 : offset);

                } else if (code == 32) {
                    // Interaction is restored first, then a user who came from the confirmation
                    // dialog goes straight to the deposit page; others see a confirm dialog
                    // offering a recharge.
                    if (!fromAlert) {
                        EventLogger.logEvent("CLICK_SEND_FLOWER_RESULT", "result", "insufficient");
                    } else {
                        EventLogger.logEvent("ALERT_CLICK_SEND_FLOWER_RESULT", "result", "insufficient");
                    }
                    resetSuperLike();
                    if (fromAlert) {
                        ToastUtil.savePendingActivityToast(null, ResourceUtils.getString(R.string.wallet_limit_toast));
                        WebViewActivity.builder(getContext(), UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html") )
                                .addSource("flower")
                                .start();
                    } else {
                        EventLogger.logShowEvent("ALERT_INSUFFICIENT_BALANCE", "source", "flower");
                        // Requires the card's context to be a BaseActivity, or this cast throws.
                        DialogFactory.createConfirmDialog((BaseActivity) getContext())
                                .setTitleRes(R.string.wallet_limit_title)
                                .setMessage(ResourceUtils.getFormattedString(R.string.wallet_limit_desc, RequestHelper.getPriceConfig().inventoryPrice.FLOWER))
                                .setOkRes(R.string.wallet_limit_submit)
                                .show((dialogInterface, i) -> {
                                    WebViewActivity.builder(getContext(), UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html"))
                                            .addSource("flower")
                                            .start();
                                    EventLogger.logEvent("ALERT_INSUFFICIENT_BALANCE_CLICK_RECHARGE", "source", "flower");
                                })
                                .show();
                    }
                } else {
                    // Any other code only restores interaction, with no message shown.
                    resetSuperLike();
                }
            }

            @Override
            public void onDataError(Throwable error) {
                // Restores interaction and shows the error, falling back to the generic flower
                // failure text.
                resetSuperLike();
                ExceptionHandler.showErrorRes(error, R.string.flower_send_fail);
            }
        });
    }

}
