/*
 * Runs the home swipe-card screen: two BaseCardView instances stacked in one FrameLayout take
 * turns as the front and back card over the feed held by HomeCardStore, with even feed indices
 * shown on firstCard and odd ones on secondCard. Loading starts 200 ms after the view is created,
 * resolves permissions and location, then asks the store for data; onBlockGuideSelected or
 * onTabSelected turn the result into cards or an error state and then run a chain of guides.
 * Touches pass through dispatchTouch into CardTouchListener, and a finished swipe runs
 * animateCardOut, then setSelected to move frontView forward, then onActionUp to log and send the
 * action and refill the back card. EventBus events for settings, location, payment and profile
 * changes reload the feed or lift the swipe block. While the store reports boosting, a banner
 * shows a changing multiplier.
 */
package com.valtalix.android.kinder.home;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kuaishou.location.provider.api.LocationInfo;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.mine.MineManager;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ResourceStrings;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.device.DeviceInfoHelper;
import com.valtalix.android.kinder.home.callback.HomeItemListener;
import com.valtalix.android.kinder.home.callback.PageActionListener;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.home.model.SuperLikeInfo;
import com.valtalix.android.kinder.home.presenter.BaseCardView;
import com.valtalix.android.kinder.home.presenter.CardBlockPresenter;
import com.valtalix.android.kinder.home.presenter.CardGuidePresenter;
import com.valtalix.android.kinder.home.presenter.CardView;
import com.valtalix.android.kinder.home.presenter.MatchPresenter;
import com.valtalix.android.kinder.home.presenter.NewCardView;
import com.valtalix.android.kinder.home.request.ActionRequest;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.widget.CardTouchListener;
import com.valtalix.android.kinder.home.widget.ClickSlideGuide;
import com.valtalix.android.kinder.home.widget.CommonTipGuide;
import com.valtalix.android.kinder.home.widget.GuideDialog;
import com.valtalix.android.kinder.home.widget.HomeAnimationHelper;
import com.valtalix.android.kinder.home.widget.HomeLoadingView;
import com.valtalix.android.kinder.home.widget.NewLikeMeGuide;
import com.valtalix.android.kinder.home.widget.NewMatchGuide;
import com.valtalix.android.kinder.home.widget.SuperLikeGuide;
import com.valtalix.android.kinder.location.LocationHolder;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeCountResponse;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.pay.PayEvent;
import com.valtalix.android.kinder.pay.PayInfoView;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.pay.PurchaseOkEvent;
import com.valtalix.android.kinder.push.widget.FloatWindowView;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.SettingData;
import com.valtalix.android.kinder.setting.data.SettingDataMarker;
import com.valtalix.android.kinder.setting.data.preferences.SettingPreferences;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.AdManager;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DialogBuilder;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.LocationHelper;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.velbeno.utility.ViewAnimations.SimpleAnimatorListener;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.utils.dialog.SpringDialog;
import com.valtalix.android.kinder.utils.notification.PushNotificationUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.FixLottieView;
import com.velbeno.utility.HandlerUtil;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.StringUtils;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers itself as the listener of the card store, the loading view and both card views, so
 * store results and card gestures all come back through the overridden callbacks below.
 */
