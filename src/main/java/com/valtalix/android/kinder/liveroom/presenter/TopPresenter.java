/*
 * Drives the top bar of a live room: the anchor's avatar, name and ID watermark, the like count,
 * the follow button, the location row, the watcher count and up to three overlapping watcher
 * avatars. onBind fills the bar from the hosting activity, and bindTopData and bindRoomInfo push
 * later room updates into it. A runnable on a main-thread Handler polls the watching-users
 * endpoint and reschedules itself. onResume starts the polling, onPause cancels it, and each
 * response sets the delay before the next poll. Follow changes come either from the button's
 * network call or from a FollowEvent on the event bus, and both go through updateFollowState,
 * which picks a static layout or a width and alpha animation of the follow views.
 */
package com.valtalix.android.kinder.liveroom.presenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kwai.chat.components.utils.DensityUtils;
import com.kwai.gzone.live.opensdk.interfaces.RoomHandler;
import com.kwai.gzone.live.opensdk.model.CDNUrl;
import com.kwai.gzone.live.opensdk.model.UserInfo;
import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.liveroom.action.FollowEvent;
import com.valtalix.android.kinder.liveroom.action.QLiveWatchingUsersResponse;
import com.valtalix.android.kinder.liveroom.api.LiveReporter;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.listener.LiveRoomListener;
import com.valtalix.android.kinder.widget.CommonTitleBar;

