/*
 * Shows the people who liked the current user as a two-column grid of cards, loaded page by page
 * with a server cursor, and lets the user drag a card sideways to like or pass on that person.
 * Users who are not SVip see only the first page, and most of their actions open a PayInfoView
 * instead. A drag lifts the card's inner view out of its grid cell into an overlay container,
 * moves it with the finger, then either flies it off screen (submitting the action and removing
 * the item) or snaps it back and returns the view to its cell. The touch fields, touchedPosition
 * and isAnimating tie the touch listener to the animation callbacks. The same screen also offers a
 * boost purchase and, once one succeeds, shows an animated boosting overlay.
 */
package com.valtalix.android.kinder.message.recentlike;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kwai.chat.components.utils.DensityUtils;
import com.kwai.chat.components.utils.PreferenceUtils;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingDecoration;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.callback.HomeItemListener;
import com.valtalix.android.kinder.home.callback.PageActionListener;
import com.valtalix.android.kinder.home.model.BlockGuideInfo;
import com.valtalix.android.kinder.home.presenter.MatchPresenter;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.widget.ActionGuideDialog;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.recentlike.adapter.LikeMeUserAdapter;
import com.valtalix.android.kinder.message.recentlike.listener.LikeMeUserListener;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeListResponse;
import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.UserCardInfo;
import com.valtalix.android.kinder.model.holder.CountedText;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.pay.PayInfoView;
import com.valtalix.android.kinder.pay.PurchaseOkEvent;
import com.valtalix.android.kinder.pay.FlagHolder;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.FixLottieView;
import com.valtalix.android.kinder.widget.KinderEmptyView;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.KeyboardUtil;

import io.reactivex.disposables.Disposable;