public class HomeFragment extends BaseFragment implements HomeItemListener, PageActionListener,
        HomeCardView, BaseCardView.ActionCallback, HomeLoadingView.LoadingActionListener {

    /**
     * Holds only the two card views; initView adds secondCard first and firstCard second, so
     * firstCard starts on top until bringToFront reorders them.
     */
    @BindView(R.id.fl_card_container)
    FrameLayout cardContainer;
    /**
     * Its visibility also serves as the "feed is on screen" test used by canHandleTouch,
     * tryShowGuide, tryResume, tryPause, isDragging and onProfileUpdate.
     */
    @BindView(R.id.layout_video)
    View mCardLayout;                   //卡片区域
    /**
     * Besides showing loading, empty, failure and location-prompt states, this view is stored in
     * frontView as a placeholder whenever no card is in front.
     */
    @BindView(R.id.layout_loading_view)
    HomeLoadingView mLoadingView;       //加载视图
    /**
     * Overlay with the like, pass or super-like icon; showMoveIcon places and scales it while a
     * card is dragged, and removePreView hides it and resets its translation.
     */
    @BindView(R.id.layout_like_move)
    View moveIconLayout;
    @BindView(R.id.icon_like_move)
    View moveIconView;
    @BindView(R.id.icon_like_tips)
    TextView moveIconTip;

    // feed相关逻辑处理
    private HomeCardStore feedStore;
    /**
     * Shows the block dialog whenever a swipe or super like is refused; canSwipe and checkAllowed
     * call onCardShown on it as a side effect.
     */
    private CardBlockPresenter blockPresenter;
    /**
     * Created only in handleDataSuccess, so it stays null until the first successful load and
     * dispatchTouch ignores swipes until then; its canLike flag is updated from the store after
     * each action, from block info, and after payments.
     */
    private CardTouchListener blockLayer;
    private CardGuidePresenter guidePresenter;
    /**
     * Match overlay, created lazily on rootView the first time onFeedItemSelected runs.
     */
    private MatchPresenter matchPresenter;

    /**
     * Shows feed items at even indices; secondCard shows odd ones (see playNewVideo).
     */
    private BaseCardView firstCard;
    private BaseCardView secondCard;

    /**
     * The view currently on top: one of the two cards, mLoadingView when the feed is used up or
     * reloading, or null before the first showFeedView. getBackCardView and getCurrentCardView
     * compare against it by identity.
     */
    private View frontView;

    /**
     * Time of the last onStop, in milliseconds; zero until the first stop, which keeps onStart
     * from reloading on the first start.
     */
    private long lastStopTime;

    /**
     * Feed index of the item on frontView. onActionUp runs after setSelected has already advanced
     * it, so it treats curIndex - 1 as the card just acted on.
     */
    private int curIndex = 0;
    /**
     * Stays true until the first onResume; while true, dispatchTouch handles nothing and that
     * first onResume does not call tryResume.
     */
    private boolean firstResume = true;
    /**
     * firstLoad gates the one-time like-me check and holds back showMatchUser; feedShown picks the
     * animated first reveal in handleDataSuccess over the plain reveal used afterwards.
     */
    private boolean firstLoad = true, feedShown = false;
    // 页面不可见时待展示的引导，页面重新显示时再检查
    private boolean pendingShowGuide;

    /**
     * Activity-level root view, used as the host for the match and block overlays rather than the
     * fragment's own layout.
     */
    private View rootView;
    private View fragmentView;
    /**
     * Activity cast to CardLoadCallback in onAttach and cleared in onDestroy.
     */
    private CardLoadCallback host;
    private SuperLikeGuide superLikeGuide;
    private ClickSlideGuide clickSlideGuide;
    private NewLikeMeGuide likeMeGuide;
    private NewMatchGuide recentGuide;
    private CommonTipGuide boostGuide;

    private HomeAnimationHelper cardAnimator;

    /**
     * Only set once the spring dialog has been shown; while it is showing, it blocks both touches
     * and guides.
     */
    private SpringDialog springDialog;

    private PayInfoView payInfoView;
    private FixLottieView boostingAnimView;
    private View boostingView;
    private TextView boostingTextView;
    /**
     * Created lazily by boostingRunnable on its first run.
     */
    private Random random;
    /**
     * Match user held back while the first load is still pending; afterDataLoaded inserts it
     * later.
     */
    private User user;
    /**
     * Set after the first successful like-me count request, so later checkLikeMeCnt calls skip
     * straight to checkRecentGuide.
     */
    private boolean likeMeCountLoaded;
    /**
     * Start time of the current loading run; onBlockGuideSelected measures the 1.5 second minimum
     * from it.
     */
    private long loadStartTime;
    /**
     * Limits showVipAlertIfNeeded to one check per fragment instance.
     */
    private boolean vipAlertShown;

    /**
     * resolveType asks the front card to update its flower state for a guide type and returns the
     * offset the super-like guide uses; it returns 0 when the front is the loading view or null.
     * onDismissed pushes the dismissed type to both cards so their buttons match whichever one
     * comes to the front.
     */
    private SuperLikeGuide.Listener cardSwipeListener = new SuperLikeGuide.Listener() {
        @Override
        public int resolveType(int type) {
            return frontView instanceof BaseCardView ? ((BaseCardView) frontView).updateFlowerState(type) : 0;
        }

        @Override
        public void onDismissed(int type) {
            firstCard.updateButtons(type);
            secondCard.updateButtons(type);
        }
    };

    /**
     * Exactly five values, matching random.nextInt(5) in boostingRunnable; if entries are added or
     * removed, that bound must change too or some entries are never picked or the index goes out
     * of range.
     */
    private float[] boostRates = {7.8F, 7.9F, 8.0F, 8.1F, 8.2F};

    // 加速中随机刷新倍数文案
    private Runnable boostingRunnable = new Runnable() {
        @Override
        public void run() {
            // The loop keeps running only while the banner is visible: pauseBoosting and
            // hideBoosting hide it, and the next run then stops without rescheduling.
            if (boostingView != null && boostingView.getVisibility() == View.VISIBLE) {
                if (random == null) {
                    random = new Random();
                }
                int nextInt = random.nextInt(5);
                boostingTextView.setText(boostRates[nextInt] + "x");
                // Removing before posting keeps at most one pending copy, even when showBoosting
                // posts the runnable again while it is already scheduled.
                boostingTextView.removeCallbacks(boostingRunnable);
                boostingTextView.postDelayed(boostingRunnable, 500L);
            }
        }
    };

    public HomeFragment() {
        // Sets the tag used by every Logger call in this class.
        TAG = "HomeFragment_startup";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the activity is not a CardLoadCallback.
        if (context instanceof CardLoadCallback) {
            this.host = (CardLoadCallback) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching; ButterKnife must bind before initView, which uses
        // cardContainer and mLoadingView.
        fragmentView = inflater.inflate(R.layout.k_fragment_home, container, false);
        // Looked up on the activity, so it depends on the activity layout containing main_root.
        rootView = getActivity().findViewById(R.id.main_root);
        ButterKnife.bind(this, fragmentView);
        // EventBus throws when the same subscriber registers twice, so the check allows
        // onCreateView to run again on the same instance; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Logger.debug(TAG, "onCreateView->" + loadStartTime);
        initView();
        feedStore = HomeCardStore.getInstance();
        // Matched by removeListener in onDestroy; the store reports load results back through this
        // fragment's callbacks.
        HomeCardStore.getInstance().addListener(this);
        // The delay gives the layout time to be measured: startLoading only continues to the
        // permission request when fragmentView already has a nonzero height.
        mLoadingView.postDelayed(() -> startLoading(), 200);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    private void initView() {
        Logger.info(TAG, "initView");
        blockPresenter = new CardBlockPresenter();
        guidePresenter = new CardGuidePresenter();
        matchPresenter = new MatchPresenter();

        superLikeGuide = new SuperLikeGuide(getActivity(), cardSwipeListener);
        clickSlideGuide = new ClickSlideGuide(getActivity());

        cardAnimator = new HomeAnimationHelper(this);

        recentGuide = new NewMatchGuide(getActivity(), this::getMessageTabView);
        likeMeGuide = new NewLikeMeGuide(getActivity(), this::getMessageTabView);
        boostGuide = new CommonTipGuide(getActivity());

        // feedUIType 1 picks the NewCardView pair and anything else picks CardView. Other code
        // branches on these types: setFlipped and the click-slide guide only act on CardView, and
        // showCardClickGuide only on NewCardView.
        if (RequestHelper.getAbTest2().feedUIType == 1) {
            firstCard = new NewCardView(getActivity());
            secondCard = new NewCardView(getActivity());
        } else {
            firstCard = new CardView(getActivity());
            secondCard = new CardView(getActivity());
        }

        // Both cards fill the container; FrameLayout draws later children on top, so firstCard,
        // added last, starts in front.
        cardContainer.removeAllViews();
        cardContainer.addView(secondCard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cardContainer.addView(firstCard, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Mode 0 for both cards, with this fragment as their action callback, so onSent,
        // animateOut and the other card callbacks arrive here.
        firstCard.setCardMode(0, this);
        secondCard.setCardMode(0, this);
        mLoadingView.setListener(this);
    }

    /**
     * 开始加载
     */
    private void startLoading() {
        // Runs from a posted runnable, so the fragment may already be detached by the time it
        // executes.
        if (!isValid() || mLoadingView == null) return;
        int paddingTop = DisplayUtils.dpToPx(44);
        int actionBarHeight = CommonTitleBar.getTitleTop();
        // Loading view and card area share one top offset: the title bar top plus 44 dp.
        int topHeight = actionBarHeight + paddingTop;
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLoadingView.getLayoutParams();
        layoutParams.topMargin = topHeight;
        mLoadingView.setLayoutParams(layoutParams);
        ViewGroup.MarginLayoutParams cardParams = (ViewGroup.MarginLayoutParams) mCardLayout.getLayoutParams();
        cardParams.topMargin = topHeight;
        mCardLayout.setLayoutParams(cardParams);
        loadStartTime = System.currentTimeMillis();
        Logger.info(TAG, "startLoading->" + loadStartTime);
        mLoadingView.showLoading();
        // Example: fragment height 1920 px, title top 72 px, density 3 gives topHeight 72 + 132 =
        // 204 and a bottom reserve of 56 dp = 168, so card height is 1920 - 204 - 168 = 1548. If
        // the height is still 0, only the loading state is shown.
        int cardHeight = fragmentView.getHeight();
        if (cardHeight > 0) {
            cardHeight = cardHeight - topHeight - DisplayUtils.dpToPx(56);
            Logger.debug(TAG, "initDataFirst height->" + cardHeight);
            BaseCardView.setHomeHeight(cardHeight);
            requestLocationPermission();
        }
    }

    private void requestLocationPermission() {
        // Requests three permissions, but only the fine-location grant decides the path taken in
        // the subscriber.
        LocationHelper.request((BaseActivity) getActivity(), "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE")
                .doOnNext(permission -> {
                })
                .doOnError(throwable -> Logger.error(TAG, "initData->" + throwable))
                .subscribeOn(RetrofitSchedulers.ioScheduler)
                .subscribe(permission -> {
                    // The subscriber runs after an asynchronous permission flow, so the fragment
                    // is checked again first.
                    if (!isValid()) return;
                    // With location the real feed loads; without it the loading view switches to
                    // the location prompt and the store fills through loadFakeData. tryResume
                    // later calls loadWithLocation if permission is granted while the prompt is
                    // still up.
                    if (LocationHelper.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                        loadWithLocation();
                    } else {
                        mLoadingView.showLocationPrompt();//开启定位
                        EventLogger.logAction("LIMIT_LOCATION", null);
                        feedStore.loadFakeData();
                        showSpringDialogIfNeeded();
                    }
                });
    }


    private void loadWithLocation() {
        Logger.info(TAG, "permissionGrantLoad");
        LocationInfo location = LocationHolder.getInstance().getLastLocation();
        if (location != null) {
            Logger.info(TAG, "permissionGrantLoad location->" + location.getLatitude());
        }
        // A fix at exactly (0, 0) counts as no location. onReady re-enters this method, which
        // registers a new callback and requests again if the fix is still empty. onFailed loads
        // cards without waiting any longer.
        if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {//如果位置为空，等待刷新
            // AppConfig.callback is a single static slot, so only one pending location wait exists
            // at a time; it is cleared once a usable fix arrives, on failure, and in onDestroy.
            AppConfig.callback = new AppConfig.StateCallback() {
                @Override
                public void onReady() {
                    Logger.debug(TAG, "permissionGrantLoad onSuccess");
                    loadWithLocation();
                }

                @Override
                public void onFailed() {
                    Logger.debug(TAG, "permissionGrantLoad onError");
                    AppConfig.callback = null;
                    feedStore.loadLocalActions(result -> {
                        loadData();
                        showSpringDialogIfNeeded();
                    });
                }
            };
            LocationHolder.getInstance().requestLocation();
        } else {
            AppConfig.callback = null;
            Logger.debug(TAG, "permissionGrantLoad initStore");
            // loadData runs only inside the loadLocalActions callback, so the feed request always
            // follows the stored actions being loaded, and the spring dialog check follows that.
            feedStore.loadLocalActions(result -> {
                loadData();
                showSpringDialogIfNeeded();
            });
            // host is dereferenced here, in onHiddenChanged and in tryShowGuide, so these paths
            // require the activity to implement CardLoadCallback.
            if (!host.isShowing()) {             //当前页不处于活动状态
                // With a usable location and a host that is not showing, the ad manager gets its
                // chance here; otherwise showScrollGuide calls tryShow later.
                AdManager.getInstance().tryShow();
            }
        }
    }

    private void showSpringDialogIfNeeded() {
        // Applies only when RequestHelper reports a new spring hit. The preference is set before
        // the dialog shows, so any later call takes the else branch and calls
        // handleSpringLoginOld(true).
        if (RequestHelper.isSpringHitNew()) {
            if (!SettingPreferences.getInstance().showNewSpringFlag.get()) {
                SettingPreferences.getInstance().showNewSpringFlag.set(true);
                springDialog = new SpringDialog(getContext());
                springDialog.setHeartCount(RequestHelper.getHeartCount());
                springDialog.show();
                EventLogger.logShow("NEWYEAR_KINDER_ACTIVE");
            } else {
                RequestHelper.handleSpringLoginOld(true);
            }
        }
    }

    private void loadData() {
        Logger.info(TAG, "loadData");
        // The store's reply is rendered by onBlockGuideSelected on success or onTabSelected on
        // failure, both of which replace this loading state.
        if (mLoadingView != null) {
            mLoadingView.showLoading();
        }
        feedStore.loadData();
        DeviceInfoHelper.reportDeviceIdIfChanged(); //监听手机上的Device变化
    }

    private BaseCardView getCurrentCardView() {
        // Returns null when frontView is the loading view or null, so callers check before use.
        return firstCard == frontView ? firstCard : secondCard == frontView ? secondCard : null;
    }

    @Override
    public void onEditClick() {
        if (host != null) {
            host.refresh();
        }
    }

    @Override
    public void onRetryClick() {
        // Retries the feed and also forces a refresh of the A/B test data and common config.
        loadData();
        RequestHelper.refreshAbTest(true);
        RequestHelper.fetchCommonConfig(true);
    }

    public void onAccountChange(boolean isLogin) {
        Logger.debug(TAG, "onAccountChange->" + isLogin);
        // Logging in resets to index 0 and reloads everything; logging out only resets the store
        // and leaves the views as they are.
        if (isLogin) {
            clearAndReload(true);
        } else {
            feedStore.reset();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSettingChangeEvent(SettingDataMarker event) {
        Logger.debug(TAG, "onSettingChangeEvent");
        clearAndReload(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLocationChanged(SettingData event) {
        Logger.debug(TAG, "onLocationChanged");
        clearAndReload(true);
    }

    private void playRegisterGuide() {
        // When the action-guide animation ends, the drag overlay is hidden and the flow continues
        // to showScrollGuide; isValid guards against the animation finishing after the fragment is
        // gone.
        cardAnimator.showActionGuide(frontView, new MainThreadAnimatorListener() {
            @Override
            public void onEnded(Animator animator) {
                super.onEnded(animator);
                if (HomeFragment.this.isValid()) {
                    ViewVisibilityUtils.setGone(HomeFragment.this.moveIconLayout);
                    HomeFragment.this.showScrollGuide();
                }
            }
        });
    }

    @Override
    public void setAlpha(float progress) {
        // Card drag progress is turned into the scale of the front card.
        scaleCard(frontView, progress);
    }

    public void scaleCard(View view, float progress) {
        // Scale is 0.9 + |progress| / 5, capped at 1. Example: progress 0.25 gives 0.95; progress
        // 0.6 gives 1.02, so scale stays 1.0. Views that are not cards, such as the loading view,
        // are left untouched.
        float scale = 1.0F;
        if (view instanceof BaseCardView) {
            float target = 0.9F + Math.abs(progress / 5.0F);
            if (!(target > 1.0F)) {
                scale = target;
            }
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    @Override
    public void onBackCardScale(boolean fullSize) {
        // Sets the back card to full size or to the same 0.9 floor that scaleCard uses, and only
        // when it is visible.
        BaseCardView view = getBackCardView();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setScaleX(fullSize ? 1.0F : 0.9F);
            view.setScaleY(fullSize ? 1.0F : 0.9F);
        }
    }

    @Override
    public boolean checkAllowed(int direction) {
        // The direction is not used. When the store reports the slide blocked, the block dialog is
        // shown and false is returned; with no blockPresenter, the result is always true.
        boolean canSwipe;
        if (blockPresenter != null && feedStore.isSlideBlocked()) {
            blockPresenter.onCardShown();
            canSwipe = false;
        } else {
            canSwipe = true;
        }
        return canSwipe;
    }

    @Override
    public void onSent(int index, int action) {
        // Actions 3 and 9 go to doSuperLike, 12 to swipeNext, 1 (like) and 2 (pass) to an animated
        // swipe, and any other value is ignored.
        if (action != 3 && action != 9) {
            if (action == 12) {
                swipeNext();
            } else if (action == 1 || action == 2) {
                if (frontView == null) {
                    Logger.warn(TAG, "userAction error");
                } else if (KwaiApp.ME.socialBan) {
                    BindPhoneDialogHelper.showBindPhoneDialog(getActivity());
                } else {
                    boolean like = action == 1;
                    // The swipe goes ahead when there is no touch layer, when the layer still
                    // allows liking, or when canSwipe did not show the block. canSwipe(true) for a
                    // like shows the block whenever it can; canSwipe(false) for a pass only does
                    // so when the store itself no longer allows liking.
                    if (blockLayer == null || blockLayer.getCanLike() || !canSwipe(like)) {
                        BaseCardView card = (BaseCardView) frontView;
                        cardAnimator.animateCardOut(card, like, false, new MainThreadAnimatorListener() {
                            @Override
                            public void onEnded(Animator animator) {
                                super.onEnded(animator);
                                if (HomeFragment.this.isValid()) {
                                    // setSelected must run first so curIndex moves to the next
                                    // card; onActionUp then reads the swiped item at curIndex - 1.
                                    HomeFragment.this.setSelected(true, true);
                                    HomeFragment.this.onActionUp(true, like ? 1 : 2, false, card.getActionExtra());
                                }
                            }
                        });
                    }
                }
            }
        } else {
            doSuperLike();
        }
    }

    @Override
    public void onBlockGuideSelected(BlockGuideInfo info, boolean alreadyMaximum) {
        if (host != null) {
            // Notifies the host that loading has finished, before the minimum-duration wait.
            host.dismiss();
        }
        // 加载动画至少展示1.5秒
        long delay = 1500L - (System.currentTimeMillis() - loadStartTime);
        Logger.info(TAG, "onDataSuccess->" + delay);
        if (delay <= 0L) {
            handleDataSuccess(info, alreadyMaximum);
        } else {
            HandlerUtil.postDelayed(() -> {
                if (isValid()) {
                    handleDataSuccess(info, alreadyMaximum);
                }
            }, delay);
        }
    }

    private void handleDataSuccess(BlockGuideInfo info, boolean alreadyMaximum) {
        Logger.info(TAG, "onDataSuccess alreadyMaxmium=" + alreadyMaximum);
        // Created lazily here because updateBlockGuideInfo, a few lines below, calls setCanLike on
        // it.
        if (blockLayer == null) {
            blockLayer = new CardTouchListener(getContext(), this);
        }
        // Syncs the title buttons and boost banner with the store's current boosting state.
        handleBoost(true);
        updateBlockGuideInfo(info);
        // A card is already in front, for example when more items arrive for a feed already on
        // screen, so only the visibility of the loading view and card area is adjusted.
        if (frontView != null && frontView != mLoadingView) {
            Logger.info(TAG, "onDataSuccess show feed->" + frontView);
            ViewVisibilityUtils.setGone(mLoadingView);
            ViewVisibilityUtils.setVisible(mCardLayout);
        } else {
            Logger.debug(TAG, "onDataSuccess show feed->" + curIndex);
            if (feedStore.hasFeedItem(curIndex)) {
                // After the first reveal, cards are swapped in directly. The first time, the
                // loading view animates out, the card area fades in once that animation's
                // remaining time has passed, and 420 ms later the loading view is removed and
                // guides start. Example: remainTime 300 gives a fade at 300 ms and guides at 720
                // ms.
                if (feedShown) {
                    // Both cards get onSwipeUp before showFeedView assigns them data.
                    firstCard.onSwipeUp();
                    secondCard.onSwipeUp();
                    showFeedView(false);
                    ViewVisibilityUtils.setVisible(mCardLayout);
                    tryShowGuide();
                } else {
                    feedShown = true;
                    long remainTime = mLoadingView.animateOut();
                    firstCard.onSwipeUp();
                    secondCard.onSwipeUp();
                    showFeedView(true);
                    HandlerUtil.postDelayed(() -> {
                        ViewVisibilityUtils.setVisible(mCardLayout);
                        mCardLayout.setBackgroundColor(Color.TRANSPARENT);
                        HomeAnimationHelper.fadeSlideOut(mCardLayout, 0);
                    }, remainTime);
                    HandlerUtil.postDelayed(() -> {
                        mCardLayout.setBackgroundColor(ResourceStrings.getColor(R.color.greycolor_06));
                        ViewVisibilityUtils.setGone(mLoadingView);
                        mLoadingView.setLoadingAnim(false);
                        tryShowGuide();
                    }, remainTime + 420L);
                }
            } else {
                // There is no item at curIndex: the card area is hidden and the loading view shows
                // one of two empty texts, picked by alreadyMaximum, with a different boolean
                // passed for each.
                ViewVisibilityUtils.setInvisible(mCardLayout);
                if (alreadyMaximum) {
                    mLoadingView.showEmpty(getString(R.string.home_loading_none), false);
                } else {
                    mLoadingView.showEmpty(getString(R.string.home_loading_empty), true);
                }
            }
        }
        // Runs on every success path, including the empty one, so the one-time like-me check and
        // any held match user are not lost.
        afterDataLoaded();
    }

    @Override
    public void onTabSelected(String message) {
        // An empty or null message falls back to the generic failure string.
        String text = StringUtils.isEmpty(message) ? getString(R.string.home_loading_fail) : message;
        mLoadingView.showFail(text);
        afterDataLoaded();
    }

    private void clearAndReload(boolean clearAll) {
        Logger.debug(TAG, "clearAndReload->" + clearAll);
        // Resets to the first item and puts the loading view in front, so the next
        // handleDataSuccess takes the reveal path. onActionUp passes false here when the feed runs
        // out; every other caller passes true.
        curIndex = 0;
        feedStore.clearFeed(clearAll);
        ViewVisibilityUtils.setInvisible(mCardLayout);
        frontView = mLoadingView;
        loadData();
    }

    @Override
    public boolean canSwipe(boolean force) {
        boolean shown = false;
        // Returns true only when it showed the block dialog, and callers treat true as "stop".
        // force shows the block even when the store still allows liking.
        if (isValid() && blockPresenter != null && (!feedStore.canLike() || force)) {
            blockPresenter.onCardShown();
            shown = true;
        }
        return shown;
    }

    @Override
    public void resetCard() {
        BindPhoneDialogHelper.showBindPhoneDialog(getActivity());
    }

    @Override
    public void onClickCard(boolean right) {
        Logger.info(TAG, "clickCard");
        // A tap scrolls the front card's info to the tapped side; it does nothing while the
        // loading view is in front.
        if (getCurrentCardView() != null) {
            getCurrentCardView().scrollToInfo(right);
        }
    }

    @Override
    public void setFlipped(boolean moving) {
        Logger.info(TAG, "onMoveChange->" + moving);
        // Only the CardView pair supports scroll toggling, and initView always creates both cards
        // of the same type, so casting secondCard as well holds.
        if (firstCard != null && firstCard instanceof CardView) {
            ((CardView) firstCard).setScrollEnabled(!moving);
            ((CardView) secondCard).setScrollEnabled(!moving);
        }
    }

    public void onViewDismiss() {
        Logger.info(TAG, "viewDismiss");
        // Any overlay that closes comes back here to retry the guide chain.
        tryShowGuide();
    }

    private void tryShowGuide() {
        Logger.info(TAG, "tryShowGuide->" + isVisible());
        // Returns silently when any overlay is showing, when the card area is not visible, or when
        // the VIP alert was just shown. showVipAlertIfNeeded is evaluated last, so it only runs,
        // and uses up its one check, once every other condition has passed.
        if (getActivity() != null && (springDialog == null || !springDialog.isShowing())
                && (blockPresenter == null || !blockPresenter.isBlockShowing())
                && (guidePresenter == null || !guidePresenter.isShowing())
                && (matchPresenter == null || !matchPresenter.isShowing())
                && (mCardLayout == null || mCardLayout.getVisibility() == View.VISIBLE) && !showVipAlertIfNeeded()) {
            if (!isVisible()) {
                // The guide chain is replayed by onHiddenChanged when the page becomes visible
                // again.
                pendingShowGuide = true;
            } else {
                if (feedStore.getSuperLikeInfo().enable) {
                    if (HomeStore.getInstance().shouldHideFloatWindow()) {
                        FloatWindowView.removeWindow();
                    }
                    int superLikeGuideType = HomeStore.getInstance().getSuperLikeState();
                    // A positive super-like state picks the guide: state 1 shows guide type 2; any
                    // other positive state shows type 1 and, when flowers are open, also marks the
                    // flower guide as done.
                    if (superLikeGuideType > 0) {
                        if (!isVisible()) {
                            pendingShowGuide = true;
                            return;
                        }
                        Logger.info(TAG, "SuperLikeGuide->" + isVisible());
                        if (superLikeGuideType == 1) {
                            int offset = cardSwipeListener.resolveType(2);
                            superLikeGuide.show(2, offset, false);
                            HomeStore.getInstance().markSuperLikeUnlocked();
                        } else {
                            int offset = cardSwipeListener.resolveType(1);
                            superLikeGuide.show(1, offset, false);
                            HomeStore.getInstance().markSuperLikeUnlocked();
                            if (RequestHelper.getAbTest2().isOpenFlower()) {
                                HomeStore.getInstance().flowerGuide.set(true);
                            }
                        }
                    } else if (HomeStore.getInstance().shouldShowFlowerGuide()) {
                        if (!isVisible()) {
                            pendingShowGuide = true;
                            return;
                        }
                        int offset = cardSwipeListener.resolveType(4);
                        superLikeGuide.show(4, offset, false);
                        HomeStore.getInstance().flowerGuide.set(true);
                    } else if (HomeStore.getInstance().shouldShowSuperLikeGuide() && feedStore.getSuperLikeInfo().leftNum > 0) {
                        Logger.info(TAG, "mSuperLikeGuide.show");
                        int offset = cardSwipeListener.resolveType(3);
                        superLikeGuide.show(3, offset, false);
                    } else if (superLikeGuide.resumePendingShow()) {
                        Logger.info(TAG, "mSuperLikeGuide.checkShow");
                        cardSwipeListener.resolveType(3);
                    }
                } else if (HomeStore.getInstance().shouldShowFlowerGuide()) {
                    if (!isVisible()) {
                        pendingShowGuide = true;
                        return;
                    }
                    int offset = cardSwipeListener.resolveType(4);
                    superLikeGuide.show(4, offset, false);
                    HomeStore.getInstance().flowerGuide.set(true);
                }
                // The boost-unlock guide wins over the boosting tip. Each sets its preference
                // before showing, so each appears at most once per stored flag.
                if (HomeStore.getInstance().shouldShowBoostAlert()) {
                    HomeStore.getInstance().boostUnlock.set(true);
                    boostGuide.showBoostUnlockGuide();
                    ((MainActivity) getActivity()).updateTitleButtons();
                } else if (HomeStore.getInstance().shouldShowBoostTip()) {
                    HomeStore.getInstance().boostAlert.set(true);
                    boostGuide.showBoostingGuide();
                    ((MainActivity) getActivity()).updateTitleButtons();
                }
                // The CardView pair gets the click-slide guide, or has it hidden; the NewCardView
                // pair gets the card click guide instead, and only while the front card is active.
                if (firstCard instanceof CardView) {
                    if (HomeStore.getInstance().shouldShowClickSlideGuide()) {
                        HomeStore.getInstance().clickSlideGuideShown.set(true);
                        clickSlideGuide.show();
                    } else {
                        clickSlideGuide.hideIfShowing();
                    }
                } else if (getCurrentCardView() != null && getCurrentCardView().isCardActive()) {
                    showCardClickGuide();
                }
                if (HomeStore.getInstance().shouldShowKwaiBindGuide()) {
                    KwaiBindManager.getInstance().trySyncKwai(getActivity());
                }
                showChangeLocationDialog();
                // When the host is not showing, only the notification prompt follows. Otherwise
                // the register guide plays once, and every later time the scroll guide runs.
                if (!host.isShowing()) {
                    showNotificationGuide();
                } else {
                    Logger.debug(TAG, "tryShowGuide FLAG_REGISTER");
                    if (!HomeStore.getInstance().registerGuideShown.get()) {
                        playRegisterGuide();
                    } else {
                        showScrollGuide();
                    }
                }
            }
        }
    }

    private void showNotificationGuide() {
        PushNotificationUtils.showNotifyAlertWithListener(getActivity(), true, null);
    }

    private void showScrollGuide() {
        // Only a CardView in front, and only before the action guide has been marked done, gets
        // onCardEnd; ads and the notification prompt then wait 2 seconds. In every other case both
        // run immediately.
        if (!HomeStore.getInstance().actionGuide.get() && frontView instanceof CardView) {
            Logger.info(TAG, "showScrollGuide");
            ((BaseCardView) frontView).onCardEnd();
            MainThreadUtils.postDelayed(() -> {
                AdManager.getInstance().tryShow();
                showNotificationGuide();
            }, 2000L);
        } else {
            AdManager.getInstance().tryShow();
            showNotificationGuide();
        }
    }

    private void showCardClickGuide() {
        // Needs the store to allow the guide, the click guide not yet marked done, and a
        // NewCardView in front.
        if (HomeStore.getInstance().shouldShowCardGuide() && !HomeStore.getInstance().cardClickGuide.get()
                && frontView instanceof NewCardView) {
            Logger.info(TAG, "showCardClickGuide");
            ((BaseCardView) frontView).onCardEnd();
        }
    }

    @Override
    public void onFeedItemSelected(FeedItem feedItem, boolean superLike) {
        if (feedItem != null) {
            // The match overlay is created on rootView once and then reused; bind receives the
            // parameters wrapped in a one-element array, with superLike passed as matched.
            if (!matchPresenter.isCreated()) {
                matchPresenter.create(rootView);
            }
            FeedSourceUtils.MatchData params = new FeedSourceUtils.MatchData();
            params.feedItem = feedItem;
            params.matched = superLike;
            params.listener = this;
            matchPresenter.bind(new Object[]{params});
            // Clears competing prompts so the match overlay is the only one on screen.
            PushNotificationUtils.hide();
            clickSlideGuide.dismiss();
            if (superLikeGuide.isShown()) {
                superLikeGuide.requestDismiss();
            }
        }
    }

    private void showFeedView(boolean hideCardLayout) {
        Logger.debug(TAG, "showFeedView->" + curIndex);
        // The first reveal passes true, which keeps the card area hidden until handleDataSuccess
        // fades it in.
        if (hideCardLayout) {
            ViewVisibilityUtils.setInvisible(mCardLayout);
        }
        ViewVisibilityUtils.setVisible(firstCard);
        ViewVisibilityUtils.setVisible(secondCard);
        // forward false: the card at curIndex comes to the front, and the other card is set not to
        // show (see playNewVideo).
        frontView = playNewVideo(curIndex, false);
        frontView.bringToFront();
        // Preloads the next item into the back card, or hides it when the feed has nothing more.
        if (feedStore.hasFeedItem(curIndex + 1)) {
            getBackCardView().setData(feedStore.getFeedItem(curIndex + 1));
            getBackCardView().onCardStart();
        } else {
            ViewVisibilityUtils.setInvisible(getBackCardView());
        }
        firstCard.resetPosition();
        secondCard.resetPosition();
    }

    private BaseCardView getBackCardView() {
        // Returns firstCard whenever frontView is the loading view or null, not only when
        // secondCard is in front.
        return frontView == firstCard ? secondCard : firstCard;
    }

    private boolean canHandleTouch(MotionEvent event) {
        // Touches reach the cards only when no loading animation, dialog, overlay, guide or card
        // animation is active and the card area is visible.
        if ((mLoadingView == null || !mLoadingView.isLoadingAnim()) && (springDialog == null || !springDialog.isShowing())
                && (blockPresenter == null || !blockPresenter.isBlockShowing())
                && (guidePresenter == null || !guidePresenter.isShowing())
                && (payInfoView == null || !payInfoView.isShowing())
                && (matchPresenter == null || !matchPresenter.isShowing())
                && (cardAnimator == null || !cardAnimator.isAnimating())
                && (superLikeGuide == null || !superLikeGuide.isShown())
                && mCardLayout.getVisibility() == View.VISIBLE) {
            // A card in front gets the event first unless the touch layer is mid-swipe, and the
            // card's own return value is used; otherwise the event counts as handled.
            // dispatchTouch only calls this when blockLayer is non-null.
            return frontView instanceof BaseCardView && !blockLayer.isSwiping()
                    ? ((BaseCardView) frontView).dispatchCardTouch(event) : true;
        }
        return false;
    }

    public boolean dispatchTouch(MotionEvent event) {
        boolean handled = false;
        // Before the first onResume, nothing is handled.
        if (!firstResume) {
            // When a touch layer exists, its result replaces the guide's result. While blocked,
            // endTouch cancels any swipe in progress and the guide's result is kept.
            boolean consumed = guidePresenter != null && guidePresenter.isShowing() ? guidePresenter.onTouch(event) : false;
            if (blockLayer != null) {
                if (canHandleTouch(event)) {
                    consumed = blockLayer.onTouch(null, event);
                } else {
                    blockLayer.endTouch();
                }
            }
            if (consumed) {
                handled = true;
            }
        }
        return handled;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(TAG, "onHiddenChanged->" + hidden);
        // Hiding pauses the cards and the boost banner and closes the boost guide; showing resumes
        // them and replays any guide deferred while hidden.
        if (hidden) {
            tryPause();
            if (boostGuide != null && boostGuide.isShowing()) {
                boostGuide.dismiss();
            }
        } else {
            EventLogger.logShow("TAB_MATCH");
            // Called on host with no null check, so this path needs host set.
            host.setProgress(0.0F);
            tryResume();
            if (pendingShowGuide) {
                pendingShowGuide = false;
                tryShowGuide();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume only clears the flag; later ones resume the cards only while the
        // fragment is visible.
        if (firstResume) {
            firstResume = false;
        } else if (isVisible()) {
            tryResume();
        }
        if (payInfoView != null) {
            payInfoView.onResume();
        }
        // Coming back from a payment that did not leave the user as VIP refreshes the user info
        // once, then ends the paying state.
        if (PayStore.getInstance().isPaying() && !KwaiApp.ME.isVip()) {
            feedStore.getMyUserInfo(null, true);
            PayStore.getInstance().finishPaying();
        }
    }

    private void tryResume() {
        Logger.info(TAG, "tryResume");
        // Only visible cards restart, and only while the card area is shown; getCurrentCardView is
        // null while the loading view is in front.
        if (mCardLayout.getVisibility() == View.VISIBLE) {
            if (firstCard.getVisibility() == View.VISIBLE) {
                firstCard.onCardStart();
            }
            if (secondCard.getVisibility() == View.VISIBLE) {
                secondCard.onCardStart();
            }
            if (getCurrentCardView() != null) {
                getCurrentCardView().setIsShow(true);
            }
            firstCard.refreshSuperLike();
            secondCard.refreshSuperLike();
        }
        // Covers permission granted in settings after the location prompt: the real load starts on
        // return.
        if (LocationHelper.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") && mLoadingView.isLocationMode()) {
            loadWithLocation();
        }
        // Re-syncs the boost banner, because tryPause hides it.
        if (HomeCardStore.getInstance().isBoosting()) {
            showBoosting(true);
        } else {
            hideBoosting();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        tryPause();
        if (payInfoView != null) {
            payInfoView.onPause();
        }
    }

    private void tryPause() {
        // Mirrors tryResume: visible cards get onSwipeDown, and the boost animation and multiplier
        // loop stop.
        if (mCardLayout.getVisibility() == View.VISIBLE) {
            if (firstCard.getVisibility() == View.VISIBLE) {
                firstCard.onSwipeDown();
            }
            if (secondCard.getVisibility() == View.VISIBLE) {
                secondCard.onSwipeDown();
            }
        }
        pauseBoosting();
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart");
        // 离开超过15分钟后重新加载
        if (lastStopTime > 0L && System.currentTimeMillis() - lastStopTime > 900000L) {
            lastStopTime = System.currentTimeMillis();
            clearAndReload(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Recorded on every stop; the store is told to sync pending actions at the same time.
        lastStopTime = System.currentTimeMillis();
        if (feedStore != null) {
            feedStore.syncActions();
        }
        Logger.info(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared first, so any callback that arrives after this point and reads host sees null.
        host = null;
        if (feedStore != null) {
            feedStore.release();
        }
        if (blockLayer != null) {
            blockLayer.release();
        }
        if (blockPresenter != null) {
            blockPresenter.destroy();
        }
        if (guidePresenter != null) {
            guidePresenter.destroy();
        }
        if (matchPresenter != null) {
            matchPresenter.destroy();
        }
        if (firstCard != null) {
            firstCard.onCardReset();
            secondCard.onCardReset();
        }
        if (payInfoView != null) {
            payInfoView.onDestroy();
        }
        if (likeMeGuide != null) {
            likeMeGuide.dismissImmediately();
        }
        if (recentGuide != null) {
            recentGuide.dismissImmediately();
        }
        // Matches the guarded register in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Drops any pending location wait from loadWithLocation, along with the store listener
        // below.
        AppConfig.callback = null;
        HomeCardStore.getInstance().removeListener(this);
    }

    @Override
    public void setRotation(float translationX) {
        // Moves the drag overlay sideways only while it is shown.
        if (moveIconLayout != null && moveIconLayout.getVisibility() == View.VISIBLE) {
            moveIconLayout.setTranslationX(translationX);
        }
    }

    @Override
    public void setScale(float progress) {
        // Super-like drag: the super-like icon is forced whichever side progress points to.
        showMoveIcon(progress, false, R.drawable.attitude_view_superlike);
    }

    @Override
    public void setOffset(float progress, boolean showTip) {
        // iconRes 0 lets showMoveIcon pick the like or pass icon from the sign of progress.
        showMoveIcon(progress, showTip, 0);
    }

    private void showMoveIcon(float progress, boolean showTip, int iconRes) {
        // Runs only while the fragment is valid; the icon layout is brought to the front each time
        // so it draws above the cards.
        if (moveIconLayout != null && isValid()) {
            moveIconLayout.bringToFront();
            moveIconLayout.clearAnimation();
            if (showTip) {
                ViewVisibilityUtils.setVisible(moveIconTip);
            } else {
                ViewVisibilityUtils.setGone(moveIconTip);
            }
            // Scale is |progress| × 2, capped at 1. Example: progress 0.3 gives 0.6; progress 0.7
            // gives 1.0.
            float scale = Math.abs(progress) * 2.0F;
            if (scale > 1.0F) {
                scale = 1.0F;
            }
            int margin = DisplayUtils.dpToPx(30.0F);
            int iconSize = DisplayUtils.dpToPx(100.0F);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
            moveIconView.setLayoutParams(params);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) moveIconLayout.getLayoutParams();
            // Vertically centred icon: half the screen height minus 30 dp and half the 100 dp
            // icon. Example on a 1920 px screen at density 3: 960 - 90 - 150 = 720 px; with the
            // tip shown, 60 dp more is taken off, giving 540 px.
            layoutParams.topMargin = DisplayUtils.getScreenHeight() / 2 - margin - iconSize / 2;
            if (showTip) {
                layoutParams.topMargin -= DisplayUtils.dpToPx(60.0F);
            }
            layoutParams.rightMargin = margin;
            layoutParams.leftMargin = margin;
            if (progress > 0.0F) {
                moveIconTip.setText(getString(R.string.guide_action_like));
                // Likes sit on the right and passes on the left.
                layoutParams.gravity = Gravity.RIGHT;
                moveIconLayout.setAlpha(scale);
                moveIconLayout.setScaleX(scale);
                moveIconLayout.setScaleY(scale);
                // Slides in from the right edge: at scale 0.6 with a 300 px icon, translationX is
                // 300 - 180 = 120 px, and it reaches 0 at full scale.
                moveIconLayout.setTranslationX(iconSize - scale * iconSize);
                if (iconRes == 0) {
                    iconRes = R.drawable.attitude_view_like;
                }
            } else {
                // Progress of exactly 0 hides the overlay and returns before any layout change is
                // applied.
                if (!(progress < 0.0F)) {
                    ViewVisibilityUtils.setGone(moveIconLayout);
                    return;
                }
                moveIconTip.setText(getString(R.string.guide_action_unlike));
                layoutParams.gravity = Gravity.LEFT;
                moveIconLayout.setAlpha(scale);
                moveIconLayout.setScaleX(scale);
                moveIconLayout.setScaleY(scale);
                // Mirror of the like side: at scale 0.6 with a 300 px icon, translationX is 180 -
                // 300 = -120 px.
                moveIconLayout.setTranslationX(scale * iconSize + -iconSize);
                if (iconRes == 0) {
                    iconRes = R.drawable.attitude_view_pass;
                }
            }
            moveIconView.setBackgroundResource(iconRes);
            moveIconLayout.setLayoutParams(layoutParams);
            ViewVisibilityUtils.setVisible(moveIconLayout);
        }
    }

    private View playNewVideo(int index, boolean forward) {
        Logger.debug(TAG, "playNewVideo->" + index + "," + forward);
        // The store is told the index before the check, even when no item exists at that index.
        feedStore.onPlayIndex(index);
        View target;
        if (!feedStore.hasFeedItem(index)) {
            Logger.debug(TAG, "playNewVideo index none");
            // No item: forward moves curIndex anyway and returns the loading view, hiding the back
            // card if a card was in front. Backward leaves curIndex alone and also returns the
            // loading view.
            if (forward) {
                curIndex = index;
                ViewVisibilityUtils.setVisible(mLoadingView);
                if (frontView != mLoadingView) {
                    ViewVisibilityUtils.setGone(getBackCardView());
                    getBackCardView().onSwipeLeft();
                }
                target = mLoadingView;
            } else {
                Logger.warn(TAG, "playNewVideo invalid");
                target = mLoadingView;
            }
        } else {
            ViewVisibilityUtils.setGone(moveIconLayout);
            curIndex = index;
            FeedItem item = feedStore.getFeedItem(index);
            // Parity picks the card: index 4 goes to firstCard and index 5 to secondCard, which is
            // what lets the two cards alternate. The other card gets onSwipeLeft, and on a
            // non-forward show it is also set not to show.
            if (index % 2 == 0) {
                firstCard.setData(item);
                // Cards are only marked selected while the fragment is visible.
                if (isVisible()) {
                    firstCard.setCardSelected(true);
                }
                secondCard.onSwipeLeft();
                if (!forward) {
                    secondCard.setIsShow(false);
                }
                target = firstCard;
            } else {
                secondCard.setData(item);
                if (isVisible()) {
                    secondCard.setCardSelected(true);
                }
                firstCard.onSwipeLeft();
                if (!forward) {
                    firstCard.setIsShow(false);
                }
                target = secondCard;
            }
        }
        return target;
    }

    @Override
    public void animateOut(boolean goNext, boolean like, BaseCardView.ActionExtra extra) {
        // Comes from the card's own drag, so byHand is true, unlike the button and super-like
        // paths.
        onActionUp(goNext, like ? 1 : 2, true, extra);
    }

    public void onActionUp(boolean goNext, int action, boolean byHand, BaseCardView.ActionExtra extra) {
        Logger.debug(TAG, "onActionUp->" + goNext);
        if (isValid()) {
            // Clears any drag scale left on the outgoing front view.
            if (frontView != null) {
                frontView.setScaleX(1.0F);
                frontView.setScaleY(1.0F);
            }
            // goNext false steps back to the previous item, but only when the feed has one.
            if (!goNext) {
                ViewVisibilityUtils.setGone(mLoadingView);
                if (feedStore.hasFeedItem(curIndex - 1)) {
                    frontView = playNewVideo(curIndex - 1, false);
                    if (frontView != null) {
                        frontView.bringToFront();
                    }
                }
            } else {
                // Action 4 comes from swipeNext and skips logging, sending and the first-action
                // dialog.
                if (action != 4) {
                    if (feedStore.hasFeedItem(curIndex - 1)) {
                        FeedItem item = feedStore.getFeedItem(curIndex - 1);
                        Bundle bundle = new Bundle();
                        bundle.putString("solution", "reco");
                        // A super like (3) is logged as action 1 with action_super_like 1; likes
                        // and passes carry action_super_like 2.
                        bundle.putInt("action", action == 3 ? 1 : action);
                        bundle.putString("cardtype", item.isOnlyPic() ? "pic" : "video");
                        bundle.putString("target", item.userInfo.userId);
                        bundle.putInt("action_type", byHand ? 1 : 2);
                        bundle.putFloat("deepy", extra.deepY);
                        bundle.putString("coverready", extra.source);
                        bundle.putInt("coverreadytime", extra.count);
                        bundle.putString("playready", extra.target);
                        bundle.putInt("playreadytime", extra.status);
                        bundle.putInt("action_super_like", action == 3 ? 1 : 2);
                        bundle.putInt("action_tap", extra.pinned ? 1 : 2);
                        bundle.putInt("tap_type", extra.tapType);
                        EventLogger.logAction("SWAP_PERSON_REQUEST", bundle);
                        // A super like is not sent here: doSuperLikeConfirm sends it through
                        // sendSuperLike after this returns. The last argument is the card's dwell
                        // time, for example 1200 when the timestamp was taken 1200 ms ago, and 0
                        // when no timestamp was recorded.
                        if (action != 3) {
                            feedStore.doAction2(curIndex - 1, action, extra.timestamp > 0 ? System.currentTimeMillis() - extra.timestamp : 0);
                        }
                    } else {
                        Logger.error(TAG, "onActionUp goNext mIndex - 1 empty");
                    }
                    // Records the scroll with true for likes and super likes and false for passes.
                    HomeStore.getInstance().recordScroll(action != 2);
                    // blockLayer is used without a null check, which relies on handleDataSuccess
                    // having created it before any card could be swiped.
                    blockLayer.setCanLike(feedStore.canLike());
                    if (action != 3) {
                        showFirstActionDialog(action == 1);
                    } else {
                        HomeStore.getInstance().markSuperLikeUnlocked();
                    }
                }
                // setSelected landed on the loading view, meaning the feed ran out, so it refills
                // without clearing everything.
                if (frontView == mLoadingView) {
                    clearAndReload(false);
                } else if (frontView != null) {
                    frontView.bringToFront();
                    if (feedStore.hasFeedItem(curIndex + 1)) {
                        getBackCardView().setData(feedStore.getFeedItem(curIndex + 1));
                    }
                } else {
                    Logger.error(TAG, "onActionUp goNext mFrontView null");
                }
                if (guidePresenter != null) {
                    guidePresenter.autoShow();
                }
                tryShowGuide();
            }
            // Runs for both directions, after frontView has already changed.
            removePreView(goNext);
        }
    }

    private void removePreView(boolean goNext) {
        Logger.info(TAG, "removePreView->" + goNext);
        if (moveIconLayout != null) {
            moveIconLayout.setTranslationX(0.0F);
        }
        ViewVisibilityUtils.setGone(moveIconLayout);
        // After the swap this is the card just swiped away; it is reset and restarted so it is
        // ready to take the next item.
        BaseCardView view = getBackCardView();
        if (view != null) {
            view.resetPosition();
            view.resetSuperLike();
            if (view.getVisibility() == View.VISIBLE) {
                view.onCardStart();
            }
            view.setIsShow(false);
        }
    }

    private void showFirstActionDialog(boolean like) {
        // Only while the host is showing, and at most once for likes and once for passes, tracked
        // by separate stored flags.
        if (host != null && host.isShowing()) {
            if (like) {
                if (HomeStore.getInstance().likeAlertGuide.get()) {
                    return;
                }
                HomeStore.getInstance().likeAlertGuide.set(true);
            }
            if (!like) {
                if (HomeStore.getInstance().unlikeAlertGuide.get()) {
                    return;
                }
                HomeStore.getInstance().unlikeAlertGuide.set(true);
            }
            new GuideDialog(getActivity(), R.style.dialog, like).show();
        }
    }

    @Override
    public View getCardView() {
        return frontView;
    }

    @Override
    public void setSelected(boolean next, boolean forward) {
        // Only moves the index by one; onActionUp does the follow-up work.
        if (next) {
            frontView = playNewVideo(curIndex + 1, forward);
        } else {
            frontView = playNewVideo(curIndex - 1, forward);
        }
    }

    @Override
    public boolean isDragging() {
        // True whenever the fragment is visible and the card area is shown.
        return isVisible() && mCardLayout != null && mCardLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setPosition(int type) {
        UploadStore.getInstance().showUploadChoice(getActivity(), type);
    }

    @Override
    public void onSwipedRight() {
        MyCardEditActivity.start(getActivity());
    }

    @Override
    public void onSwipedLeft() {
    }

    @Override
    public void onChat(String userId, boolean superLike) {
        // Opens the chat; superLike is passed both inverted and as-is, along with a fixed 9.
        InstantMessageActivity.launch(getActivity(), userId, !superLike, superLike, 9);
    }

    @Override
    public void onTabChanged(String userId, boolean superLike) {
        onChat(userId, superLike);
    }

    @Override
    public void onTabRemoved(String userId) {
        feedStore.shareMatch2(userId, getActivity());
    }

    @Override
    public void onReset() {
        onViewDismiss();
    }

    @Override
    public void onOpenProfile(String userId) {
        // Profiles opened from a card pass source 0; those opened from the match overlay pass 1.
        ProfileActivity.startProfile(getActivity(), userId, 0);
    }

    @Override
    public void onOpenProfileFromMatch(boolean superLike, String userId) {
        ProfileActivity.startProfile(getActivity(), userId, 1);
    }

    @Override
    public void bindItem(int type, String title, String desc) {
        // The pay view is created lazily and shared by the slide-limit, super-like, regret and
        // boost prompts.
        if (payInfoView == null) {
            payInfoView = new PayInfoView(getActivity(), false);
        }
        FeedItem item = feedStore.getFeedItem(curIndex);
        // Uses the avatar of the card in front, or null while the loading view is in front.
        payInfoView.showSlideLimit(item != null ? item.userInfo.getAvatar() : null, type, title, desc);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEvent event) {
        if (event != null) {
            Logger.debug(TAG, "onPayEvent->" + event.success);
            // Unlocks swiping only when the payment succeeded and the store had a pending go-pay
            // marker to consume, so a payment started elsewhere does not lift the block.
            if (event.success && feedStore.consumeGoPay(false)) {
                if (blockLayer != null) {
                    blockLayer.setCanLike(true);
                }
                if (blockPresenter != null) {
                    blockPresenter.onPayReturn();
                }
                if (guidePresenter != null) {
                    guidePresenter.dismissPayGuide();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseOkEvent(PurchaseOkEvent event) {
        if (event != null) {
            Logger.debug(TAG, "onPurchaseOkEvent->" + event.type + "," + event.actionId);
            if (event.type == HomeConstants.PURCHASE_VIP) {
                // A VIP purchase always reloads the feed, and lifts the block only when a pending
                // go-pay marker was consumed.
                loadData();
                if (feedStore.consumeGoPay(true)) {
                    Logger.debug(TAG, "updateBlockAfterPay");
                    if (blockLayer != null) {
                        blockLayer.setCanLike(true);
                    }
                    if (blockPresenter != null) {
                        blockPresenter.onPayReturn();
                    }
                    if (guidePresenter != null) {
                        guidePresenter.dismissPayGuide();
                    }
                }
            } else if (event.type == HomeConstants.PURCHASE_UNDO) {
                handleUndo(event);
            } else if (event.type == HomeConstants.PURCHASE_BOOST) {
                showBoosting(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdate(UserBatch event) {
        Logger.debug(TAG, "onProfileUpdate");
        // Only events with guideShown set are acted on. Valid block info that is not a guide
        // blocks liking; anything else lifts the block and hides it unless it is on screen.
        if (event != null && event.guideShown) {
            if (event.guideInfo != null && event.guideInfo.isValid() && !event.guideInfo.isGuide()) {
                blockPresenter.setBlockInfo(event.guideInfo);
                if (blockLayer != null) {
                    blockLayer.setCanLike(false);
                }
            } else {
                if (blockLayer != null) {
                    blockLayer.setCanLike(true);
                }
                if (blockPresenter != null && !blockPresenter.isBlockShowing()) {
                    blockPresenter.hideBlock();
                }
            }
            // A hidden card area means no feed is on screen, so it reloads; otherwise only the
            // super-like state on both cards is refreshed.
            if (mCardLayout.getVisibility() != View.VISIBLE) {
                Logger.debug(TAG, "onProfileUpdate loadData 1");
                loadData();
            } else {
                firstCard.refreshSuperLike();
                secondCard.refreshSuperLike();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean handled = true;
        // The pay view is closed first, then the match overlay; anything else is left to the
        // activity.
        if (payInfoView != null && payInfoView.isShowing()) {
            payInfoView.dismiss();
        } else if (matchPresenter != null && matchPresenter.isShowing()) {
            matchPresenter.hideSelf();
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void recycle() {
        // Shows the guide presenter again.
        if (guidePresenter != null) {
            guidePresenter.show();
        }
    }

    private void doSuperLike() {
        SuperLikeInfo info = feedStore.getSuperLikeInfo();
        FeedItem item = feedStore.getFeedItem(curIndex);
        // Checked in order: the super-like guide, the ME.socialBan flag, the swipe block
        // (canSwipe(true) shows it whenever it can), then the remaining count. The first use shows
        // a confirm dialog with the count left, and later uses confirm directly.
        if (info != null && item != null) {
            if (info.showGuide) {
                blockPresenter.showSuperLikeGuide(this, rootView, info.guideNum);
            } else if (KwaiApp.ME.socialBan) {
                BindPhoneDialogHelper.showBindPhoneDialog(getActivity());
            } else if (blockLayer == null || blockLayer.getCanLike() || !canSwipe(true)) {
                if (info.leftNum <= 0) {
                    // Out of super likes: non-VIP users get the purchase view when the VIP test is
                    // open; everyone else gets a toast.
                    if (!KwaiApp.ME.isVip() && RequestHelper.getAbTest2().vipOpen) {
                        if (payInfoView == null) {
                            payInfoView = new PayInfoView(getActivity(), false);
                        }
                        payInfoView.showSuperlikeLimit(item.userInfo.getId(), item.userInfo.getAvatar());
                    } else {
                        ToastUtil.showToast(R.string.super_like_disable);
                    }
                } else if (!HomeStore.getInstance().superLikeAlert.get()) {
                    HomeStore.getInstance().superLikeAlert.set(true);
                    DialogBuilder.newBuilder((BaseActivity) getActivity(), false)
                            .setTitle(R.string.super_like_alert_title)
                            .setMessage(getString(R.string.super_like_alert_desc, Integer.valueOf(info.leftNum)))
                            .setPositiveText(R.string.super_like_alert_go).setOnClickListener((dialog, which) -> doSuperLikeConfirm(item))
                            .setNegativeText(R.string.cancel).setOnClickListener(null)
                            .show();
                } else {
                    doSuperLikeConfirm(item);
                }
            }
        } else {
            Logger.warn(TAG, "doSuperLike param empty");
        }
    }

    private void doSuperLikeConfirm(FeedItem item) {
        if (frontView instanceof BaseCardView) {
            BaseCardView card = (BaseCardView) frontView;
            // The card's super-like effect plays first; the swipe-out starts after the delay it
            // returns, or immediately when that delay is 0 or less.
            long delay = card.showSuperLike();
            Logger.info(TAG, "doSuperLikeConfirm->" + delay);
            Runnable runnable = () -> cardAnimator.animateCardOut(card, true, true, new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animator) {
                    super.onEnded(animator);
                    if (HomeFragment.this.isValid()) {
                        // Same order as a normal swipe: advance, record action 3, and only then
                        // send the super like for the item captured before the swipe.
                        HomeFragment.this.setSelected(true, true);
                        HomeFragment.this.onActionUp(true, 3, false, card.getActionExtra());
                        HomeFragment.this.feedStore.sendSuperLike(item, 0, null, new DataCallback() {
                            @Override
                            public void onDataSuccess(Object result) {
                                if (HomeFragment.this.isValid()) {
                                    HomeFragment.this.firstCard.refreshSuperLike();
                                    HomeFragment.this.secondCard.refreshSuperLike();
                                    // On success, a toast shows either that none are left or how
                                    // many remain.
                                    if (HomeFragment.this.feedStore.getSuperLikeInfo().leftNum <= 0) {
                                        ToastUtil.showToast(R.string.super_like_disable);
                                    } else if (HomeFragment.this.feedStore.getSuperLikeInfo().enable
                                            && HomeFragment.this.feedStore.getSuperLikeInfo().leftNum > 0) {
                                        ToastUtil.showToast(HomeFragment.this.getString(R.string.super_like_result,
                                                Integer.valueOf(HomeFragment.this.feedStore.getSuperLikeInfo().leftNum)));
                                    }
                                    HomeFragment.this.firstCard.refreshSuperLike();
                                    HomeFragment.this.secondCard.refreshSuperLike();
                                }
                            }

                            @Override
                            public void onDataError(Throwable throwable) {
                            }
                        });
                    }
                }
            });
            if (delay > 0L) {
                MainThreadUtils.postDelayed(runnable, delay);
            } else {
                runnable.run();
            }
        }
    }

    private void handleUndo(PurchaseOkEvent event) {
        // Restores the card only when the store still holds the undone item and there is a card to
        // show; the last action is cleared in every case.
        if (feedStore.getUndoItem(event.actionId) != null && feedStore.hasFeedItem(curIndex)) {
            ToastUtil.showToast(R.string.undo_success);
            showFeedView(false);
            // The card animates back from the side given by whether the undone action was 1; 400
            // ms later the front card restarts.
            cardAnimator.animateCardBack(frontView, event.action == 1);
            HandlerUtil.postDelayed(() -> {
                if (frontView != null && frontView instanceof BaseCardView) {
                    ((BaseCardView) frontView).onCardStart();
                }
            }, 400L);
        }
        feedStore.clearLastAction(event.actionId);
    }

    @Override
    public void swipeNext() {
        if (frontView instanceof BaseCardView) {
            BaseCardView card = (BaseCardView) frontView;
            // Animates out in the like direction but reports action 4, so onActionUp sends and
            // logs nothing.
            cardAnimator.animateCardOut(card, true, false, new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animator) {
                    super.onEnded(animator);
                    if (HomeFragment.this.isValid()) {
                        HomeFragment.this.setSelected(true, true);
                        HomeFragment.this.onActionUp(true, 4, false, card.getActionExtra());
                    }
                }
            });
        }
    }

    @Override
    public int getCurrentPosition() {
        Logger.debug(TAG, "getCurIndex->" + curIndex);
        return curIndex;
    }

    @Override
    public void onRefreshRequested() {
        Logger.info(TAG, "updateInsert");
        // The current card is rebuilt behind the loading view, and the card area is shown again
        // after 1 second.
        if (feedStore.hasFeedItem(curIndex)) {
            mCardLayout.setVisibility(View.INVISIBLE);
            mLoadingView.showLoading();
            showFeedView(false);
            HandlerUtil.postDelayed(() -> {
                mCardLayout.setVisibility(View.VISIBLE);
                ViewVisibilityUtils.setGone(mLoadingView);
                if (frontView != null && frontView instanceof BaseCardView) {
                    ((BaseCardView) frontView).onCardStart();
                }
            }, 1000L);
        }
    }

    public void showMatchUser(User user) {
        // Before the first load finishes, the user is held in the user field; afterwards it is
        // inserted into the store's recommendations.
        if (firstLoad) {
            this.user = user;
        } else {
            feedStore.insertRecoItem(user);
        }
    }

    public void showPendingMatch() {
        // Takes the store's pending user and clears it before showing, so a second call finds
        // null.
        User pendingUser = feedStore.getMyUser();
        feedStore.setMyUser(null);
        showMatchUser(pendingUser);
    }

    private void afterDataLoaded() {
        // The like-me count check happens once, after the first load, whether it succeeded or
        // failed.
        if (firstLoad) {
            firstLoad = false;
            checkLikeMeCnt();
        }
        // The held match user is only inserted once the loading animation has finished; otherwise
        // it waits for the next call.
        if (!mLoadingView.isLoadingAnim() && user != null) {
            showMatchUser(user);
            user = null;
        }
    }

    private void checkRecentGuide() {
        // Shown only when the like-me guide is not up, there are no unread messages, messages have
        // loaded, and the store allows it; it is marked shown before the tab shakes.
        if ((likeMeGuide == null || !likeMeGuide.isShowing()) && MessageStore.getInstance().getUnreadCount() == 0
                && MessageStore.getInstance().isLoaded() && HomeStore.getInstance().shouldShowMatchGuide()) {
            HomeStore.getInstance().markMatchGuideShown();
            shakeMessageTab(0);
            recentGuide.show();
        }
    }

    public void dismissLikeGuides() {
        // Dismisses at most one guide per call, the like-me guide first.
        if (likeMeGuide != null && likeMeGuide.isShowing()) {
            likeMeGuide.dismiss();
        } else if (recentGuide != null && recentGuide.isShowing()) {
            recentGuide.dismiss();
        }
    }

    private void checkLikeMeCnt() {
        Logger.debug(TAG, "checkLikeMeCnt");
        // While the super-like guide is up, the check re-runs from its dismiss listener instead of
        // showing a competing guide.
        if (superLikeGuide != null && superLikeGuide.isShown()) {
            superLikeGuide.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    HomeFragment.this.checkLikeMeCnt();
                }
            });
        } else if (likeMeCountLoaded) {
            checkRecentGuide();
        } else {
            feedStore.requestLikeMeCount(false, new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    if (result instanceof LikeMeCountResponse) {
                        HomeFragment.this.likeMeCountLoaded = true;
                        LikeMeCountResponse response = (LikeMeCountResponse) result;
                        // The like-me guide is skipped while a match dialog is showing or the
                        // fragment is hidden; the recent guide follows only when the like-me guide
                        // did not stay on screen. A failed request also falls through to the
                        // recent guide.
                        if (!PushNotificationUtils.showingMatchDialog && HomeFragment.this.isVisible()) {
                            HomeFragment.this.likeMeGuide.show(response.recentLikedMeCount, response.allLikedMeCount);
                            if (!HomeFragment.this.likeMeGuide.isShowing()) {
                                HomeFragment.this.checkRecentGuide();
                            }
                        }
                    }
                }

                @Override
                public void onDataError(Throwable throwable) {
                    HomeFragment.this.checkRecentGuide();
                }
            });
        }
    }

    private void updateBlockGuideInfo(BlockGuideInfo info) {
        if (info != null && info.isValid()) {
            Logger.debug(TAG, "updateBlockGuideInfo->" + info.code);
            // With no button text at all, the positive button gets a default label so the dialog
            // can still be closed.
            if (StringUtils.isEmpty(info.positiveButton) && StringUtils.isEmpty(info.negativeButton)) {
                info.positiveButton = getString(R.string.known_text);
            }
            // Guide info goes to the guide presenter on the fragment view and block info to the
            // block presenter on rootView; either way the touch layer's canLike follows the info.
            if (info.isGuide()) {
                guidePresenter.bind(info, this, fragmentView);
            } else {
                blockPresenter.onGetData(info, this, rootView);
            }
            blockLayer.setCanLike(info.canLike());
            // Shows the guide right away when no card is in front; otherwise onActionUp triggers
            // autoShow after the next swipe.
            if (frontView == null || frontView == mLoadingView) {
                guidePresenter.autoShow();
            }
        } else {
            // Invalid or missing info hides any block or guide that is not currently showing and
            // allows liking again.
            if (blockPresenter != null && !blockPresenter.isBlockShowing()) {
                blockPresenter.hideBlock();
            }
            if (guidePresenter != null && !guidePresenter.isShowing()) {
                guidePresenter.hide();
            }
            blockLayer.setCanLike(true);
        }
    }

    public View getMessageTabView() {
        // Returns null once the fragment is detached, so callers must check.
        return getActivity() == null ? null : getActivity().findViewById(R.id.iv_tab_msg);
    }

    public void shakeMessageTab(int delay) {
        View view = getMessageTabView();
        if (view != null) {
            // Rocks the tab 10 degrees each way around its bottom centre over 800 ms; the start
            // delay is only set when positive.
            ValueAnimator animator = ValueAnimator.ofInt(0, 10, 0, -10, 0);
            animator.addUpdateListener(animation -> {
                int intValue = (Integer) animation.getAnimatedValue();
                view.setPivotX(view.getMeasuredWidth() / 2);
                view.setPivotY(view.getMeasuredHeight());
                view.setRotation(intValue);
            });
            animator.setDuration(800L);
            if (delay > 0) {
                animator.setStartDelay(delay);
            }
            animator.start();
        }
    }

    public void onRegretClick() {
        // The store undoes the last action; on success the pay view offers the regret prompt for
        // that user, with a flag for whether the undone action was 1.
        EventLogger.logAction("CLICK_REGRET", "VIP", "" + KwaiApp.ME.getVipType());
        HomeCardStore.getInstance().undo(new DataCallback() {
            @Override
            public void onDataSuccess(Object result) {
                ActionRequest request = (ActionRequest) result;
                if (request != null) {
                    if (HomeFragment.this.payInfoView == null) {
                        HomeFragment.this.payInfoView = new PayInfoView(HomeFragment.this.getActivity(), false);
                    }
                    HomeFragment.this.payInfoView.showRegret(request.uid, request.avatarUrl, request.action == 1);
                }
            }

            @Override
            public void onDataError(Throwable throwable) {
            }
        });
    }

    /**
     * refreshOnly syncs the title bar and banner with the store's boosting state. Otherwise this
     * is a user click: checkAllowed(0) also shows the block dialog when the feed is blocked, and in
     * that case nothing else happens.
     */
    public void handleBoost(boolean refreshOnly) {
        // The refresh path only syncs the title buttons and the banner and never starts a
        // purchase.
        if (refreshOnly) {
            ((MainActivity) getActivity()).updateTitleButtons();
            if (HomeCardStore.getInstance().isBoosting()) {
                showBoosting(true);
            } else {
                hideBoosting();
            }
        } else {
            EventLogger.logAction("CLICK_BOOST", "source", "home_feed");
            // checkAllowed(0) both gates the click and shows the block dialog when refused.
            if (checkAllowed(0)) {
                if (HomeCardStore.getInstance().isBoosting()) {
                    if (!boostGuide.isShowing()) {
                        boostGuide.showBoostingGuide();
                    }
                } else {
                    // Purchase mode 1 is tried first: result 41 falls through to boostWithCoin, 0
                    // starts the boost banner, and any other value does nothing.
                    feedStore.purchaseFromChat(1, new DataCallback() {
                        @Override
                        public void onDataSuccess(Object result) {
                            int intValue = (Integer) result;
                            if (intValue == 41) {
                                HomeFragment.this.boostWithCoin();
                            } else if (intValue == 0) {
                                HomeFragment.this.showBoosting(false);
                                EventLogger.logAction("CLICK_BOOST_RESULT", "result", "VIP");
                            }
                        }

                        @Override
                        public void onDataError(Throwable throwable) {
                            ExceptionHandler.showErrorRes(throwable, R.string.boost_fail);
                        }
                    });
                }
            }
        }
    }

    private void boostWithCoin() {
        // Coin boosting runs only when the stored flag enables it; otherwise the pay view's boost
        // offer is shown.
        if (HomeStore.getInstance().coinBoostEnabled.get()) {
            feedStore.purchaseFromChat(0, new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    if (HomeFragment.this.isValid()) {
                        int intValue = (Integer) result;
                        // Result 32 takes the branch logged as an insufficient balance: a dialog
                        // quoting the configured boost price offers a deposit page. Result 0
                        // starts the banner.
                        if (intValue == 32) {
                            EventLogger.logAction("CLICK_BOOST_RESULT", "result", "insufficient");
                            EventLogger.logShow("ALERT_INSUFFICIENT_BALANCE", "source", "boost");
                            DialogBuilder.newAlertBuilder((BaseActivity) HomeFragment.this.getContext())
                                    .setTitle(R.string.wallet_limit_title)
                                    .setMessage(HomeFragment.this.getString(R.string.wallet_limit_boost_desc,
                                            Integer.valueOf(RequestHelper.getCommonConfig().inventoryPrice.BOOST)))
                                    .setPositiveText(R.string.wallet_limit_submit).setOnClickListener((dialog, which) -> {
                                        WebViewActivity.builder(HomeFragment.this.getContext(),
                                                UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html"))
                                                .addSource("boost").start();
                                        EventLogger.logAction("ALERT_INSUFFICIENT_BALANCE_CLICK_RECHARGE",
                                                "source", "boost");
                                    })
                                    .show();
                        } else if (intValue == 0) {
                            HomeFragment.this.showBoosting(false);
                            EventLogger.logAction("CLICK_BOOST_RESULT", "result", "success");
                        }
                    }
                }

                @Override
                public void onDataError(Throwable throwable) {
                    ExceptionHandler.showErrorRes(throwable, R.string.boost_fail);
                }
            });
        } else {
            if (payInfoView == null) {
                payInfoView = new PayInfoView(getActivity(), false);
            }
            payInfoView.showBoost();
        }
    }

    private void showBoosting(boolean alreadyBoosting) {
        // Does nothing while hidden; tryResume calls it again once the page is back.
        if (isVisible()) {
            Logger.debug(TAG, "showBoosting->" + alreadyBoosting);
            // A fresh boost also shows the boosting guide and refreshes the title buttons; a
            // resumed one does not.
            if (!alreadyBoosting) {
                boostGuide.showBoostingGuide();
                ((MainActivity) getActivity()).updateTitleButtons();
            }
            try {
                // A ViewStub can only be inflated once and leaves the hierarchy afterwards, so the
                // inflated view is cached and reused.
                if (boostingView == null) {
                    boostingView = ((ViewStub) getActivity().findViewById(R.id.stub_boosting)).inflate();
                    boostingView.setPadding(0, CommonTitleBar.getTitleTop(), 0, 0);
                    boostingAnimView = (FixLottieView) boostingView.findViewById(R.id.lottie_boosting);
                    boostingTextView = (TextView) boostingView.findViewById(R.id.tv_boosting);
                    ClickUtils.setClickListener(boostingTextView, view -> {
                        boostGuide.showBoostingGuide();
                    });
                }
                ViewVisibilityUtils.setVisible(boostingView);
                LottieUtils.loadAnimation(boostingAnimView, null, "lottie/boosting_title.json");
                boostingAnimView.setRepeatCount(ValueAnimator.INFINITE);
                boostingAnimView.playAnimation();
                // A resumed boost jumps straight to the random multiplier loop. A fresh one counts
                // 0 to 80 over 12 seconds, shown as value / 10 (45 becomes "4.5x"), then hands
                // over to the loop.
                if (alreadyBoosting) {
                    boostingTextView.removeCallbacks(boostingRunnable);
                    boostingTextView.post(boostingRunnable);
                } else {
                    // 倍数从0逐渐增长到8.0x
                    ValueAnimator animator = ValueAnimator.ofInt(0, 80);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int intValue = (Integer) animation.getAnimatedValue();
                            HomeFragment.this.boostingTextView.setText(String.format("%.1fx", Float.valueOf(intValue / 10.0F)));
                        }
                    });
                    animator.addListener(new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation, boolean isReverse) {
                            HomeFragment.this.boostingTextView.post(HomeFragment.this.boostingRunnable);
                        }
                    });
                    animator.setDuration(12000L);
                    animator.start();
                }
            } catch (Exception e) {
                Logger.warn(TAG, "showBoosting->" + e);
            }
        }
    }

    private void pauseBoosting() {
        // Acts only while the banner is visible: the animation and the multiplier loop stop and
        // the banner is hidden.
        if (boostingView != null && boostingView.getVisibility() == View.VISIBLE) {
            boostingAnimView.cancelAnimation();
            boostingTextView.removeCallbacks(boostingRunnable);
            ViewVisibilityUtils.setGone(boostingView);
        }
    }

    private void hideBoosting() {
        // Clears the animation and tag without removing the runnable; the loop ends on its next
        // run because the banner is no longer visible.
        if (boostingAnimView != null) {
            boostingAnimView.clearAnimation();
            boostingAnimView.setTag(null);
        }
        ViewVisibilityUtils.setGone(boostingView);
    }

    private boolean showVipAlertIfNeeded() {
        boolean shown = false;
        // Checks once per fragment instance. A true result tells tryShowGuide to skip every other
        // guide that time.
        if (!vipAlertShown) {
            vipAlertShown = true;
            // The stored flag is set before the dialog shows; the dialog cannot be cancelled by
            // back or outside taps, only by its two buttons.
            if (HomeStore.getInstance().shouldShowVipAlert()) {
                HomeStore.getInstance().vipAlertShown.set(true);
                CommonDialog dialog = new CommonDialog(getActivity());
                dialog.setCancelable(false);
                dialog.setTitle(ResourceStrings.getString(R.string.vip_alert_title))
                        .setDesc(ResourceStrings.getString(R.string.vip_alert_desc))
                        .setSubmit(0, ResourceStrings.getString(R.string.vip_alert_confirm))
                        .setTopImageRes(R.drawable.block_pic_vipupdate)
                        .setCancel(ResourceStrings.getString(R.string.vip_alert_cancel))
                        .setSubmitListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                WebViewActivity.builder(HomeFragment.this.getActivity(),
                                        UrlBuilder.buildUrl("/html/kinder/app/vip/index.html")).setWithBack(false).start();
                            }
                        }).setCancelListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        }).show();
                shown = true;
            }
        }
        return shown;
    }

    private void showChangeLocationDialog() {
        Logger.info(TAG, "showChangeLocationDialog->");
        LocationInfo location = LocationHolder.getInstance().getLastLocation();
        // Requires a province that is non-empty and not the literal "NULL"; the city is appended
        // without a separator when it is valid too. Example: province "P" and city "C" give "PC".
        if (location != null && !StringUtils.isEmpty(location.mProvince) && !location.mProvince.equals("NULL")) {
            String currentCity = !StringUtils.isEmpty(location.mCity) && !location.mCity.equals("NULL")
                    ? location.mProvince + location.mCity : location.mProvince;
            MineManager.getInstance().checkRoamCity(new LiveCallback() {
                @Override
                public void onResult(Object result) {
                    if (result instanceof RoamCityInfo) {
                        RoamCityInfo info = (RoamCityInfo) result;
                        Logger.info(HomeFragment.this.TAG,
                                "roamCity->" + info.isRoamCity() + " isShow->"
                                        + SettingPreferences.getInstance().isLocationChangeDue());
                        // The prompt needs both a roaming city from the check and the stored
                        // interval to have passed.
                        if (info.isRoamCity() && SettingPreferences.getInstance().isLocationChangeDue()) {
                            HomeFragment.this.showChangeLocationConfirm(currentCity, info.roamProv + info.roamCity);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                }
            });
        }
    }

    private void showChangeLocationConfirm(String currentCity, String roamCity) {
        // The time is stored before the dialog shows, so the interval restarts whether the user
        // changes city or cancels.
        SettingPreferences.getInstance().setChangeLocationTime(System.currentTimeMillis());
        DialogBuilder.newAlertBuilder((BaseActivity) getActivity())
                .setTitleText(getString(R.string.home_change_location_title, currentCity))
                .setMessage(getString(R.string.home_change_location_desc, roamCity, currentCity)).setPositiveText(R.string.change)
                .setOnClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming switches to the roaming city.
                        MineManager.getInstance().changeToRoamCity();
                    }
                })
                .setNegativeText(R.string.cancel).setOnClickListener(null)
                .show();
    }
}