import com.allarex.retrofit.rx.ResultUnwrapper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TopPresenter extends BasePresenter {

    @BindView(R.id.avatar_container)
    ViewGroup mAvatarContainer;
    @BindView(R.id.author_avatar)
    KwaiImageView mAvatarIv;
    @BindView(R.id.author_name)
    TextView mAvatarName;
    @BindView(R.id.like_count)
    TextView mLikeCountTv;
    @BindView(R.id.tv_follow)
    TextView mFollowTv;
    @BindView(R.id.iv_followed)
    ImageView mFollowedIv;
    @BindView(R.id.top_user_names)
    FrameLayout mTopWatcherRv;
    @BindView(R.id.watch_count)
    TextView mWatchCountTv;
    @BindView(R.id.kwai_id_tv)
    TextView mWaterKwaiIdTv;
    @BindView(R.id.exit_room)
    View mCloseBtn;
    @BindView(R.id.top_container)
    ViewGroup mTopContainer;
    @BindView(R.id.location_container)
    ViewGroup mLocationContainer;
    @BindView(R.id.location_tv)
    TextView mLocationTv;
    /**
     * Only one follow animation runs at a time; starting a new one cancels the running one and
     * replaces it.
     */
    private ValueAnimator followAnimator;

    /**
     * Bound to the main looper, so the polling runnable and the view updates it triggers run on
     * the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onBind only when the activity implements LiveRoomListener and stays null otherwise,
     * which is why most callers check it first.
     */
    private LiveRoomListener roomHost;
    /**
     * Data key from the last bindTopData call; a different key triggers an immediate watcher
     * refresh.
     */
    private String lastDataKey;
    /**
     * Last list rendered by bindWatchers, at most three entries, compared by id to skip rebuilding
     * an unchanged row.
     */
    private List<UserInfo> watchingUsers;
    /**
     * Milliseconds until the next poll: set from the server's pending duration on success, with a
     * floor of 3000, and to 3000 on failure.
     */
    private long refreshDelay;
    /**
     * Parsed from the current user's id in onBind and used to match FollowEvents and the LiveStore
     * lookup; stays 0 if parsing fails on the first bind.
     */
    private long authorId;
    /**
     * Full width of the follow views in pixels; applyAvatarScale multiplies it by the animated
     * factor.
     */
    private int avatarSize = DensityUtils.dpToPx(KwaiApp.getAppContext(), 44.0F);


    /**
     * Only acts when the activity implements LiveRoomListener, and then it only asks the activity
     * to resume playback.
     */
    @OnClick(R.id.exit_room)
    public void exit() {
        if (getActivity() instanceof LiveRoomListener) {
            ((LiveRoomListener) getActivity()).resumePlayback();
        }
    }


    @OnClick(R.id.tv_follow)
    public void changeFollow() {
        // Stays disabled until the request returns, so repeated taps cannot send overlapping
        // requests; both callbacks re-enable it.
        mFollowTv.setEnabled(false);
        // The current state is read from the followed icon (visible means followed), and the
        // request asks for the opposite state.
        final boolean isFollow = mFollowedIv.getVisibility() == View.VISIBLE;
        // roomHost is used without a null check here, so this relies on onBind having found a
        // LiveRoomListener host.
        LiveRoomApi.getInstance().followAnchor2(authorId, !isFollow, 1, roomHost.getLiveId(), new DataCallback() {
            @Override
            public void onDataSuccess(Object result) {
                // The UI changes only on success, with animation; on error the old state stays on
                // screen.
                updateFollowState(!isFollow, true);
                mFollowTv.setEnabled(true);
            }

            @Override
            public void onDataError(Throwable throwable) {
                mFollowTv.setEnabled(true);
            }
        });
        // Reported as soon as the request is sent, before its result is known.
        LiveReporter.reportFollowClick(!isFollow, 1);
    }

    @OnClick({R.id.top_user_names, R.id.watch_count})
    public void showWatchUsers() {
        if (roomHost != null) {
            roomHost.pausePlayback();
        }
    }

    @OnClick(R.id.avatar_container)
    public void showAnchorCardView() {
        // Passes the host's current user to onUserEnter; does nothing without a host.
        if (roomHost != null) {
            roomHost.onUserEnter(roomHost.getCurrentUser(), 3);
        }
    }

    /**
     * Four cases. Not followed and by intent: shows the follow text and grows it in. Not followed
     * on entry: shows the text with no animation. Followed and by intent: shows both views with
     * empty text and collapses them after a delay. Followed on entry: hides both views.
     */
    private void updateFollowState(boolean isFollow, boolean byIntent) {
        if (!isFollow) {
            if (byIntent) {
                mFollowTv.setText(R.string.follow);
                ViewUtils.show(mFollowTv);
                ViewUtils.hide(mFollowedIv);
                animateFollowIn();
            } else {
                // 进入房间，初始化未关注
                ViewUtils.show(mFollowTv);
                mFollowTv.setText(R.string.follow);
                ViewUtils.hide(mFollowedIv);
            }
        } else {
            if (byIntent) {
                ViewUtils.show(mFollowTv);
                ViewUtils.show(mFollowedIv);
                mFollowTv.setText("");
                animateFollowOut();
            } else {
                ViewUtils.hide(mFollowTv);
                ViewUtils.hide(mFollowedIv);
            }
        }
    }

    /**
     * Collapses the follow text and the followed icon. After a 500 ms start delay the scale goes 1
     * to 0.5 to 0 over 500 ms. On end or cancel both views are hidden and the icon is reset to
     * full width and opacity, so its next show starts at full size.
     */
    private void animateFollowOut() {
        // Listeners are removed before cancelling, so the old animation's cancel callback cannot
        // hide the views this animation is about to use.
        if (followAnimator != null && followAnimator.isRunning()) {
            followAnimator.removeAllListeners();
            followAnimator.cancel();
            followAnimator = null;
        }
        followAnimator = ValueAnimator.ofFloat(1f, 0.5f, 0f);
        followAnimator.setDuration(500);
        followAnimator.setStartDelay(500);
        followAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                ViewUtils.makeInvisible(mFollowTv);
                ViewUtils.makeInvisible(mFollowedIv);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                ViewUtils.hide(mFollowTv);
                ViewUtils.hide(mFollowedIv);
                applyAvatarScale(mFollowedIv, 1);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ViewUtils.hide(mFollowTv);
                ViewUtils.hide(mFollowedIv);
                applyAvatarScale(mFollowedIv, 1);
            }
        });
        followAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (float) animation.getAnimatedValue();
                applyAvatarScale(mFollowTv, s);
                applyAvatarScale(mFollowedIv, s);
                // Width changes only take effect after a layout pass on the parent container.
                mAvatarContainer.requestLayout();
            }
        });
        followAnimator.start();
    }

    /**
     * Sets the passed view's width to avatarSize times s and its alpha to 2*(s-0.5). For example,
     * s = 1 gives full width and alpha 1, and s = 0.5 gives half width and alpha 0. The parameter
     * shadows the field of the same name, so whichever view is passed gets scaled.
     */
    private void applyAvatarScale(View mFollowTv, float s) {
        if (mFollowTv != null) {
            ViewGroup.LayoutParams lymParams = mFollowTv.getLayoutParams();
            lymParams.width = (int) (avatarSize * s);
            mFollowTv.setLayoutParams(lymParams);
            mFollowTv.setAlpha(2 * (s - 0.5f));
        }
    }

    /**
     * Grows only the follow text from zero to full width over 500 ms, with no start delay and no
     * end listener.
     */
    private void animateFollowIn() {
        if (followAnimator != null && followAnimator.isRunning()) {
            // Here the running animator is cancelled before its listeners are removed, so a
            // running collapse still gets its cancel callback.
            followAnimator.cancel();
            followAnimator.removeAllListeners();
            followAnimator = null;
        }
        followAnimator = ValueAnimator.ofFloat(0f, 0.5f, 1f);
        followAnimator.setDuration(500);
        followAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float s = (float) animation.getAnimatedValue();
                applyAvatarScale(mFollowTv, s);
                mAvatarContainer.requestLayout();
            }
        });
        followAnimator.start();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onBind() {
        // After the base binding, the top container and the close button both get a top margin
        // equal to the title bar's top offset.
        super.onBind();

        ((ViewGroup.MarginLayoutParams) mTopContainer.getLayoutParams()).topMargin = CommonTitleBar.getTitleTop();
        ((ViewGroup.MarginLayoutParams) mCloseBtn.getLayoutParams()).topMargin = CommonTitleBar.getTitleTop();
        if (getActivity() instanceof LiveRoomListener) {
            roomHost = (LiveRoomListener) getActivity();
        }
        if (roomHost != null) {
            if (roomHost.getCurrentUser() != null) {
                UserInfo userInfo = roomHost.getCurrentUser();
                // A non-numeric id is ignored, and authorId keeps its previous value.
                try {
                    authorId = Long.parseLong(userInfo.mId);
                } catch (Throwable emt) {
                    // no-op
                }
                mAvatarName.setText(userInfo.mName);
                mAvatarIv.bindUrl(userInfo.mHeadUrl, ScreenUtils.dpToPx(36), ScreenUtils.dpToPx(36));
            }
            // The live title is shown in the location row; an empty title hides the row.
            String location = roomHost.getLiveTitle();
            if (!TextUtils.isEmpty(location)) {
                mLocationTv.setText(location);
                ViewUtils.show(mLocationContainer);
            } else {
                ViewUtils.hide(mLocationContainer);
            }
        }
        // Runs even without a host; then authorId is still 0 and the lookup key is "0".
        boolean isFollowed = LiveStore.getInstance().isFollowed(String.valueOf(authorId));
        // byIntent is false, so entering the room sets the follow views without animation.
        updateFollowState(isFollowed, false);
        mWaterKwaiIdTv.setText(getResources().getString(R.string.mask_kwai_id, String.valueOf(authorId)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts polling at once; each completed request queues the next run itself.
        scheduleRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes any queued poll; a request already in flight can still return.
        cancelRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Renders up to three right-aligned, overlapping watcher avatars. Empty input clears the row.
     * A list with the same size and ids as the last one leaves the row untouched. In that
     * same-size case, any entry without a head URL makes the call return before anything changes.
     */
    public void bindWatchers(List<UserInfo> watchers) {
        if (CollectionUtils.isEmpty(watchers) && CollectionUtils.isEmpty(watchingUsers)) {
            mTopWatcherRv.removeAllViews();
        } else if (!CollectionUtils.isEmpty(watchers)) {
            if (watchers.size() > 3) {
                // subList is a view backed by the caller's list, and it is stored in watchingUsers
                // below.
                watchers = watchers.subList(0, 3);
            }
            boolean isChange = true;
            int size = watchers.size();
            // Ids are compared only when the sizes match; a change in size always rebuilds the
            // row.
            if (!CollectionUtils.isEmpty(watchingUsers) && watchingUsers.size() == watchers.size()) {
                isChange = false;
                for (int i = 0; i < size; i++) {
                    LogManager.logInfo(TAG, "bindTopWatcher->" + i + "," + watchers.get(i).mId + "," + watchers.get(i).mHeadUrl);
                    if (!TextUtils.equals(watchingUsers.get(i).mId, watchers.get(i).mId)) {
                        isChange = true;
                    }
                    if (TextUtils.isEmpty(watchers.get(i).mHeadUrl)) {
                        return;
                    }
                }
            }
            LogManager.logInfo(TAG, "bindTopWatcher isChange->" + isChange);
            if (isChange) {
                watchingUsers = watchers;
                mTopWatcherRv.removeAllViews();
                ViewUtils.show(mTopWatcherRv);
                // Built from the last entry to the first. Entry i gets a right margin of
                // (size-1-i)*20dp, so with three 32 dp avatars the last one sits at the right edge
                // and the first one 40 dp further left. Neighbours overlap by 12 dp, and earlier
                // entries are added later, so they are drawn on top.
                for (int i = size - 1; i >= 0; i--) {
                    UserInfo userInfo = watchers.get(i);
                    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.item_avatar, null);
                    KwaiImageView kwaiImageView = contentView.findViewById(R.id.user_avatar);
                    View circle = contentView.findViewById(R.id.user_avatar_circle);
                    kwaiImageView.bindUrl(userInfo.mHeadUrl, ScreenUtils.dpToPx(32), ScreenUtils.dpToPx(32));
                    if (userInfo.mExtraInfo != null && userInfo.mExtraInfo.mKSCoinSpent > 0) {
                        ViewUtils.show(circle);
                        // Rings are chosen by distance from the end: with three entries, index 2
                        // gets circle_3, index 1 circle_2 and index 0 circle_1; with one entry,
                        // index 0 gets circle_3.
                        if (i == size - 1) {
                            circle.setBackgroundResource(R.drawable.live_avatar_circle_3);
                        } else if (i == size - 2) {
                            circle.setBackgroundResource(R.drawable.live_avatar_circle_2);
                        } else if (i == size - 3) {
                            circle.setBackgroundResource(R.drawable.live_avatar_circle_1);
                        }
                    }

                    FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(32), ScreenUtils.dpToPx(32));
                    param.gravity = Gravity.RIGHT;
                    param.rightMargin = (size - 1 - i) * ScreenUtils.dpToPx(20);
                    mTopWatcherRv.addView(contentView, param);
                }
            }
        } else {
            mTopWatcherRv.removeAllViews();
        }
    }

    /**
     * A positive integer like count is shortened with formatCount, so "25000" becomes "2.5w".
     * Unparseable or non-positive text is shown as given, and empty text leaves the view
     * unchanged.
     */
    public void bindTopData(String likeCount, String dataKey) {
        LogManager.logInfo(TAG, "bindTopData " + likeCount + " " + dataKey);
        if (!TextUtils.isEmpty(likeCount)) {
            int likeCountInt = 0;
            try {
                likeCountInt = Integer.parseInt(likeCount);
            } catch (Exception e) {

            }
            if (likeCountInt > 0) {
                mLikeCountTv.setText(formatCount(likeCountInt));
            } else {
                mLikeCountTv.setText(likeCount);
            }
        }
        // A changed data key forces an immediate watcher refresh instead of waiting out
        // refreshDelay.
        if (!TextUtils.equals(lastDataKey, dataKey)) {
            lastDataKey = dataKey;
            scheduleRefresh();
        }

    }

    public void bindRoomInfo(RoomHandler.LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo != null) {
            UserInfo userInfo = liveRoomInfo.getAuthorInfo();
            if (userInfo != null) {
                mAvatarName.setText(userInfo.mName);
                String avatar = userInfo.mHeadUrl;
                // mHeadUrl is replaced by the first non-empty CDN URL only when mHeadUrl itself is
                // non-empty; an empty mHeadUrl is bound as it is.
                if (!TextUtils.isEmpty(avatar) && userInfo.mHeadUrls != null && userInfo.mHeadUrls.length > 0) {
                    for (CDNUrl u : userInfo.mHeadUrls) {
                        if (u != null) {
                            if (!TextUtils.isEmpty(u.mUrl)) {
                                avatar = u.mUrl;
                                break;
                            }
                        }
                    }
                }
                mAvatarIv.bindUrl(avatar, ScreenUtils.dpToPx(36), ScreenUtils.dpToPx(36));
            }

            mLikeCountTv.setText(liveRoomInfo.getLikeCount());
            // Any non-null room info also restarts polling at once.
            scheduleRefresh();
        }
    }

    private void requestWatchingUsers() {
        // When the page is not resumed or there is no room id, nothing is requested and no poll is
        // queued, so polling resumes only through scheduleRefresh.
        if (!isLiveRoomActive() || TextUtils.isEmpty(getRoomId())) {
            return;
        }

        // Results are unwrapped and passed to watchUsersConsumer. On failure the delay drops to 3
        // seconds, the count falls back to the local user or 0 if nothing was shown yet, and the
        // next poll is queued.
        KwaiApp
                .getLiveSdkApiService()
                .getWatchingUsers(getRoomId(), 0, "")
                .map(new ResultUnwrapper<>())
                .subscribe(watchUsersConsumer, throwable -> {
                    refreshDelay = 3_000;

                    // The fallback applies only while no count is displayed, so an earlier count
                    // survives a failed refresh.
                    if (mWatchCountTv.getText() == null || TextUtils.isEmpty(mWatchCountTv.getText().toString())) {
                        handleWatchingUsers(null);
                    }
                    scheduleDelayedRefresh();

                    LogManager.logError(TAG, "getAudienceFromWatchingUsers failed " + throwable);
                });
    }

    /**
     * Handles a successful poll: it stops polling if the page is no longer resumed, and otherwise
     * renders the result and queues the next poll. For example, a pending duration of 10 gives a
     * 10000 ms delay, and 1 gives 3000.
     */
    private Consumer<QLiveWatchingUsersResponse> watchUsersConsumer = new Consumer<QLiveWatchingUsersResponse>() {
        @Override
        public void accept(QLiveWatchingUsersResponse response) throws Exception {
            if (!isLiveRoomActive()) {
                cancelRefresh();
                return;
            }
            LogManager.logInfo(TAG, "QLiveWatchingUsersResponse success");

            // wait at least 3 seconds before the next refresh
            refreshDelay = Math.max(3_000, response.getPendingDuration() * 1000);

            handleWatchingUsers(response);
            scheduleDelayedRefresh();
        }
    };

    /**
     * Fills the count and avatars, merging in the locally signed-in user from buildCurrentUser.
     * With no response or a zero count, it shows that user alone with "1", or nothing with "0".
     * With fewer than three watchers that don't include that user, the user is put first and the
     * count raised by one: watchers A and B give C, A, B and "3".
     */
    private void handleWatchingUsers(QLiveWatchingUsersResponse response) {
        UserInfo assistantAuthorInfo = buildCurrentUser();

        if (response == null || response.getWatchingCount() == 0) {
            if (assistantAuthorInfo != null) {
                List<UserInfo> users = new ArrayList<>(3);
                users.add(assistantAuthorInfo);
                bindWatchers(users);
                mWatchCountTv.setText("1");
            } else {
                bindWatchers(null);
                mWatchCountTv.setText("0");
            }
        } else {
            if (assistantAuthorInfo != null && response.getWatchingCount() < 3) {
                List<UserInfo> simpleUserInfos = response.getCurrentWatchingUsers();
                boolean find = false;
                for (UserInfo u : simpleUserInfos) {
                    if (u.mId.equals(assistantAuthorInfo.mId)) {
                        find = true;
                        break;
                    }
                }
                if (!find) {
                    // Inserts into the response's own list rather than a copy.
                    simpleUserInfos.add(0, assistantAuthorInfo);
                    bindWatchers(simpleUserInfos);
                    mWatchCountTv.setText(String.valueOf(response.getWatchingCount() + 1));
                    return;
                }
            }
            bindWatchers(response.getCurrentWatchingUsers());
            // Shown through formatCountCapped, so large audiences read as "10w+".
            mWatchCountTv.setText(formatCountCapped(response.mWatchingCount));
        }
    }

    /**
     * Converts the LiveRoomApi live user into a UserInfo with id, avatar, gender and name; returns
     * null when there is no live user.
     */
    private UserInfo buildCurrentUser() {
        LiveItem.LiveUser currentUser = LiveRoomApi.getInstance().getLiveUser();
        UserInfo userInfo = null;
        if (currentUser != null) {
            userInfo = new UserInfo();
            userInfo.mId = currentUser.userId;
            userInfo.mHeadUrl = currentUser.avatarUrl;
            userInfo.mSex = currentUser.gender.identity();
            userInfo.mName = currentUser.nickname;
        }
        return userInfo;
    }

    /**
     * Drops any queued copy and stops when the page is not resumed; otherwise it requests, and the
     * request's callbacks queue the next run.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isLiveRoomActive()) {
                handler.removeCallbacks(refreshRunnable);
                return;
            }
            requestWatchingUsers();
        }
    };

    /**
     * Each scheduling helper first removes queued runs, so at most one poll is pending at a time.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    private void cancelRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    private void scheduleDelayedRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, refreshDelay);
    }

    private boolean isLiveRoomActive() {
        // Casts the activity to BaseActivity, so the host must be one.
        return getActivity() != null && ((BaseActivity) getActivity()).isPageResumed();
    }

    private String getRoomId() {
        return getActivity() instanceof LiveRoomListener ? ((LiveRoomListener) getActivity()).getLiveId() : "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFollowEvent(FollowEvent event) {
        if (event != null) {
            if (authorId == event.userId) {
                updateFollowState(event.isFollow, true);
            }
        }
    }


    /**
     * 0 or less gives "0" and values under 10000 give the plain number. 10000 through 99998 give
     * tens of thousands with one decimal and a "w", so 12345 gives "1.2w". 99999 and above give
     * "10w+".
     */
    public static String formatCountCapped(long count) {
        if (count <= 0) {
            return String.valueOf(0);
        } else if (count < 10_000) {
            return String.valueOf(count);
        } else if (count < 99_999) {
            return String.format("%.1fw", count / 10_000f);
        }
        return "10w+";
    }

    /**
     * Same as formatCountCapped but with no upper cap, so 250000 gives "25.0w".
     */
    public static String formatCount(long count) {
        if (count <= 0) {
            return String.valueOf(0);
        } else if (count < 10_000) {
            return String.valueOf(count);
        }
        return String.format("%.1fw", count / 10_000f);
    }
}