import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeMeUserActivity extends BaseActivity implements HomeItemListener, PageActionListener, LikeMeUserListener {

    private String TAG = "LikeMeUserActivity@jdoe@test";

    /**
     * Horizontal gap in pixels between cards and at both screen edges; it is computed once, when
     * the class loads.
     */
    public static final int cardMargin = ScreenUtils.dpToPx(4.0F);
    /**
     * Two cards share each row with three gaps: left edge, middle and right edge. For example, a
     * 1080 px screen with a 12 px margin gives (1080 - 36) / 2 = 522 px per card.
     */
    public static final int cardWidth = (ScreenUtils.getScreenWidth() - cardMargin * 3) / 2;
    /**
     * Horizontal translation that a released card must reach before the swipe counts. Anything
     * shorter snaps back; at density 3 this is 60 px.
     */
    public static final int swipeDistance = DensityUtils.dpToPx(KwaiApp.getAppContext(), 20.0F);

    @BindView(R.id.main_root)
    ViewGroup mRootView;
    @BindView(R.id.unlock_user_tv)
    TextView mUnlockTv;
    @BindView(R.id.title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.card_container)
    FrameLayout mFloatCardContainer;
    @BindView(R.id.empty_container)
    KinderEmptyView mEmptyContainer;
    @BindView(R.id.iv_boost)
    View mBoostBtn;
    @BindView(R.id.tv_boost_tip)
    View mBoostTip;

    /**
     * Owns the displayed list; resetCardAt and the index lookups read and change adapter.getList()
     * directly, so list positions and adapter positions must stay in step.
     */
    private LikeMeUserAdapter adapter;
    GridLayoutManager gridLayoutManager;

    private PayInfoView payInfoView;
    private ImageBackgroundPresenter presenterManager;

    private MatchPresenter matchPresenter;

    /**
     * Wraps this activity as its LikeMeUserListener so the background presenter can route card
     * callbacks back here.
     */
    private ListenerHolder listenerHolder;

    /**
     * Paging cursor. An empty string means the next response is the first page and replaces the
     * list; "-1" makes loadMore refuse to load further. Setting it back to "" forces a reload from
     * the start.
     */
    private String nextCursor = "";
    /**
     * Starts from the server total on the first page, then goes down by one for each card removed;
     * the title bar shows it while it stays above zero.
     */
    private int totalLikeCount;//总的喜欢我的数量
    /**
     * Handle of the current list request; while it is non-null and not disposed, loadMore will not
     * start another.
     */
    private Disposable subscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_like_me);
        StatusBarUtils.setTranslucent(this, null);
        StatusBarUtils.setLightMode(this);
        // initViews must run first, because initPresenters hands the ButterKnife-bound mRootView
        // to the presenter.
        initViews();
        initPresenters();

        // Assigned after the touch listener is registered; this is fine because no touch event is
        // delivered before onCreate returns.
        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
    }

    private void initViews() {
        // Fills every @BindView field; nothing above this line may touch those views.
        ButterKnife.bind(this);

        mTitleBar.setTitle(getString(R.string.like_you_user));
        mTitleBar.setLeftButton(R.drawable.navi_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mEmptyContainer.setEmptyContent(R.drawable.msg_icon_null_likeyou, R.string.like_me_empty_chat);
        mUnlockTv.getPaint().setFakeBoldText(true);
        adapter = new LikeMeUserAdapter(this);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(cardMargin));
        gridLayoutManager = new GridLayoutManager(this, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addOnItemTouchListener(touchListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when a drag starts and the last visible item is within two of
                // the end, and only for SVip users. For example, 10 items with position 8 visible
                // triggers a load, while position 7 does not.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (gridLayoutManager.getChildCount() > 0) {
                        int n = adapter.getItemCount();
                        int p = gridLayoutManager.findLastVisibleItemPosition();
                        LogManager.logInfo(TAG, "tryToLoadMore" + "->" + n + "," + p);
                        if (p >= n - 2 && KwaiApp.ME.isSVip()) {
                            loadMore();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // First page request; nextCursor is still empty, so the response will replace rather than
        // append.
        loadMore();
        // Registers for HomeCardStore callbacks such as onFeedItemSelected; onDestroy removes the
        // registration.
        HomeCardStore.getInstance().addListener(this);
    }

    private void initPresenters() {
        matchPresenter = new MatchPresenter();
        listenerHolder = new ListenerHolder(this);
        presenterManager = new ImageBackgroundPresenter();
        presenterManager.create(mRootView);
        presenterManager.bind(new Object[]{listenerHolder});
    }

    /**
     * Applies one page of results. A first page, detected by an empty cursor, replaces the list,
     * sets the total, refreshes the empty view and may show the one-time guide; any later page is
     * appended.
     */
    private void onLikeMeListLoaded(LikeMeListResponse response) {
        if (response != null) {
            if (TextUtils.isEmpty(nextCursor)) {
                totalLikeCount = response.totalCnt;
                // The item count here is taken before setData replaces the list, so on the first
                // load it is compared against 0.
                if (totalLikeCount > 0 && totalLikeCount >= adapter.getItemCount()) {
                    mTitleBar.setTitle(getString(R.string.like_me_title, totalLikeCount));
                }
                adapter.setData(response.list);
                updateEmptyState();
                if (adapter.getItemCount() > 0) {
                    showLikeMeGuide();
                }
            } else {
                adapter.addAll(response.list);
            }
            // The cursor is stored only after the data is applied, so the next loadMore continues
            // from this page.
            nextCursor = response.nextCursor;
            // A non-SVip user with cards sees the unlock button. Otherwise updateBoostVisibility
            // runs, which hides that button and decides on the boost button.
            if (!KwaiApp.ME.isSVip() && adapter.getItemCount() > 0) {
                ViewUtils.show(mUnlockTv);
            } else {
                updateBoostVisibility();
            }
        }
    }

    private void onLoadError(Throwable throwable) {
        // Shows the error, or the network-unavailable string, and then refreshes the empty view so
        // that a failed first load still shows the placeholder.
        ExceptionHandler.showErrorRes(throwable, R.string.network_unavailable);
        updateEmptyState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // payInfoView is created lazily, so the lifecycle is forwarded only once some pay screen
        // has been shown.
        if (payInfoView != null) {
            payInfoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (payInfoView != null) {
            payInfoView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open pay view and only then leaves the activity.
        if (payInfoView != null && payInfoView.isShowing()) {
            payInfoView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenterManager != null) {
            presenterManager.destroy();
            presenterManager = null;
        }
        if (payInfoView != null) {
            payInfoView.onDestroy();
        }
        // Pairs with the addListener call in initViews, so the store does not keep calling this
        // activity after it is destroyed.
        HomeCardStore.getInstance().removeListener(this);
    }

    @Override
    protected Bundle getPageParams() {
        Bundle params = super.getPageParams();
        params.putInt("type", KwaiApp.ME.getVipType());
        return params;
    }

    @Override
    protected String getPageName() {
        return "WHO_LIKES_ME_DETAIL";
    }

    @OnClick(R.id.unlock_user_tv)
    public void clickUnlockUser() {
        // A null user opens the generic unlock page, not one for a specific card.
        showUnlockPay(null);
    }

    @Override
    public void onCardLike(LikeMeUser likeMeUser) {
        // Only valid entries react. SVip users go straight to the profile; everyone else gets the
        // pay view for that person.
        if (likeMeUser != null && likeMeUser.isValid()) {
            if (KwaiApp.ME.isSVip()) {
                openProfile(likeMeUser.user.userId);
            } else {
                showUnlockPay(likeMeUser);
            }
        }
    }

    @Override
    public void onCardSkip(LikeMeUser likeMeUser) {
        // For SVip users the card is found by equality in the list and run through action 1, which
        // flies it out to the right with a regular like and is logged as a button action. Others
        // get the pay view.
        if (KwaiApp.ME.isSVip()) {
            if (!CollectionUtils.isEmpty(adapter.getList())) {
                int position = adapter.getList().indexOf(likeMeUser);
                if (position >= 0) {
                    performCardAction(1, position);
                    logSwipe(likeMeUser, 1, false, "who_like_me");
                }
            }
        } else {
            showUnlockPay(likeMeUser);
        }
    }

    private void openProfile(String userId) {
        // Empty ids and official accounts are ignored. The value 13 passed here is the same value
        // that onActionEvent expects in CountedText.size.
        if (!TextUtils.isEmpty(userId) && !User.isOfficial(userId)) {
            KeyboardUtil.hideSoftInput(this);
            ProfileActivity.startProfile(this, userId, 13);
        }
    }

    private void showLikeMeGuide() {
        // The preference is set before the dialog opens, so the guide appears at most once even if
        // it is dismissed at once.
        if (!PreferenceUtils.getBoolean(this, "pref_like_me_guide", false)) {
            PreferenceUtils.putBoolean(this, "pref_like_me_guide", true);
            new ActionGuideDialog(this)
                    .setTitle(getString(R.string.like_me_guide_title))
                    .setDescription(getString(R.string.like_me_guide_descrition))
                    .setBackgroundRes(R.drawable.guide_icon_newuser_right)
                    .show();
        }
    }

    private void showUnlockPay(LikeMeUser likeMeUser) {
        // A dialog cannot be attached to a finishing activity, so the call is skipped. A single
        // PayInfoView is reused for every pay screen.
        if (!isFinishing()) {
            if (payInfoView == null) {
                payInfoView = new PayInfoView(this, false);
            }
            payInfoView.showWhoLikeMe(UserCardInfo.fromLikeMeUser(likeMeUser));
        }
    }

    /**
     * @return whether a load request was started
     */
    private boolean loadMore() {
        // Starts a request only when none is in flight, the cursor is not the "-1" end marker, and
        // the VIP switch is on. A false return lets resetCardAt fall back to the empty state.
        if ((subscription == null || subscription.isDisposed()) && !"-1".equals(nextCursor) && RequestHelper.getSwitchConfig().vipOpen) {
            // A null result or null data is silently ignored; errors go to onLoadError. The
            // super-like quota from each page is copied into HomeCardStore, where submitLike later
            // reads it.
            subscription = KwaiApp.getKinderService().getLikeMeList(nextCursor).subscribe(result -> {
                if (result != null && result.getData() != null) {
                    onLikeMeListLoaded(result.getData());
                    if (result.getData().superLikeInfo != null) {
                        HomeCardStore.getInstance().setSuperLikeInfo(result.getData().superLikeInfo);
                    }
                }
            }, throwable -> onLoadError(throwable));
            return true;
        }
        return false;
    }

    @Override
    public void onBlockGuideSelected(BlockGuideInfo guide, boolean isPush) {
    }

    @Override
    public void onTabSelected(String type) {
    }

    @Override
    public void onTabChanged(String type, boolean isChat) {
        // Opens the chat screen for the given type; the two boolean flags are opposite values
        // taken from isChat.
        InstantMessageActivity.launch(this, type, !isChat, isChat, 10);
    }

    @Override
    public void onTabRemoved(String type) {
        HomeCardStore.getInstance().shareMatch2(type, this);
    }

    /**
     * getPageName returns a constant, non-empty name, so every reset logs a page show.
     */
    @Override
    public void onReset() {
        if (!TextUtils.isEmpty(getPageName())) {
            EventLogger.logPageShow(getPageName());
        }
    }

    @Override
    public int getCurrentPosition() {
        // This screen has no current card position to report to the store.
        return -1;
    }

    @Override
    public void onRefreshRequested() {

    }

    @Override
    public void onFeedItemSelected(FeedItem feedItem, boolean superLike) {
        // Needs a feed item with user info and a non-empty user id. It is turned into a LikeMeUser
        // and, if valid, shown in the match presenter, which is created on the root view the first
        // time.
        if (feedItem != null && feedItem.userInfo != null && !TextUtils.isEmpty(feedItem.userInfo.userId)) {
            LikeMeUser likeMeUser = new LikeMeUser().createByLikeMeUser(feedItem);
            if (likeMeUser.isValid()) {
                if (!matchPresenter.isCreated()) {
                    matchPresenter.create(mRootView);
                }
                FeedSourceUtils.MatchData data = new FeedSourceUtils.MatchData();
                data.feedItem = likeMeUser.parse();
                // The matched flag follows the user's superLike field, and this activity receives
                // the presenter's page actions.
                data.matched = likeMeUser.superLike;
                data.listener = this;
                matchPresenter.bind(new Object[]{data});
                PushNotificationUtils.vibrate();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActionEvent(CountedText countedText) {
        if (countedText != null) {
            LogManager.logDebug(TAG, "onActionEvent" + "->" + countedText.text + "," + countedText.count + "," + countedText.size);
            // Only events whose size is 13 are handled here; for those, text carries the user id
            // and count carries the card action type.
            if (countedText.size == 13) {
                handleProfileAction(countedText.text, countedText.count);
            }
        }
    }

    private void handleProfileAction(String userId, int action) {
        // A socially banned user is asked to bind a phone and no card action happens.
        if (KwaiApp.ME.socialBan) {
            BindPhoneDialogHelper.showBindPhoneDialog(this);
        } else {
            if (!TextUtils.isEmpty(userId)) {
                LikeMeUser likeMeUser = new LikeMeUser();
                likeMeUser.user = new User();
                likeMeUser.user.userId = userId;
                // The probe entry carries only a user id, so it is found only if LikeMeUser's
                // equals matches it to a listed entry by that id. If nothing matches, nothing
                // happens.
                int position = adapter.getList().indexOf(likeMeUser);
                if (position >= 0) {
                    performCardAction(action, position);
                    logSwipe(likeMeUser, action, false, "who_like_me_detail");
                }
            }
        }
    }

    public static void start2(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, LikeMeUserActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Finishes a card that flew off. The inner view goes back into its item view, the item leaves
     * the list and adapter, and the overlay is hidden and re-centred. Then the title count drops:
     * for example, 5 becomes 4, while 1 becomes 0 and shows the plain title.
     */
    private void resetCardAt(int position) {
        RecyclerView.ViewHolder itemHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (itemHolder != null && itemHolder.itemView != null) {
            View v = mFloatCardContainer.getChildAt(0);
            //恢复卡片
            mFloatCardContainer.removeAllViews();
            if (v != null) {
                ((ViewGroup) itemHolder.itemView).addView(v);
            }
        }
        // The item is removed by position, so the callers must already have read anything they
        // need from adapter.getItem(position).
        adapter.getList().remove(position);
        adapter.notifyItemRemoved(position);
        if (itemHolder != null) {
            ViewUtils.makeInvisible(itemHolder.itemView);
        }
        //恢复容器
        ViewUtils.hide(mFloatCardContainer);
        mFloatCardContainer.setTranslationX(0);
        mFloatCardContainer.setTranslationY(0);
        if (totalLikeCount > 0) {
            totalLikeCount--;
            if (totalLikeCount > 0) {
                mTitleBar.setTitle(getString(R.string.like_me_title, totalLikeCount));
            } else {
                mTitleBar.setTitle(getString(R.string.like_you_user));
            }
        }

        // An empty list triggers a reload from the first page. If loadMore refuses (for example
        // the VIP switch is off), the empty view and plain title are shown instead.
        if (adapter.getItemCount() <= 0) {
            //try to loadMore data and refresh
            nextCursor = "";
            if (!loadMore()) {
                updateEmptyState();
                mTitleBar.setTitle(getString(R.string.like_you_user));
            }
        }
    }

    /**
     * Runs after a card snaps back. The inner view returns to its still-listed cell and the cell
     * becomes visible again. A banned user is sent to phone binding, and a non-SVip user gets the
     * pay view for the card last touched.
     */
    private void dismissCard(int position) {
        RecyclerView.ViewHolder itemHolder = mRecyclerView.findViewHolderForAdapterPosition(position);
        if (itemHolder != null && itemHolder.itemView != null) {
            View v = mFloatCardContainer.getChildAt(0);
            mFloatCardContainer.removeAllViews();
            if (v != null) {
                ((ViewGroup) itemHolder.itemView).addView(v);
            }
            ViewUtils.show(itemHolder.itemView);
        }
        ViewUtils.hide(mFloatCardContainer);
        mFloatCardContainer.setTranslationX(0);
        mFloatCardContainer.setTranslationY(0);
        if (KwaiApp.ME.socialBan) {
            BindPhoneDialogHelper.showBindPhoneDialog(this);
        } else if (!KwaiApp.ME.isSVip()) {
            // touchedPosition is read here rather than the position parameter; both hold the same
            // value when the call comes from animateCardBack.
            showUnlockPay(adapter.getItem(touchedPosition));
        }
    }

    private void animateCardBack(final float lastX, final float lastY) {
        // Interpolates from the release offset to zero over 500 ms, easing the rotation back as
        // well. For example, at x = 540 on a 1080 px screen the rotation is 2 * 540 / 1080 * 15 =
        // 15 degrees, and it falls to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                final float percent = (float) valueAnimator.getAnimatedValue();
                float nowX = lastX + (0 - lastX) * percent;
                mFloatCardContainer.setRotation(2 * nowX / ScreenUtils.getScreenWidth() * 15);
                mFloatCardContainer.setTranslationX(nowX);
                mFloatCardContainer.setTranslationY(lastY + (0 - lastY) * percent);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // End and cancel both restore the card and clear isAnimating; without this, the
                // touch listener would ignore every later gesture.
                dismissCard(touchedPosition);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                dismissCard(touchedPosition);
                isAnimating = false;
            }
        });
        animator.start();
    }

    //向右移动出屏幕
    private void animateCardOutRight(final boolean superLike, final int index) {
        // Slides the overlay past the right screen edge in 200 ms. On end or cancel the like is
        // submitted before resetCardAt, because resetCardAt removes the item that submitLike reads
        // by index.
        mFloatCardContainer.animate().x(ScreenUtils.getScreenWidth()).setInterpolator(new AccelerateInterpolator()).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                submitLike(superLike, index);
                resetCardAt(index);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                submitLike(superLike, index);
                resetCardAt(index);
                isAnimating = false;
            }
        }).setInterpolator(new DecelerateInterpolator()).start();
    }

    private void submitLike(boolean superLike, int index) {
        // Only valid entries are sent. A super like goes through sendSuperLike with the configured
        // text; a regular like goes through doActionItem with action 1.
        if (adapter.getItem(index) != null && adapter.getItem(index).isValid()) {
            FeedItem feedItem = new FeedItem().createByLikeMeUser(adapter.getItem(index));
            if (superLike) {
                HomeCardStore.getInstance().sendSuperLike(feedItem, 1, RequestHelper.getSuperLikeText(), new DataCallback() {
                    @Override
                    public void onDataSuccess(Object obj) {
                        // After a super like succeeds, the stored quota decides the follow-up. If
                        // it is disabled with none left, a non-SVip user with VIP open gets the
                        // limit pay page and anyone else gets a toast. If it is enabled with some
                        // left, a toast shows the remaining count.
                        if (!HomeCardStore.getInstance().getSuperLikeInfo().enable && HomeCardStore.getInstance().getSuperLikeInfo().leftNum == 0) {
                            if (!KwaiApp.ME.isSVip() && RequestHelper.getSwitchConfig().vipOpen) {
                                if (payInfoView == null) {
                                    payInfoView = new PayInfoView(LikeMeUserActivity.this, false);
                                }
                                payInfoView.showSuperlikeLimit(feedItem.userInfo.getId(), feedItem.userInfo.getAvatar());
                            } else {
                                ToastUtil.showToast(R.string.super_like_disable);
                            }
                        } else if (HomeCardStore.getInstance().getSuperLikeInfo().enable && HomeCardStore.getInstance().getSuperLikeInfo().leftNum > 0) {
                            ToastUtil.showToast(getString(R.string.super_like_result, HomeCardStore.getInstance().getSuperLikeInfo().leftNum));
                        }
                    }

                    // Send errors are ignored here; the card has already been removed.
                    @Override
                    public void onDataError(Throwable error) {
                    }
                });
            } else {
                HomeCardStore.getInstance().doActionItem(new FeedItem().createByLikeMeUser(adapter.getItem(index)), 1, 1, 0L);
            }
        }
    }

    private void animateCardOutLeft(final int index) {
        // Slides the overlay fully off the left edge, its own width past zero. Action 2 is
        // recorded before resetCardAt removes the item at that index.
        mFloatCardContainer.animate().x(-mFloatCardContainer.getWidth()).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (adapter.getItem(index) != null && adapter.getItem(index).isValid()) {
                    HomeCardStore.getInstance().doActionItem(new FeedItem().createByLikeMeUser(adapter.getItem(index)), 2, 1, 0L);
                }
                resetCardAt(index);
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                if (adapter.getItem(index) != null && adapter.getItem(index).isValid()) {
                    HomeCardStore.getInstance().doActionItem(new FeedItem().createByLikeMeUser(adapter.getItem(index)), 2, 1, 0L);
                }
                resetCardAt(index);
                isAnimating = false;
            }
        }).setDuration(200).setInterpolator(new DecelerateInterpolator()).start();
    }

    /**
     * Touch state shared between the item touch listener and the animation callbacks;
     * touchedPosition is the adapter position of the card being dragged.
     */
    private View touchedChild;
    private int touchedPosition;
    private int touchSlop;
    /**
     * Stays true until the finger moves past touchSlop; only the first crossing of the slop
     * decides whether the gesture is intercepted.
     */
    private boolean isTap = true;
    private PointF downPoint;
    private PointF lastPoint;
    /**
     * Set when a released card starts animating and cleared by every end or cancel callback; while
     * it is set, onTouchEvent drops all events.
     */
    private boolean isAnimating = false;

    /**
     * Moves the card's inner_container out of its cell into the overlay container and places it at
     * the same on-screen position through left and top margins, so it seems not to move. The cell
     * is made invisible so the grid keeps its slot. The layout params of mFloatCardContainer must
     * be RelativeLayout params for this to work.
     */
    private void createFloatCard(RecyclerView.ViewHolder holder) {
        //生成浮动卡片
        if (holder != null) {
            View v = holder.itemView.findViewById(R.id.inner_container);
            if (v != null) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                ((ViewGroup) holder.itemView).removeView(v);
                mFloatCardContainer.addView(v);
                ViewUtils.show(mFloatCardContainer);
                mFloatCardContainer.setTranslationX(0);
                mFloatCardContainer.setTranslationY(0);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFloatCardContainer.getLayoutParams();
                if (lp != null) {
                    lp.leftMargin = location[0];
                    lp.topMargin = location[1];
                    mFloatCardContainer.setLayoutParams(lp);
                }
                ViewUtils.makeInvisible(holder.itemView);
            }
        }
    }

    /**
     * Claims horizontal drags and leaves vertical ones to scrolling. For example, with a slop of
     * 24, dx = 30 and dy = 10 give a distance of 31.6, which is at least 24, and dx > dy, so the
     * listener intercepts and later events go to onTouchEvent.
     */
    private RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint = new PointF(e.getRawX(), e.getRawY());
                    isTap = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = Math.abs(downPoint.x - e.getRawX());
                    float dy = Math.abs(downPoint.y - e.getRawY());//达到一定的距离才处理
                    if (isTap && Math.sqrt(dx * dx + dy * dy) >= touchSlop) {
                        isTap = false;
                        if (dx > dy) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A positive offY means the finger moved up. A non-SVip user pushing past the
                    // end of the list (for example 6 items with position 5 fully visible) gets the
                    // unlock pay view.
                    float offY = downPoint.y - e.getRawY();
                    if (!KwaiApp.ME.isSVip() && offY > 0 && gridLayoutManager.getChildCount() > 0) {
                        int n = adapter.getItemCount();
                        int p = gridLayoutManager.findLastCompletelyVisibleItemPosition();
                        if (p >= n - 1) {
                            showUnlockPay(null);
                        }
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (isAnimating) {
                return;
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    float x = e.getRawX();
                    float y = e.getRawY();
                    //可移动的区域
                    if (mFloatCardContainer.getChildCount() > 0) {
                        float offsetX = x - (lastPoint != null ? lastPoint.x : 0f);
                        float offsetY = y - (lastPoint != null ? lastPoint.y : 0f);
                        offsetX += mFloatCardContainer.getTranslationX();
                        mFloatCardContainer.setRotation(2 * offsetX / ScreenUtils.getScreenWidth() * 15);
                        mFloatCardContainer.setTranslationX(offsetX);
                        mFloatCardContainer.setTranslationY(mFloatCardContainer.getTranslationY() + offsetY);
                    } else {
                        touchedChild = rv.findChildViewUnder(e.getX(), e.getY());
                        if (touchedChild != null && rv.getChildViewHolder(touchedChild) != null) {
                            touchedPosition = rv.getChildAdapterPosition(touchedChild);
                            createFloatCard(rv.getChildViewHolder(touchedChild));
                        }
                    }
                    lastPoint = new PointF(e.getRawX(), e.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    // 判断位移,如果不满足,回弹动画
                    float finalX = mFloatCardContainer.getTranslationX();
                    float finalY = mFloatCardContainer.getTranslationY();
                    boolean superLike = Math.abs(finalX) >= swipeDistance;
                    if (superLike) {
                        superLike = KwaiApp.ME.isSVip();
                    }
                    // Set before either animation starts; the callbacks of each path clear it.
                    isAnimating = true;
                    if (superLike && !KwaiApp.ME.socialBan) {
                        LikeMeUser user = adapter.getItem(touchedPosition);
                        if (finalX > 0) {
                            animateCardOutRight(false, touchedPosition);
                            logSwipe(user, 1, true, "who_like_me");
                        } else {
                            animateCardOutLeft(touchedPosition);
                            logSwipe(user, 2, true, "who_like_me");
                        }
                    } else {//回弹动画
                        animateCardBack(finalX, finalY);
                    }
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    };

    /**
     * Runs a card action without a drag: type 2 flies the card left, type 3 flies it right as a
     * super like, and any other type is a regular like to the right. If the cell is off screen, no
     * view is lifted, but the item is still removed when the animation ends.
     */
    private void performCardAction(int type, int index) {
        createFloatCard(mRecyclerView.findViewHolderForAdapterPosition(index));
        if (type == 2) {
            animateCardOutLeft(index);
        } else {
            animateCardOutRight(type == 3, index);
        }
    }

    /**
     * Action 3 is reported as action 1 with action_super_like set to 1. Other actions pass through
     * with the flag set to 2, so action 2 logs action 2 with flag 2. action_type is 1 for a drag
     * and 2 for other triggers.
     */
    private void logSwipe(LikeMeUser mUser, int action, boolean isSwipe, String source) {
        if (mUser != null && mUser.isValid()) {
            Bundle bundle = new Bundle();
            bundle.putString("solution", source);
            bundle.putInt("action", action == 3 ? 1 : action);
            bundle.putString("target", mUser.user.userId);
            bundle.putInt("action_type", isSwipe ? 1 : 2);
            bundle.putInt("action_super_like", action == 3 ? 1 : 2);
            EventLogger.logTaskEvent("SWAP_PERSON_REQUEST", bundle);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResultEvent(FlagHolder holder) {
        // After a successful payment, all cells are rebound, the boost state is refreshed, and the
        // list reloads from the first page.
        if (holder != null && holder.flag && adapter != null) {
            adapter.notifyDataSetChanged();
            updateBoostVisibility();
            nextCursor = "";
            loadMore();
        }
    }

    private void updateEmptyState() {
        // With no items, the placeholder is shown and updateBoostVisibility decides whether the
        // boost button appears over it.
        if (adapter.getItemCount() <= 0) {
            ViewUtils.show(mEmptyContainer);
            updateBoostVisibility();
        } else {
            ViewUtils.hide(mEmptyContainer);
        }
    }

    private void updateBoostVisibility() {
        // The unlock button is always hidden first, so the boost button and the unlock button
        // never show together after this call.
        ViewUtils.hide(mUnlockTv);
        // The boost button appears only when no boost is running, the guide is not blocked, and
        // the home store allows it.
        if (!HomeCardStore.getInstance().isBoosting() && !HomeCardStore.getInstance().isGuideBlocked() && HomeStore.getInstance().shouldShowBoostUnlock()) {
            ViewUtils.show(mBoostBtn);
            // The tip is shown once, as tracked by the boostLikeGuide flag, and hidden after 3
            // seconds unless the activity is finishing.
            if (!HomeStore.getInstance().boostLikeGuide.get()) {
                HomeStore.getInstance().boostLikeGuide.set(true);
                ViewUtils.show(mBoostTip);
                mBoostTip.postDelayed(() -> {
                    if (!isFinishing()) {
                        ViewUtils.hide(mBoostTip);
                    }
                }, 3000);
            }
            ClickUtils.setOnClick(mBoostBtn, v -> {
                onBoostClick();
            });
        } else {
            ViewUtils.hide(mBoostBtn);
        }
    }

    private void onBoostClick() {
        EventLogger.logClickEvent("CLICK_BOOST", "source", "who_likes_me");
        // The callback must deliver an Integer status. Status 41 moves on to checkBoostBalance, 0
        // means the boost started, and any other value does nothing.
        HomeCardStore.getInstance().purchaseFromChat(1, new DataCallback() {
            @Override
            public void onDataSuccess(Object o) {
                int status = (int) o;
                if (status == 41) {
                    checkBoostBalance();
                } else if (status == 0) {//boost成功
                    showBoosting();
                    EventLogger.logClickEvent("CLICK_BOOST_RESULT", "result", "VIP");
                }
            }

            @Override
            public void onDataError(Throwable error) {
                ExceptionHandler.showErrorRes(error, R.string.boost_fail);
            }
        });
    }

    private void checkBoostBalance() {
        // With boostAlert set, a second purchase call uses mode 0. Status 32 opens a confirm
        // dialog with the boost price that leads to the deposit page, and 0 starts the boosting
        // view. Without the flag, the boost pay page is shown instead.
        if (HomeStore.getInstance().boostAlert.get()) {
            HomeCardStore.getInstance().purchaseFromChat(0, new DataCallback() {
                @Override
                public void onDataSuccess(Object o) {
                    if (!isFinishing()) {
                        int status = (int) o;
                        if (status == 32) {//余额不足
                            EventLogger.logClickEvent("CLICK_BOOST_RESULT", "result", "insufficient");
                            EventLogger.logShowEvent("ALERT_INSUFFICIENT_BALANCE", "source", "boost");
                            DialogFactory.createConfirmDialog(LikeMeUserActivity.this).setTitleRes(R.string.wallet_limit_title).setMessage(
                                    ResourceUtils.getFormattedString(R.string.wallet_limit_boost_desc, new Object[]{RequestHelper.getPriceConfig().inventoryPrice.BOOST}))
                                    .setOkRes(R.string.wallet_limit_submit)
                                    .show((dialog, which) -> {
                                        WebViewActivity.builder(LikeMeUserActivity.this, UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html")).addSource("boost").start();
                                        EventLogger.logClickEvent("ALERT_INSUFFICIENT_BALANCE_CLICK_RECHARGE", "source", "boost");
                                    }).show();
                        } else if (status == 0) {//boost成功
                            showBoosting();
                            EventLogger.logClickEvent("CLICK_BOOST_RESULT", "result", "success");
                        }
                    }
                }

                @Override
                public void onDataError(Throwable error) {
                    ExceptionHandler.showErrorRes(error, R.string.boost_fail);
                }
            });
        } else {
            if (payInfoView == null) {
                payInfoView = new PayInfoView(this, false);
            }
            payInfoView.showBoost();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseOkEvent(PurchaseOkEvent event) {
        if (event != null) {
            LogManager.logDebug(TAG, "onPurchaseOkEvent" + "->" + event.type);
            // Only purchases whose type is FeedSourceUtils.SOURCE_CHAT start the boosting overlay.
            if (event.type == FeedSourceUtils.SOURCE_CHAT) {
                showBoosting();
            }
        }
    }

    /**
     * Five values, matching the nextInt(5) bound in multiplierRunnable.
     */
    private float[] multiplierValues = new float[]{7.8F, 7.9F, 8F, 8.1F, 8.2F};
    private Random random;

    /**
     * Shows a random multiplier from 7.8x to 8.2x every 500 ms for as long as the boosting view is
     * visible. It removes its pending copy before posting again, so there is at most one in the
     * queue, and it stops by itself once the view is hidden.
     */
    private Runnable multiplierRunnable = new Runnable() {
        @Override
        public void run() {
            if (boostingView != null && boostingView.getVisibility() == View.VISIBLE) {
                if (random == null) {
                    random = new Random();
                }
                int index = random.nextInt(5);
                multiplierText.setText(multiplierValues[index] + "x");
                multiplierText.removeCallbacks(multiplierRunnable);
                multiplierText.postDelayed(multiplierRunnable, 500);
            }
        }
    };
    private ValueAnimator boostAnimator;
    private TextView multiplierText;
    private View boostingView;
    private FixLottieView boostingLottie;
    private FixLottieView boostingCircleLottie;

    /**
     * Shows the boosting overlay. Both Lottie animations loop without end, and the multiplier text
     * counts from 0.0x up to 8.0x before the random flicker takes over.
     */
    private void showBoosting() {
        try {
            ViewUtils.hide(mBoostBtn);
            if (boostingView == null) {
                // A ViewStub can be inflated only once, so the inflated view and its children are
                // cached and reused on later calls.
                boostingView = ((ViewStub) mRootView.findViewById(R.id.stub_boosting)).inflate();
                boostingLottie = boostingView.findViewById(R.id.lottie_boosting);
                boostingCircleLottie = boostingView.findViewById(R.id.lottie_boosting_circle);
                multiplierText = boostingView.findViewById(R.id.tv_boosting);
            }
            ClickUtils.setOnClick(boostingView.findViewById(R.id.tv_go_slide), v -> {
                hideBoosting();
                MainActivity.launch(this, 0);
            });
            ClickUtils.setOnClick(boostingView.findViewById(R.id.tv_cancel), v -> {
                hideBoosting();
            });
            ViewUtils.show(boostingView);

            LottieUtils.setAnimation(boostingLottie, null, "lottie/boosting_center.json");
            boostingLottie.setRepeatCount(ValueAnimator.INFINITE);
            boostingLottie.playAnimation();

            LottieUtils.setAnimation(boostingCircleLottie, null, "lottie/boosting_center_circle.json");
            boostingCircleLottie.setRepeatCount(ValueAnimator.INFINITE);
            boostingCircleLottie.playAnimation();

            // The count-up runs from 0 to 80 over 8 seconds and is shown divided by 10; a value of
            // 45, for example, shows as "4.5x". When it ends, it hands over to multiplierRunnable.
            if (boostAnimator == null) {
                boostAnimator = ValueAnimator.ofInt(0, 80);
                boostAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int n = (int) animation.getAnimatedValue();
                        multiplierText.setText(String.format("%.1fx", n / 10F));
                    }
                });
                boostAnimator.addListener(new MainThreadAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator, boolean isReverse) {
                        multiplierText.post(multiplierRunnable);
                    }
                });
            } else if (boostAnimator.isRunning()) {
                // A count-up that is still running is not restarted, though the Lottie animations
                // above have already been reset.
                return;
            }
            // Any flicker left from an earlier boost is removed before the count-up restarts.
            multiplierText.removeCallbacks(multiplierRunnable);
            boostAnimator.setDuration(8000L);
            boostAnimator.start();
        } catch (Exception e) {
            LogManager.logWarning(TAG, "showBoosting" + "->" + e);
        }
    }

    /**
     * Stops the flicker and the count-up and discards the animator, so the next showBoosting
     * builds a new one with fresh listeners. It then stops both Lottie views and hides the
     * overlay. Nothing happens if the overlay was never shown or is already hidden.
     */
    private void hideBoosting() {
        if (boostingView != null && boostingView.getVisibility() == View.VISIBLE) {
            multiplierText.removeCallbacks(multiplierRunnable);
            if (boostAnimator != null) {
                boostAnimator.cancel();
                boostAnimator.removeAllUpdateListeners();
                boostAnimator.removeAllListeners();
                boostAnimator = null;
            }
            boostingLottie.cancelAnimation();
            boostingLottie.clearAnimation();
            boostingCircleLottie.cancelAnimation();
            boostingCircleLottie.clearAnimation();
            ViewUtils.hide(boostingView);
        }
    }

    /**
     * Passed to the background presenter as its bind argument, so that presenter can reach this
     * activity through the LikeMeUserListener interface.
     */
    public static class ListenerHolder {
        public LikeMeUserListener listener;

        public ListenerHolder(LikeMeUserListener listener) {
            this.listener = listener;
        }
    }
}
