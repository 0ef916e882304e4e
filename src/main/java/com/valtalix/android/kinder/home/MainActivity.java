/*
 * Hosts the app's main screen: four tab fragments (feed, live, messages, mine) live in one
 * container and are swapped by hiding and showing them, never by replacing them. Launch extras and
 * deep-link URIs are read in onCreate and onNewIntent; they set mFlag and mTab, and switchToTab
 * and updateTitleAndTabs then show the fragment, the tab icons and the title bar. EventBus
 * subscribers and the CardLoadCallback methods keep the message badge, the mine and live dots, and
 * the user card overlay in step with outside changes. The back key first goes to the fragments,
 * and a second press within 2.5 seconds exits.
 */
package com.valtalix.android.kinder.home;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BackPressHandler;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.business.mine.widget.ProfileGuideHelper;
import com.valtalix.android.kinder.camera.manager.navigator.Navigator;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.home.widget.NewUserGuide;
import com.valtalix.android.kinder.image.FrescoInitializer;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.liveroom.action.LiveOnlineAction;
import com.valtalix.android.kinder.log.report.EventReporter;
import com.valtalix.android.kinder.login.LoginSplashActivity;
import com.valtalix.android.kinder.message.KinderMessageFragment;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.model.holder.ContainerHolder;
import com.valtalix.android.kinder.model.holder.EmptyConfig;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.event.SpringResultEvent;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.preferences.SettingPreferences;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.velbeno.utility.ViewAnimations.SimpleAnimatorListener;
import com.valtalix.android.kinder.utils.AppStateManager;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.notification.PushNotificationUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the CardLoadCallback for the home cards: it shows the user card overlay, fades
 * the bar line, and runs the message icon's loading animation.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, CardLoadCallback {

    /**
     * Values of the "flag" extra, read by readArgs. FLAG_SPLASH keeps KwaiApp.appStartTime,
     * FLAG_PUSH reports a push click, and FLAG_HOME_FROM_PROFILE shows the pending match.
     */
    private static final int FLAG_NONE = 0;
    private static final int FLAG_HOME = 1;
    private static final int FLAG_PUSH = 2;
    private static final int FLAG_SPLASH = 3;
    private static final int FLAG_HOME_FROM_PROFILE = 4;

    /**
     * Tab indices held in mTab. tabSwitch is sent mTab + 1, so the feed tab goes out as "1".
     * TAB_FEED has the same value as FLAG_NONE, which readArgs uses as its default for "tab".
     */
    private static final int TAB_FEED = 0;
    private static final int TAB_LIVE = 1;
    private static final int TAB_MSG = 2;
    private static final int TAB_MINE = 3;

    @BindView(R.id.main_root)
    View mRootView;
    @BindView(R.id.view_bar_line)
    View mBarLine;

    @BindView(R.id.rl_tab_live)
    View mLiveLayout;
    @BindView(R.id.view_live_dot)
    View mLiveDot;
    @BindView(R.id.tv_tab_live)
    TextView mTvLive;
    @BindView(R.id.iv_tab_live)
    View mLiveIcon;
    @BindView(R.id.lottie_tab_live)
    LottieAnimationView mLiveLottie;

    @BindView(R.id.tv_tab_feed)
    TextView mTvFeed;
    @BindView(R.id.iv_tab_feed)
    View mFeedIcon;
    @BindView(R.id.lottie_tab_feed)
    LottieAnimationView mFeedLottie;

    @BindView(R.id.tv_tab_mine)
    TextView mTvMine;
    @BindView(R.id.view_mine_dot)
    View mMineDot;
    @BindView(R.id.iv_tab_mine)
    View mMineIcon;
    @BindView(R.id.lottie_tab_mine)
    LottieAnimationView mMineLottie;

    @BindView(R.id.tv_tab_msg)
    TextView mTvMsg;
    @BindView(R.id.iv_tab_msg)
    View mMsgIcon;
    @BindView(R.id.lottie_tab_msg)
    LottieAnimationView mMsgLottie;
    @BindView(R.id.view_msg_dot)
    View mMsgDot;
    @BindView(R.id.tv_msg_num)
    TextView mMsgNum;
    @BindView(R.id.tv_square_num)
    TextView mSquareNum;
    /**
     * Starts at -1 so that the first setUnreadCount call always stores the count, even when that
     * count is 0.
     */
    private int mMsgCount = -1;

    @BindView(R.id.frag_container)
    FrameLayout mFragContainer;

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleView;
    @BindView(R.id.loading)
    View mUpLoading;

    /**
     * Time of the last back press that showed the exit hint, in milliseconds; zero until the first
     * press.
     */
    private long lastBackPressTime;
    private HomeFragment mHomeFragment;
    private MineFragment mMineFragment;
    private KinderMessageFragment mMessageFragment;
    private LiveFragment mLiveFragment;
    /**
     * Launch flag from the latest intent; it is reset on every readArgs call.
     */
    private int mFlag;
    /**
     * Selected tab; switchToTab and handleIntent rewrite it, and readArgs changes it only when a
     * "tab" extra is present.
     */
    private int mTab;

    private NewUserGuide newUserGuide;
    private UserCardFragment mUserCardFragment;
    private ProfileGuideHelper profileGuideHelper;

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        logTag = "MainActivity_startup";
        super.onCreate(bundle);
        AppStateManager.getInstance().setEnabled(false);
        KwaiApp.getInitManager().dispatchHomeActivityCreate(MainActivity.this);

        // Fresco must be initialized before any of its views are used, so this check runs ahead of
        // setContentView.
        if (!Fresco.hasBeenInitialized()) {
            FrescoInitializer.initialize(getApplicationContext());
            com.kwai.logger.Logger.debug(logTag, "Fresco.initialize");
        }

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        StatusBarUtils.setup(this, null);
        StatusBarUtils.apply(this);

        // readArgs must run before checkLoginAndInit, because initTabFragments uses mTab to decide
        // which fragment starts visible.
        readArgs(getIntent());
        checkLoginAndInit();
    }

    private void checkLoginAndInit() {
        com.kwai.logger.Logger.debug(logTag, "init");
        // The home screen is built only for a logged-in user with a complete profile, or when
        // RequestHelper.isSpringHitNew() is true; anyone else is sent to the login splash and this
        // activity closes.
        if ((KwaiApp.ME.isLogin() && KwaiApp.ME.isProfileComplete()) || RequestHelper.isSpringHitNew()) {
            // handleIntent runs before initView, so the fragments are still null: switchToTab then
            // does nothing, but the mTab it sets picks the first visible tab in initTabFragments.
            handleIntent(getIntent());
            initView();
            // The live list request is delayed by 500 ms and skipped if the activity is finishing
            // by then or the live feature is switched off.
            com.velbeno.utility.HandlerUtils.postDelayed(() -> {
                if (isFinishing()) {
                    return;
                }
                if (RequestHelper.getAbTest2().openLive) {
                    LiveStore.getInstance().requestLiveList(2, "0", null);
                }
            }, 500L);
        } else {
            startActivity(new Intent(this, LoginSplashActivity.class));
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.kwai.logger.Logger.info(logTag, "onNewIntent");
        readArgs(intent);
        // When the intent carries no usable URI, the tab in mTab (possibly changed by a "tab"
        // extra) is reselected. switchToTab does nothing for a tab that is already visible, except
        // that it refreshes the live tab.
        if (!handleIntent(intent)) {
            if (mTab == TAB_FEED) {
                switchToTab(mHomeFragment);
            } else if (mTab == TAB_MSG) {
                switchToTab(mMessageFragment);
            } else if (mTab == TAB_MINE) {
                switchToTab(mMineFragment);
            } else if (mTab == TAB_LIVE) {
                switchToTab(mLiveFragment);
            }
        }
    }

    /**
     * Does not call super, so the base class saves no state here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void readArgs(Intent intent) {
        if (intent != null) {
            // A missing "flag" extra resets mFlag to FLAG_NONE on each intent, but a missing "tab"
            // extra leaves the current tab unchanged.
            mFlag = intent.getIntExtra("flag", FLAG_NONE);

            if (intent.hasExtra("tab")) {
                mTab = intent.getIntExtra("tab", FLAG_NONE);
            }
        }

        com.kwai.logger.Logger.debug(logTag, "readArgs->" + mFlag + "," + mTab);

        // Only a launch that came from the splash keeps the recorded app start time; any other
        // launch clears it.
        if (mFlag != FLAG_SPLASH) {
            KwaiApp.appStartTime = 0;
        }

        if (mFlag == FLAG_PUSH) {
            EventReporter.reportEvent("HOME_PUSH_CLICK");
        } else if (mFlag == FLAG_HOME_FROM_PROFILE && mHomeFragment != null) {
            mHomeFragment.showPendingMatch();
        }
    }

    /**
     * Returns true once the URI has a first path segment, whether or not a tab changed. Returns
     * false when there is no data, the path is empty, or an exception is thrown, and the caller
     * then reselects the current tab.
     */
    private boolean handleIntent(Intent intent) {
        try {
            com.kwai.logger.Logger.debug(logTag, "handleIntent->" + intent.getData());
            if (intent.getData() != null) {
                Uri uri = intent.getData();
                com.kwai.logger.Logger.debug(logTag, "handleIntent->" + uri);
                String path;
                String target;
                List<String> pathSegments = uri.getPathSegments();
                if (com.velbeno.utility.CollectionUtils.isEmpty(pathSegments)) {
                    return false;
                }
                // Only the first path segment picks the action. The "uid" query value is used only
                // by the "message" target.
                target = pathSegments.get(0);
                path = uri.getQueryParameter("uid");
                if ("profile".equalsIgnoreCase(target)) {
                    mTab = TAB_MINE;
                    switchToTab(mMineFragment);
                } else if ("conversations".equalsIgnoreCase(target)) {
                    mTab = TAB_MSG;
                    switchToTab(mMessageFragment);
                } else if ("home".equalsIgnoreCase(target)) {
                    mTab = TAB_FEED;
                    switchToTab(mHomeFragment);
                } else if ("message".equalsIgnoreCase(target)) {
                    if (!com.velbeno.utility.StringUtils.isEmpty(path)) {
                        if (KwaiApp.ME.isLogin()) {
                            InstantMessageActivity.start(this, path, 9);
                        }
                    }
                } else if ("belikedUsers".equalsIgnoreCase(target)) {
                    if (KwaiApp.ME.isLogin()) {
                        LikeMeUserActivity.start2(this);
                    }
                } else if ("tokenShare".equalsIgnoreCase(target)) {
                    showNewUserGuide(uri.getQueryParameter("tid"), uri.getQueryParameter("tip"));
                } else if ("live".equalsIgnoreCase(target) && RequestHelper.getAbTest2().openLive) {
                    mTab = TAB_LIVE;
                    switchToTab(mLiveFragment);

                    String authorId = uri.getQueryParameter("authorId");
                    String streamId = uri.getQueryParameter("streamId");

                    if (KwaiApp.ME.isLogin()) {
                        // The live tab is selected even when nobody is logged in; only the room
                        // itself needs a login.
                        LiveRoomActivity.startSingleRoom(this, authorId, streamId, 6);
                    }
                } else {
                    Navigator.launchCommonUri(this, uri, target);
                }

                return true;
            }
        } catch (Exception e) {
            com.kwai.logger.Logger.logException(logTag, "handleIntent failed", e);
        }

        return false;
    }

    private void initView() {
        com.kwai.logger.Logger.info(logTag, "initView");
        initTabFragments();
        // All four tabs share onClick, which tells them apart by view id.
        ClickUtils.setOnClickListener(findViewById(R.id.rl_tab_feed), this::onClick);
        ClickUtils.setOnClickListener(findViewById(R.id.rl_tab_live), this::onClick);
        ClickUtils.setOnClickListener(findViewById(R.id.rl_tab_mine), this::onClick);
        ClickUtils.setOnClickListener(findViewById(R.id.rl_tab_msg), this::onClick);
    }

    /**
     * Decides the mine tab's red dot. Opening the tab marks the dot as seen for good. Until it has
     * been seen, the dot always shows; after that, it shows only while the newest moment in
     * MomentPublishManager reports a failed publish.
     */
    private void updateMineDot() {
        if (mTab == TAB_MINE) {
            SettingPreferences.getInstance().markMineRedDotShown();

            ViewVisibilityUtils.hide(mMineDot);

            return;
        }

        // 是否标记过
        if (!SettingPreferences.getInstance().isMineRedDotShown()) {
            ViewVisibilityUtils.show(mMineDot);

            return;
        }

        // 标记过，看发布失败列表
        List<Moment> moments = MomentPublishManager.getInstance().getMoments();
        // Only the first moment in the list is checked; failures further down do not bring the dot
        // back.
        if (!com.velbeno.utility.CollectionUtils.isEmpty(moments)
                && moments.get(0) != null
                && moments.get(0).showFailure()) {
            ViewVisibilityUtils.show(mMineDot);

            return;
        }

        // 标记过，且无发布失败
        ViewVisibilityUtils.hide(mMineDot);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_tab_feed:
                switchToTab(mHomeFragment);
                break;
            case R.id.rl_tab_live:
                switchToTab(mLiveFragment);
                break;
            case R.id.rl_tab_msg:
                switchToTab(mMessageFragment);
                break;
            case R.id.rl_tab_mine:
                // With an incomplete profile the mine tab does not open; the profile guide dialog
                // is shown instead.
                if (!KwaiApp.ME.isProfileComplete()) {
                    CommonDialog.showProfileGuide(this, 1);
                    break;
                }
                switchToTab(mMineFragment);
                break;
            // These ids belong to the title bar's right button. updateTitleAndTabs sets this
            // activity as its listener on the live tab, so only there does a tap open
            // FollowLiveActivity.
            case R.id.tv_title_right_normal:
            case R.id.iv_title_right:
                if (mTab == TAB_LIVE) {
                    FollowLiveActivity.start(this);
                }
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While isHomeGuideShowing is true, the home fragment gets each touch first, and a touch
        // it consumes never reaches the normal view dispatch.
        if (isHomeGuideShowing() && mHomeFragment != null &&
                mHomeFragment.dispatchTouch(ev)) {
            return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isHomeGuideShowing() {
        // True only when neither the new-user guide nor the profile guide is on screen and the
        // home fragment is visible.
        return (newUserGuide == null || !newUserGuide.isShown())
                && (profileGuideHelper == null || !profileGuideHelper.isShowing())
                && mHomeFragment != null && mHomeFragment.isVisible();
    }

    private void initTabFragments() {
        try {
            com.kwai.logger.Logger.info(logTag, "initTabFrag mTab->" + mTab);

            // With the live feature off, the live tab button is hidden and the live fragment is
            // never added.
            if (!RequestHelper.getAbTest2().openLive) {
                ViewVisibilityUtils.hide(mLiveLayout);
            }

            updateTitleAndTabs();

            // A new instance of each fragment is created on every call, and the fields then point
            // at these instances.
            mHomeFragment = new HomeFragment();
            mMineFragment = new MineFragment();
            mMessageFragment = new KinderMessageFragment();
            mLiveFragment = new LiveFragment();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(R.id.frag_container, mHomeFragment, "home")
                    .add(R.id.frag_container, mMessageFragment, "msg")
                    .add(R.id.frag_container, mMineFragment, "mine");

            if (RequestHelper.getAbTest2().openLive) {
                ft.add(R.id.frag_container, mLiveFragment, "live");
            }

            // Only the fragment for mTab stays visible; if mTab holds any other value, nothing is
            // hidden.
            if (mTab == TAB_FEED) {
                ft.hide(mMessageFragment).hide(mMineFragment).hide(mLiveFragment);
            } else if (mTab == TAB_LIVE) {
                ft.hide(mMessageFragment).hide(mMineFragment).hide(mHomeFragment);
            } else if (mTab == TAB_MSG) {
                ft.hide(mMineFragment).hide(mHomeFragment).hide(mLiveFragment);
            } else if (mTab == TAB_MINE) {
                ft.hide(mHomeFragment).hide(mMessageFragment).hide(mLiveFragment);
            }

            // Commits allowing state loss, so the transaction does not throw when the activity
            // state has already been saved. Any failure here is only logged, leaving the tabs
            // without fragments.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            com.kwai.logger.Logger.error(logTag, "initTabFrag->" + e);
        }
    }

    private void switchToTab(Fragment fragment) {
        com.kwai.logger.Logger.info(logTag, "switchToTab->" + fragment);

        // Acts only on an added fragment that is hidden; a null fragment, as during the first
        // handleIntent call, is ignored.
        if (fragment != null && !fragment.isVisible() && fragment.isAdded()) {
            try {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // mTab is set from the fragment's type, and any fragment that is not a mine, home
                // or live fragment counts as the message tab.
                if (fragment instanceof MineFragment) {
                    mTab = TAB_MINE;
                    ft.hide(mHomeFragment).hide(mMessageFragment).hide(mLiveFragment).show(fragment);
                } else if (fragment instanceof HomeFragment) {
                    mTab = TAB_FEED;
                    ft.hide(mMineFragment).hide(mMessageFragment).hide(mLiveFragment).show(fragment);
                } else if (fragment instanceof LiveFragment) {
                    mTab = TAB_LIVE;
                    ft.hide(mMineFragment).hide(mHomeFragment).hide(mMessageFragment).show(fragment);
                } else {
                    mTab = TAB_MSG;
                    ft.hide(mMineFragment).hide(mHomeFragment).hide(mLiveFragment).show(fragment);
                }
                ft.commitAllowingStateLoss();
                updateTitleAndTabs();
            } catch (Exception e) {
                com.kwai.logger.Logger.logException(logTag, "switchToTab->" + e, e);
            }

        } else if (fragment != null && fragment == mLiveFragment && mLiveFragment.isVisible()) {
            mLiveFragment.refresh();
        }
    }

    /**
     * Restyles the bottom bar and title bar for mTab. The other tabs' Lottie views are hidden and
     * their icons deselected. The chosen tab's icon is selected only when its animation ends, in
     * playTabLottie.
     */
    private void updateTitleAndTabs() {
        com.kwai.logger.Logger.info(logTag, "switchTitle->" + mTab);

        try {
            if (mTab == TAB_FEED) {
                ViewVisibilityUtils.hideAll(new View[]{mLiveLottie, mMsgLottie, mMineLottie});
                playTabLottie(mFeedLottie, "lottie/tab/tabbar_icon_kinder.json");
                // This branch runs only when mTab is TAB_FEED, so each of these expressions is
                // false and just deselects an icon; the other branches work the same way.
                mLiveIcon.setSelected(mTab == TAB_LIVE);
                mMsgIcon.setSelected(mTab == TAB_MSG);
                mMineIcon.setSelected(mTab == TAB_MINE);

                ViewVisibilityUtils.show(mTitleView);
                mTitleView.setTitleImg(R.drawable.home_textlogo);
                updateTitleButtons();
            } else if (mTab == TAB_LIVE) {
                ViewVisibilityUtils.hideAll(new View[]{mFeedLottie, mMsgLottie, mMineLottie});
                playTabLottie(mLiveLottie, "lottie/tab/tabbar_icon_live.json");
                mFeedIcon.setSelected(mTab == TAB_FEED);
                mMsgIcon.setSelected(mTab == TAB_MSG);
                mMineIcon.setSelected(mTab == TAB_MINE);

                ViewVisibilityUtils.show(mTitleView);
                // The right text gets this activity as its listener, which routes taps to the
                // tv_title_right_normal case in onClick.
                mTitleView.setRightText(getString(R.string.live_right_title), this);
                mTitleView.setTitle(getString(R.string.live_title));
                // Entering the live tab clears the dot that OnLiveOnlineEvent set.
                ViewVisibilityUtils.hide(mLiveDot);
                mTitleView.hideLeftIcon();
            } else if (mTab == TAB_MSG) {
                ViewVisibilityUtils.hideAll(new View[]{mFeedLottie, mLiveLottie, mMineLottie});
                playTabLottie(mMsgLottie, "lottie/tab/tabbar_icon_msg.json");
                mFeedIcon.setSelected(mTab == TAB_FEED);
                mLiveIcon.setSelected(mTab == TAB_LIVE);
                mMineIcon.setSelected(mTab == TAB_MINE);

                ViewVisibilityUtils.hide(mTitleView);
            } else if (mTab == TAB_MINE) {
                ViewVisibilityUtils.hideAll(new View[]{mFeedLottie, mLiveLottie, mMsgLottie});
                playTabLottie(mMineLottie, "lottie/tab/tabbar_icon_mine.json");
                mFeedIcon.setSelected(mTab == TAB_FEED);
                mLiveIcon.setSelected(mTab == TAB_LIVE);
                mMsgIcon.setSelected(mTab == TAB_MSG);

                ViewVisibilityUtils.show(mTitleView);
                mTitleView.setTitle(getString(R.string.mine_title));
                mTitleView.hideRightIcon();
                mTitleView.hideLeftIcon();
            }

            // Like guides on the home fragment are closed whenever any other tab is selected.
            if (mTab != TAB_FEED && mHomeFragment != null && mHomeFragment.isAdded()) {
                mHomeFragment.dismissLikeGuides();
            }

            mTvFeed.setSelected(mTab == TAB_FEED);
            mTvLive.setSelected(mTab == TAB_LIVE);
            mTvMine.setSelected(mTab == TAB_MINE);
            mTvMsg.setSelected(mTab == TAB_MSG);

            mTvFeed.getPaint().setFakeBoldText(mTab == TAB_FEED);
            mTvLive.getPaint().setFakeBoldText(mTab == TAB_LIVE);
            mTvMine.getPaint().setFakeBoldText(mTab == TAB_MINE);
            mTvMsg.getPaint().setFakeBoldText(mTab == TAB_MSG);

            // The message tab hides its own badge; the other tabs recompute it from MessageStore.
            if (mTab == TAB_MSG) {
                ViewVisibilityUtils.hideAll(new View[]{mMsgDot, mMsgNum});
            } else {
                refreshMsgBadge();
            }

            updateMineDot();

            // Reports the tab as mTab + 1, for example "4" for the mine tab; the result and any
            // error are ignored.
            KwaiApp.getLiveKwaiService().tabSwitch(String.valueOf(mTab + 1))
                    .subscribe(result -> {
                    }, error -> {
                    });
        } catch (Exception e) {
            com.kwai.logger.Logger.logException(logTag, "switchToTab->" + e, e);
        }
    }

    private void playTabLottie(LottieAnimationView v, String animationName) {
        ViewVisibilityUtils.show(v);

        // The listener is added only when the animation loaded. It re-reads mTab when the
        // animation ends, so if the tab changed during the animation, the newer tab gets the
        // selected icon.
        if (LottieUtils.loadAnimation(v, "lottie/tab/images", animationName)) {
            v.addAnimatorListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    mFeedIcon.setSelected(mTab == TAB_FEED);
                    mLiveIcon.setSelected(mTab == TAB_LIVE);
                    mMineIcon.setSelected(mTab == TAB_MINE);
                    mMsgIcon.setSelected(mTab == TAB_MSG);
                }
            });
        }

        // Plays once, then jumps to 10% of the animation right after starting.
        v.setRepeatCount(0);
        v.playAnimation();
        v.setProgress(0.1f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSpringResultEvent(SpringResultEvent event) {
        // Any spring result event re-runs the old spring login handling with false, the same call
        // made in onResume.
        RequestHelper.handleSpringLoginOld(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        updateMineDot();

        // If a payment was started but the user is not yet VIP, the user info is fetched again and
        // the paying state is ended, so this happens at most once per payment.
        if (PayStore.getInstance().isPaying() && !KwaiApp.ME.isVip()) {
            HomeCardStore.getInstance().getMyUserInfo(null, true);
            PayStore.getInstance().finishPaying();
        }

        // The A/B test and common config are requested again on every resume.
        RequestHelper.refreshAbTest(true);
        RequestHelper.fetchCommonConfig(true);
        RequestHelper.handleSpringLoginOld(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KwaiApp.getInitManager().dispatchTerminate();
        MomentPublishManager.getInstance().destroy(logTag + "onDestroy pid=" + android.os.Process.myPid());
    }

    @Override
    public void onBackPressed() {
        try {
            // The first fragment that implements BackPressHandler and returns true consumes the
            // key. An exception while walking the list is ignored, and handling continues below.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BackPressHandler
                        && ((BackPressHandler) fragment).onBackPressed()) {
                    return;
                }
            }
        } catch (Exception e) {
        }

        // An open user card is closed before the exit check, so that press does not count toward
        // exiting.
        if (mUserCardFragment != null && mUserCardFragment.isVisible()) {
            mUserCardFragment.dismissCard();
        } else {
            long now = System.currentTimeMillis();
            // Two presses less than 2500 ms apart exit. For example, a press at 0 ms shows the
            // hint, a press at 2000 ms exits, while a press at 3000 ms shows the hint again and
            // restarts the window.
            if (now - lastBackPressTime < 2500) {
                try {
                    supportFinishAfterTransition();
                } catch (Throwable throwable) {
                    finish();
                }
            } else {
                lastBackPressTime = now;
                ToastUtil.showToast(getResources().getString(R.string.exit_press_again), ToastUtil.TYPE_TOAST_HINT);
            }
        }
    }

    /**
     * Overridden with an empty body, so the base class's finishToMain does nothing on this screen.
     */
    @Override
    protected void finishToMain() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After request code 100 returns, the notification check runs and an EmptyConfig event is
        // posted to subscribers.
        if (100 == requestCode) {
            PushNotificationUtils.isNotificationEnabled();
            EventBus.getDefault().post(new EmptyConfig());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConversationChanged(StringHolders.TextHolder event) {
        if (event != null && event.text != null) {
            com.kwai.logger.Logger.debug(logTag, "ChatEvent.UnbindEvent->" + event.text);

            if (mUserCardFragment != null && mUserCardFragment.isVisible()
                    && com.velbeno.utility.StringUtils.equals(mUserCardFragment.getUid2(), event.text)) {
                mUserCardFragment.dismissCard();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountChange(BooleanHolder event) {
        if (mHomeFragment != null) {
            mHomeFragment.onAccountChange(event.enabled);
        }

        // When the account is disabled, a new MainActivity starts in a cleared task. Its onCreate
        // runs checkLoginAndInit again, which sends a user who is not logged in to the login
        // splash.
        if (!event.enabled) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshUnReadMsgCount(ContainerHolder.EmptyItem event) {
        refreshMsgBadge();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnLiveOnlineEvent(LiveOnlineAction event) {
        // The live dot is shown only when another tab is selected.
        if (mTab != TAB_LIVE) {
            ViewVisibilityUtils.show(mLiveDot);
        }
    }

    /**
     * Shows the unread count when it is above zero. Otherwise it shows a plain dot if there is a
     * new match or a new moment, or else clears the badge. The message tab itself is left alone.
     */
    private void refreshMsgBadge() {
        // mTitleView is null before ButterKnife.bind, so an early event does nothing.
        if (mTitleView == null) {
            return;
        }
        if (this.mTab != TAB_MSG) {
            int unread = MessageStore.getInstance().getUnreadCount();
            if (unread <= 0) {
                if (MessageStore.getInstance().getHasNewMatch()
                        || MessageStore.getInstance().hasNewMoment()) {
                    showMsgDot();
                } else {
                    setUnreadCount(unread);
                }
            } else {
                setUnreadCount(unread);
            }
        }
    }

    /**
     * Always hides the dot first, because the number and the dot never show together. The text is
     * set only when the count changes: 150 becomes "99+", 7 becomes "7", and 0 or less hides the
     * number.
     */
    public void setUnreadCount(int number) {
        ViewVisibilityUtils.hide(mMsgDot);

        if (mMsgCount == number) {
            if (number <= 0) {
                ViewVisibilityUtils.hide(mMsgNum);
            } else {
                com.kwai.logger.Logger.debug(logTag, "setRightNum");
                ViewVisibilityUtils.show(mMsgNum);
            }
        } else {
            mMsgCount = number;

            if (number > 0) {
                String countText = "" + number;
                if (number > 99) {
                    countText = "99+";
                }
                mMsgNum.setText(countText);
                ViewVisibilityUtils.show(mMsgNum);
                com.kwai.logger.Logger.debug(logTag, "setRightNum->" + number);
            } else {
                ViewVisibilityUtils.hide(mMsgNum);
            }
        }
    }

    public void showMsgDot() {
        com.kwai.logger.Logger.debug(logTag, "setRightDot");

        // showMsgDot and setUnreadCount each hide the other's view.
        ViewVisibilityUtils.show(mMsgDot);
        ViewVisibilityUtils.hide(mMsgNum);
    }

    @Override
    public View getLoadingView() {
        return mUpLoading;
    }

    @Override
    protected String getPageName() {
        return "MAIN";
    }

    @Override
    public void dismiss() {
        // The launch is reported only when the screen was opened from the splash.
        if (mFlag == FLAG_SPLASH) {
            EventReporter.reportLaunch();
        }
    }

    @Override
    public boolean isShowing() {
        // True only when the latest intent carried FLAG_HOME.
        return mFlag == FLAG_HOME;
    }

    @Override
    public void refresh() {
        // The helper is created once and reused. While it is showing, isHomeGuideShowing is false,
        // so the home fragment stops getting touches first.
        if (profileGuideHelper == null) {
            profileGuideHelper = new ProfileGuideHelper(this);
        }
        profileGuideHelper.show();
    }

    @Override
    public void showMessage(String userId, int frame) {
        // Empty ids and official accounts never open the card.
        if (!com.velbeno.utility.StringUtils.isEmpty(userId) && !User.isOfficial(userId)) {
            int y = CommonTitleBar.getTitleTop();

            // The first call adds the card fragment to user_container; later calls reuse it with
            // the new user and show it again.
            if (mUserCardFragment == null) {
                mUserCardFragment = new UserCardFragment();
                Bundle arguments = UserCardFragment.newArguments(userId, frame);
                mUserCardFragment.setArguments(arguments);
                getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0)
                        .add(R.id.user_container, mUserCardFragment, "UserCardFragment")
                        .commitAllowingStateLoss();
            } else {
                mUserCardFragment.updateUser(userId, frame);
                getSupportFragmentManager().beginTransaction().setCustomAnimations(0, 0)
                        .show(mUserCardFragment)
                        .commitAllowingStateLoss();
            }

            try {
                // Runs the transaction now so the card is attached before this method returns. An
                // IllegalStateException is only logged.
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException e) {
                Log.e(logTag, "onShowProfile", e);
            }
        }
    }

    @Override
    public void setProgress(float progress) {
        if (mBarLine != null) {
            // Clamps progress to 0..1 before using it as alpha, so 1.4 becomes 1 and -0.2 becomes
            // 0. The view is touched only when the alpha changes.
            final float alpha = progress < 0 ? 0 : (progress > 1 ? 1 : progress);
            if (mBarLine.getAlpha() != alpha) {
                mBarLine.setAlpha(alpha);
            }
        }
    }

    @Override
    public void setLoading(boolean visible) {
        if (!isFinishing()) {
            // true fades the message icon back in at full scale and redraws the badge.
            if (visible) {
                mMsgIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                mMsgIcon.setScaleX(1.0f);
                mMsgIcon.setScaleY(1.0f);
                refreshMsgBadge();
            } else {
                // false hides the badge and shrinks the icon over 300 ms. After 3000 ms the same
                // restore as in the true branch runs, unless the activity is finishing, even if
                // the true branch already ran.
                ViewVisibilityUtils.hideAll(new View[]{mMsgNum, mMsgDot});
                Animator animator = AnimatorInflater.loadAnimator(this, R.anim.scale_out);
                animator.setDuration(300L);
                animator.setTarget(mMsgIcon);
                animator.start();
                final long TIME = 3000;
                mMsgIcon.postDelayed(() -> {
                    if (isFinishing()) {
                        return;
                    }
                    mMsgIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
                    mMsgIcon.setScaleX(1.0f);
                    mMsgIcon.setScaleY(1.0f);
                    refreshMsgBadge();
                }, TIME);
            }
        }
    }

    @Override
    public int getCount() {
        // Returns the selected tab index, TAB_FEED to TAB_MINE.
        return mTab;
    }

    public void showHomeUser(User user) {
        if (mHomeFragment != null) {
            mHomeFragment.showMatchUser(user);
        }
    }

    public void showNewUserGuide(String code, String msg) {
        // Does nothing while finishing or when the code is empty; the guide view is created on
        // first use.
        if (!isFinishing() && !com.velbeno.utility.StringUtils.isEmpty(code)) {

            if (newUserGuide == null) {
                newUserGuide = new NewUserGuide(this);
            }

            newUserGuide.show(code, msg);
        }
    }

    /**
     * The launch flag of the main screen in front, or FLAG_NONE when another screen is in front.
     */
    public static int getLaunchFlag() {
        Activity activity = KwaiApp.getActivityContext().getCurrentActivity();
        return activity instanceof MainActivity ? ((MainActivity) activity).mFlag : FLAG_NONE;
    }

    public static void openHomeWithUser(User user) {
        Activity activity = KwaiApp.getActivityContext().getCurrentActivity();

        // If MainActivity is in front, the user is shown at once. Otherwise the user is stored in
        // HomeCardStore and MainActivity is started with FLAG_HOME_FROM_PROFILE, which readArgs
        // answers with showPendingMatch.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showHomeUser(user);
        } else {
            HomeCardStore.getInstance().setMyUser(user);
            Intent intent = new Intent(activity, MainActivity.class);
            intent.putExtra("flag", FLAG_HOME_FROM_PROFILE);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_right);
        }
    }

    public static void launch(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity, and
        // the task is also cleared.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        // The tab is one of the TAB_ constants, read back by readArgs.
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    /**
     * Per-instance flags that recordButtonShown uses so each button's show event is reported once
     * per activity.
     */
    private boolean mRegretShown;
    private boolean mBoostShown;

    /**
     * Works only on the feed tab. The click handlers check mTab again, so a tap that arrives after
     * a tab change does nothing.
     */
    public void updateTitleButtons() {
        if (mTab == TAB_FEED) {
            // The boost button is offered only while an unlock is available and no boost is
            // running; otherwise the right icon is hidden.
            if (HomeStore.getInstance().shouldShowBoostUnlock()
                    && !HomeCardStore.getInstance().isBoosting()) {
                mTitleView.setRightIcon(R.drawable.nav_exposure_selector, v -> {
                    if (mHomeFragment != null && mTab == TAB_FEED) {
                        mHomeFragment.handleBoost(false);
                    }
                });
                recordButtonShown(5);
            } else {
                mTitleView.hideRightIcon();
            }

            if (HomeStore.getInstance().shouldShowUndoUnlock()) {
                mTitleView.setLeftIcon(R.drawable.nav_regret_selector, v -> {
                    if (mHomeFragment != null && mTab == TAB_FEED) {
                        mHomeFragment.onRegretClick();
                    }
                });
                recordButtonShown(6);
            } else {
                mTitleView.hideLeftIcon();
            }
        }
    }

    // Reports each title button only the first time it is shown
    private void recordButtonShown(int i) {
        if ((i == 5 && mBoostShown) || (i == 6 && mRegretShown)) {
            return;
        }

        // Only 5 (boost) and 6 (regret) are recognized; any other value reports nothing.
        if (i == 5) {
            EventReporter.reportShow("SHOW_BUTTON_BOOST");
            mBoostShown = true;
        } else if (i == 6) {
            EventReporter.reportShow("SHOW_BUTTON_REGRET");
            mRegretShown = true;
        }
    }
}
