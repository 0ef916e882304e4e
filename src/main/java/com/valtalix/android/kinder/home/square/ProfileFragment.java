/*
 * Shows one user's profile screen: a header view above a two-column staggered grid of that user's
 * moments, a title bar that fades in as the list scrolls, and bottom controls that depend on how
 * the viewer relates to that user. onAttach reads the launch arguments, and onCreateView binds the
 * views, builds the header/footer-wrapped adapter and starts the first page load through
 * MomentStore, whose callback updates the cursor, list, header and bottom buttons. Paging follows
 * the nextCursor string, which is reset to "0" on refresh and treated as exhausted at "-1", while
 * isLoading stops requests from overlapping. EventBus subscriptions, registered in onCreateView
 * and removed in onDestroyView, keep follow state, the moment list and the scroll position in step
 * with actions taken on other screens.
 */
package com.valtalix.android.kinder.home.square;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.DecoSafeStaggeredLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.model.ActionResponse;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.response.FollowActResponse;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.widget.ProfileHeaderView;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.MessageStore;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.UserCardInfo;
import com.valtalix.android.kinder.model.holder.CountedText;
import com.valtalix.android.kinder.model.holder.LabelHolder;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.model.response.ProfileResponse;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.FollowItem;
import com.valtalix.android.kinder.moments.model.IntPair;
import com.valtalix.android.kinder.moments.model.StringHolder;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.pay.PayInfoView;
import com.valtalix.android.kinder.pay.PurchaseOkEvent;
import com.valtalix.android.kinder.publish.PublishActivity;
import com.valtalix.android.kinder.publish.events.MomentStatusEvent;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.talklog.TalkLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.recycler.HeaderFooterAdapter;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends BaseFragment {

    /**
     * Profile owner id from the "uid" argument; compared with KwaiApp.ME to pick self or
     * other-user behaviour, and sent with every load and follow request.
     */
    private String userId;
    /**
     * Paging cursor sent to loadProfile: set to "0" before a refresh, replaced by each successful
     * response, and "-1" means there are no further pages.
     */
    private String nextCursor;
    /**
     * Request id sent with loads and follows; starts from the "llsid" argument and is replaced
     * only by a non-empty llsid from a response.
     */
    private String llsid;
    /**
     * Profile shown in the header and read by the bottom buttons; first taken from
     * ProfileActivity.getUserById, then replaced by response.profile and changed in place by the
     * follow, unbind, purchase and rematch handlers. Can be null until a response carries a
     * profile.
     */
    private User profileUser;
    /**
     * True while a loadProfile request is in flight; loadData ignores every call while it is set,
     * and both callbacks clear it.
     */
    private boolean isLoading;
    /**
     * Marks a next-page load as opposed to a refresh; set in loadData and cleared when a response
     * succeeds.
     */
    private boolean isLoadingMore;
    @BindView(R.id.root_view)
    protected View rootView;
    @BindView(R.id.profile_recycler)
    protected RecyclerView recyclerView;
    private ProfileHeaderView headerView;
    @BindView(R.id.bottom_container)
    protected View bottomView;
    @BindView(R.id.bottom_btn)
    protected View bottomBtn;
    @BindView(R.id.bottom_tv)
    protected TextView bottomTv;
    private PayInfoView payInfoView;
    @BindView(R.id.iv_title_left)
    protected ImageView backBtn;
    @BindView(R.id.tv_title_mid)
    protected TextView midTitle;
    @BindView(R.id.iv_title_right)
    protected ImageView moreBtn;
    @BindView(R.id.iv_pub_btn)
    protected ImageView pubBtn;
    @BindView(R.id.view_top_bg)
    protected View topBg;
    @BindView(R.id.view_top_bar)
    protected View topBar;
    @BindView(R.id.view_title_line)
    protected View titleLine;
    @BindView(R.id.fl_title_bar)
    protected View titleBar;
    @BindView(R.id.view_down_bg)
    protected View downBg;
    @BindView(R.id.iv_btn_pass)
    protected View actPassBtn;
    @BindView(R.id.iv_btn_like)
    protected View actLikeBtn;
    @BindView(R.id.iv_btn_superlike)
    protected View actSuperLikeBtn;
    @BindView(R.id.ll_bottom_action)
    protected View actionLayout;

    /**
     * Holds only the moments; mergedAdapter wraps it so the header sits at merged position 0 and
     * every moment is shifted down by one.
     */
    private SquareItemAdapter momentAdapter;
    private HeaderFooterAdapter mergedAdapter;
    private DecoSafeStaggeredLayoutManager staggeredLayoutManager;
    /**
     * Resolved lazily in updateTitleBar; 0 means not resolved yet.
     */
    private int titleBarColor;
    /**
     * Taken from totalCnt on refresh only, so later pages keep the count from the first one.
     */
    private int totalCount;
    /**
     * The "from" argument: 12 or 13 switch the screen to the like/pass/super-like bar, and 5 makes
     * the message button close the screen instead of opening a chat.
     */
    private int fromType;
    /**
     * Reused buffer for findLastVisiblePosition; its length of 2 matches the grid's span count.
     */
    private final int[] lastPositions = new int[2];
    private View noMoreView;
    private SquareMoreHelper matchHelper = new SquareMoreHelper();
    /**
     * The "mid" argument, sent with every profile load and with follow requests.
     */
    private String momentId;

    /**
     * Reads the launch arguments before the view exists, so initViews can already fill the header
     * from a cached user. Without arguments every field keeps its default and fromType stays 0.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("uid");
            llsid = bundle.getString("llsid");
            momentId = bundle.getString("mid");
            fromType = bundle.getInt("from", 0);
            profileUser = ProfileActivity.getUserById(userId);
            LogManager.logDebug(TAG, "onAttach->" + fromType + "," + userId);
        }
    }

    /**
     * True when the profile belongs to the signed-in user; it picks source type 3 or 4, the header
     * button action, and which event handlers act.
     */
    private boolean isSelfProfile() {
        return StringUtils.equals((CharSequence) KwaiApp.ME.getId(), (CharSequence) userId);
    }

    /**
     * Order matters: views are bound before use, initViews creates momentAdapter and headerView,
     * and only then does loadData start a request whose callback uses both.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        // EventBus refuses a second registration of the same subscriber, so the check lets the
        // view be recreated while the fragment itself stays alive.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The top bar spacer takes the title-top height, and the coloured header background is
        // 128dp taller than that.
        topBar.getLayoutParams().height = CommonTitleBar.getTitleTop();
        topBg.getLayoutParams().height = ScreenUtils.dpToPx(128f) + CommonTitleBar.getTitleTop();
        initViews();
        showLoading();
        loadData(true, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mergedAdapter, which initViews creates during onCreateView, so this cannot move
        // earlier in the lifecycle.
        mergedAdapter.setupGridLayout(recyclerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // payInfoView exists only after handleMatchAgain has created it, which is why each
        // lifecycle hook checks it for null before forwarding.
        if (payInfoView != null) {
            payInfoView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (payInfoView != null) {
            payInfoView.onPause();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (payInfoView != null) {
            payInfoView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onCreateView, so no event handler runs against views that
        // have been torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initViews() {
        ClickUtils.setClickListener(backBtn, v -> getActivity().finish());
        ClickUtils.setClickListener(moreBtn, v -> showMoreMenu());
        // Publishing is blocked while the live floating window shows its toast; an incomplete
        // profile gets guide code 6, a socially banned user gets the bind-phone dialog, and only
        // otherwise does PublishActivity open with mode 2.
        ClickUtils.setClickListener(pubBtn, v -> {
            if (!LiveWindowService.showFloatBlockToast()) {
                if (!KwaiApp.ME.isProfileComplete()) {
                    CommonDialog.showProfileGuide(getActivity(), 6);
                } else if (KwaiApp.ME.socialBan) {
                    BindPhoneDialogHelper.showBindPhoneDialog(getActivity());
                } else {
                    TalkLogger.logTalkClick();
                    PublishActivity.start(getContext(), 2);
                }
            }
        });
        // The source type comes from momentClickListener, which calls isSelfProfile, so userId
        // must already have been set in onAttach.
        momentAdapter = new SquareItemAdapter(momentClickListener.getSourceType());
        staggeredLayoutManager = new DecoSafeStaggeredLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        staggeredLayoutManager.attachRecyclerView(recyclerView);
        // With no item animator, inserted or changed cells appear at once instead of animating.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(staggeredLayoutManager);
        // The header (position 0) and items of view type 0 get no inset. Moment cells get 4dp on
        // the screen-edge side and 2dp on the inner side, so a left cell (4, 2) beside a right
        // cell (2, 4) leaves 4dp at each edge and 2+2 = 4dp between the columns.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.top = 0;
                outRect.bottom = 0;
                if (position == 0) {
                    outRect.left = 0;
                    outRect.right = 0;
                } else {
                    // mergedAdapter is assigned a few lines below, before the adapter is set and
                    // so before any layout pass can call this.
                    if (mergedAdapter.getItemViewType(position) == 0) {
                        outRect.left = 0;
                        outRect.right = 0;
                    } else {
                        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                        if (lp.getSpanIndex() == 0) {
                            outRect.left = ScreenUtils.dpToPx(4f);
                            outRect.right = ScreenUtils.dpToPx(2f);
                        } else {
                            outRect.left = ScreenUtils.dpToPx(2f);
                            outRect.right = ScreenUtils.dpToPx(4f);
                        }
                    }
                }
            }
        });
        // createHeaderViews also creates headerView, which the check just below needs.
        mergedAdapter = new HeaderFooterAdapter(momentAdapter, createHeaderViews(), createFooterViews());
        recyclerView.setAdapter(mergedAdapter);
        recyclerView.addOnScrollListener(scrollListener);
        momentAdapter.setListener(momentClickListener);
        // Shows the cached user straight away with a moment count of 0; the first response later
        // redraws the header with the real count.
        if (profileUser != null) {
            headerView.setData(profileUser, 0, isFromMatchSource(), headerClickListener);
        }
        // Runs even when no user is cached, so your own profile still gets the publish button
        // before any data arrives.
        updateBottomButtons();
    }

    /**
     * Builds the one footer, a "no more" label hidden until a load shows that the cursor is
     * exhausted. On match sources its bottom margin becomes 94dp, the same height getListPosition
     * allows for the action bar.
     */
    private List<View> createFooterViews() {
        List<View> views = new ArrayList<>();
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_footer, null);
        noMoreView = footerView.findViewById(R.id.tv_no_more);
        noMoreView.setVisibility(View.GONE);
        if (isFromMatchSource()) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) noMoreView.getLayoutParams();
            lp.bottomMargin = ScreenUtils.dpToPx(94f);
            noMoreView.setLayoutParams(lp);
        }
        views.add(footerView);
        return views;
    }

    /**
     * fromType 12 or 13 replaces the follow/message button with the like, pass and super-like bar.
     */
    private boolean isFromMatchSource() {
        return fromType == 12
                || fromType == 13;
    }

    /**
     * Does nothing until profileUser is known, because the menu is built from that user.
     */
    private void showMoreMenu() {
        if (profileUser != null) {
            matchHelper.showUserMore(getActivity(), profileUser, momentClickListener.getSourceType());
        }
    }

    private List<View> createHeaderViews() {
        headerView = new ProfileHeaderView(getContext());
        List<View> headerViews = new ArrayList<>();
        headerViews.add(headerView);
        return headerViews;
    }

    /**
     * The header button edits your own card or follows the other user; an avatar tap casts the
     * host to ProfileActivity, so this fragment has to live inside that activity.
     */
    private View.OnClickListener headerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_header_btn) {
                if (isSelfProfile()) {
                    MyCardEditActivity.start(getContext());
                } else {
                    followOrSendMessage();
                }
            } else if (v.getId() == R.id.iv_user_avatar) {
                ((ProfileActivity) getActivity()).showUserCard();
            }
        }
    };

    private boolean hasMoments() {
        return momentAdapter != null && momentAdapter.getItemCount() > 0;
    }

    /**
     * Needs laid-out children and at least one moment. The furthest visible merged position is
     * compared with the moment count: with 20 moments the threshold is 16, so a last position of
     * 17 loads the next page and 16 does not.
     */
    protected void tryLoadMore() {
        if (staggeredLayoutManager.getChildCount() > 0 && hasMoments()) {
            int itemCount = momentAdapter.getItemCount();
            int lastPosition = findLastVisiblePosition();
            LogManager.logInfo(TAG, "tryToLoadMore->" + itemCount + "," + lastPosition);
            if (lastPosition > (itemCount - 4)) {
                loadData(false, false);
            }
        }
    }

    /**
     * Takes the larger of the two spans' last visible positions, so the result is the lower end of
     * whichever column reaches further down. A span with no visible item reports a negative
     * position and never raises the result above 0.
     */
    private int findLastVisiblePosition() {
        staggeredLayoutManager.findLastVisibleItemPositions(lastPositions);
        int last = 0;
        for (int p : lastPositions) {
            last = (p > last ? p : last);
        }
        return last;
    }

    /**
     * Also keeps the larger value of the two spans: if the columns start at 3 and 4 the result is
     * 4.
     */
    private int findFirstVisiblePosition() {
        int[] firstPositions = new int[2];
        staggeredLayoutManager.findFirstVisibleItemPositions(firstPositions);
        int first = 0;
        for (int p : firstPositions) {
            first = (p > first ? p : first);
        }
        return first;
    }

    /**
     * The server marks the last page with the cursor "-1".
     */
    private boolean hasNoMoreCursor() {
        return StringUtils.equals((CharSequence) nextCursor, (CharSequence) "-1");
    }

    /**
     * A refresh restarts from cursor "0"; a next-page request stops early once the cursor is "-1".
     * Calls made while a request is in flight are dropped, refreshes included, so the first
     * request's result stands.
     */
    protected void loadData(final boolean isRefresh, final boolean saveCache) {
        LogManager.logInfo(TAG, "loadData->" + isRefresh);
        if (!isLoading) {
            isLoadingMore = false;
            isLoading = true;
            if (isRefresh) {
                nextCursor = "0";
            } else {
                if (hasNoMoreCursor()) {
                    LogManager.logDebug(TAG, "loadData no more return");
                    isLoading = false;
                    return;
                }
                isLoadingMore = true;
            }
            // Runs on success or failure of MomentStore.loadProfile; each path clears isLoading,
            // so the next scroll can request again.
            DataCallback callback = new DataCallback() {
                @Override
                public void onDataSuccess(Object data) {
                    hideLoading();
                    isLoadingMore = false;
                    ProfileResponse response = (ProfileResponse) data;
                    // A null response changes nothing except clearing the loading flag.
                    if (response != null) {
                        // A blank llsid keeps the previous one, so follow requests still carry a
                        // value.
                        if (!StringUtils.isEmpty((CharSequence) response.llsid)) {
                            llsid = response.llsid;
                        }
                        nextCursor = response.nextCursor;
                        momentAdapter.setData(response.momentInfos, isRefresh);
                        // A load that leaves the adapter with no items switches it to its empty
                        // state.
                        if (momentAdapter.getItemCount() == 0) {
                            momentAdapter.setEmpty(true);
                        }
                        if (isRefresh) {
                            totalCount = response.totalCnt;
                        }
                        // Only a response that carries a profile replaces profileUser, redraws the
                        // header with the current totalCount and rebuilds the bottom buttons.
                        if (headerView != null && response.profile != null) {
                            profileUser = response.profile;
                            headerView.setData(profileUser, totalCount, isFromMatchSource(), headerClickListener);
                            updateBottomButtons();
                        }
                        // The "no more" footer shows only when there are moments and the cursor is
                        // "-1"; an empty list shows the adapter's empty state instead.
                        if (!momentAdapter.isEmpty() && hasNoMoreCursor()) {
                            ViewUtils.show(noMoreView);
                        } else {
                            ViewUtils.hide(noMoreView);
                        }
                        // Only the OnMomentMoreEvent path passes saveCache, writing the grown list
                        // back to MomentStore with a has-more flag under this source type and
                        // user.
                        if (saveCache) {
                            MomentStore.getInstance().cacheMoments(momentAdapter.getList(),
                                    momentClickListener.getSourceType(), userId, !hasNoMoreCursor(), isRefresh);
                        }
                    }
                    isLoading = false;
                }

                @Override
                public void onDataError(Throwable throwable) {
                    // With nothing shown, the error replaces the list, and an offline device or
                    // network failure shows home_loading_fail instead of the raw message; with
                    // moments shown the list stays and ExceptionHandler reports profile_failed.
                    // The cursor is untouched, so the next attempt asks for the same page.
                    hideLoading();
                    if (momentAdapter.getItemCount() <= 0 || momentAdapter.isEmpty()) {
                        String msg = throwable.getMessage();
                        if (!NetworkUtils.isNetworkConnected(KwaiApp.getAppContext()) || ExceptionHandler.isNetworkError(throwable)) {
                            msg = KwaiApp.getAppContext().getString(R.string.home_loading_fail);
                        }
                        momentAdapter.showError(msg);
                    } else {
                        ExceptionHandler.showErrorRes(throwable, R.string.profile_failed);
                    }
                    isLoading = false;
                }
            };
            MomentStore.getInstance().loadProfile(momentId, llsid, nextCursor, userId, callback);
        }
    }

    /**
     * Called on every scroll event. Until the offset reaches 106dp while one of the first two
     * positions is at the top, the lower background stays under the tall header background; after
     * that it moves up under the top bar.
     */
    private void updateTitleBar() {
        if (staggeredLayoutManager == null || titleBar == null) {
            return;
        }
        if (titleBarColor == 0) {
            titleBarColor = ResourceUtils.getColor2(R.color.greycolor_06);
        }
        // computeVerticalScrollOffset is RecyclerView's estimate of the distance scrolled; abs
        // keeps it non-negative.
        int scrollY = Math.abs(recyclerView.computeVerticalScrollOffset());
        int firstPosition = findFirstVisiblePosition();
        LogManager.logInfo(TAG, "updateTitle scrollY ->" + scrollY);
        // update downBg view
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) downBg.getLayoutParams();
        if (scrollY < ScreenUtils.dpToPx(106f) && firstPosition <= 1) {
            params.addRule(RelativeLayout.BELOW, R.id.view_top_bg);
        } else {
            params.addRule(RelativeLayout.BELOW, R.id.view_top_bar);
        }
        downBg.setLayoutParams(params);
        if (scrollY < ScreenUtils.dpToPx(62f) && firstPosition <= 1) {
            LogManager.logInfo(TAG, "updateTitle <");
            // midTitle's visibility doubles as the state flag, so icons, background and status-bar
            // text change once per crossing of the 62dp line instead of on every frame.
            if (midTitle.getVisibility() != View.GONE) {
                backBtn.setImageResource(R.drawable.navi_back_white_shadow);
                moreBtn.setImageResource(R.drawable.navi_more_white);
                titleBar.setBackgroundColor(Color.TRANSPARENT);
                titleBar.setAlpha(1f);
                topBar.setAlpha(0f);
                titleLine.setAlpha(0f);
                ViewUtils.hide(midTitle);
                StatusBarUtils.setLightText(getActivity());
            }
        } else {
            LogManager.logInfo(TAG, "updateTitle >");
            if (midTitle.getVisibility() != View.VISIBLE) {
                ViewUtils.show(midTitle);
                titleBar.setBackgroundColor(titleBarColor);
                topBar.setBackgroundColor(titleBarColor);
                backBtn.setImageResource(R.drawable.navi_back_black);
                moreBtn.setImageResource(R.drawable.navi_more_black);
                midTitle.setText((profileUser != null ? profileUser.getName() : ""));
                StatusBarUtils.setDarkText(getActivity());
            }
            if (scrollY <= ScreenUtils.dpToPx(106f) && findFirstVisiblePosition() < 2) {
                // Fades the bars in between 62dp and 106dp: positionOffset = 1 - (106dp - scrollY)
                // / 44dp, so 62dp gives 0, 84dp gives 0.5 and 106dp gives 1.
                float positionOffset = 1 - (ScreenUtils.dpToPx(106f) - scrollY) * 1.0f / ScreenUtils.dpToPx(44f);
                LogManager.logInfo(TAG, "positionOffset >" + positionOffset);
                topBar.setAlpha(positionOffset);
                titleBar.setAlpha(positionOffset);
                titleLine.setAlpha(positionOffset);
            } else {
                // Beyond 106dp, or once position 2 or later is at the top, the bars stay fully
                // opaque.
                topBar.setAlpha(1f);
                titleBar.setAlpha(1f);
                titleLine.setAlpha(1f);
            }
        }
    }

    /**
     * Picks the header background by gender, then the bottom controls: your own profile shows the
     * publish button; a match source shows the action bar; otherwise one button shows message
     * (relationship 1 or followStatus 2), rematch (relationship 2) or follow / follow back
     * (followStatus 0), and is hidden in every other state.
     */
    private void updateBottomButtons() {
        if (profileUser != null) {
            if (profileUser.gender == User.Gender.FEMALE) {
                topBg.setBackgroundResource(R.drawable.explore_pic_profile_bg_girl);
            } else {
                topBg.setBackgroundResource(R.drawable.explore_pic_profile_bg_boy);
            }
        }
        if (StringUtils.equals((CharSequence) KwaiApp.ME.getId(), (CharSequence) userId)) {
            ViewUtils.hide(bottomView);
            ViewUtils.hide(moreBtn);
            ViewUtils.show(pubBtn);
        } else if (profileUser != null) {
            if (isFromMatchSource()) {
                ViewUtils.hide(pubBtn);
                ViewUtils.hide(bottomView);
                ViewUtils.show(actionLayout);
                // Super-like stays visible only when HomeStore has unlocked it and the card
                // store's super-like info is enabled.
                if (!(HomeStore.getInstance().superLikeUnlock.get()
                        && HomeCardStore.getInstance().getSuperLikeInfo().enable)) {
                    ViewUtils.hide(actSuperLikeBtn);
                }
                // Each action posts a CountedText with this user, fromType and a code (1 like, 2
                // pass, 3 super-like) and closes the screen.
                ClickUtils.setSingleClickListener(actLikeBtn, v -> {
                    EventBus.getDefault().post(new CountedText(userId, fromType, 1));
                    getActivity().finish();
                });
                ClickUtils.setSingleClickListener(actPassBtn, v -> {
                    EventBus.getDefault().post(new CountedText(userId, fromType, 2));
                    getActivity().finish();
                });
                ClickUtils.setSingleClickListener(actSuperLikeBtn, v -> {
                    EventBus.getDefault().post(new CountedText(userId, fromType, 3));
                    getActivity().finish();
                });
            } else {
                ViewUtils.show(bottomView);
                ViewUtils.hide(pubBtn);
                if (profileUser.relationship == 1
                        || profileUser.followStatus == 2) {
                    bottomTv.setText(R.string.profile_btn_im);
                    bottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_onbtn_profile_msg, 0, 0, 0);
                } else if (profileUser.relationship == 2) {
                    bottomTv.setText(R.string.profile_btn_active);
                    bottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_onbtn_profile_relove, 0, 0, 0);
                } else if (profileUser.followStatus == 0) {
                    if (profileUser.followMe) {
                        bottomTv.setText(R.string.profile_btn_follow_back);
                    } else {
                        bottomTv.setText(R.string.profile_btn_follow);
                    }
                    bottomTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_onbtn_profile_add, 0, 0, 0);
                } else {
                    ViewUtils.hide(bottomView);
                }
            }
        } else {
            ViewUtils.hide(bottomView);
        }
        // The click handler reads profileUser at click time and checks states in the same order as
        // the labels above, so it follows any change made after this method last ran.
        ClickUtils.setClickListener(bottomBtn, v -> {
            if (profileUser != null) {
                ViewUtils.show(bottomView);
                if (profileUser.relationship == 1
                        || profileUser.followStatus == 2) {
                    // fromType 5 only closes this screen rather than starting another chat screen.
                    if (fromType == 5) {
                        getActivity().finish();
                    } else {
                        InstantMessageActivity.start(getContext(), userId, 12);
                    }
                } else if (profileUser.relationship == 2) {
                    handleMatchAgain();
                    // Logs CLICK_REMATCH with the target id and the viewer's VIP type.
                    Bundle params = new Bundle();
                    params.putString("target", userId);
                    params.putInt("VIP", KwaiApp.ME.getVipType());
                    EventLogger.logEvent("CLICK_REMATCH", params);
                } else if (profileUser.followStatus == 0) {
                    followOrSendMessage();
                }
            }
        });
    }

    /**
     * A rematch is sent right away when MessageStore allows it or the viewer is VIP. Otherwise,
     * with the VIP offer switched off by the A/B response only a toast appears; with it on, a
     * PayInfoView is created once and reused to show the limit for this user.
     */
    private void handleMatchAgain() {
        boolean canReMatch = MessageStore.getInstance().getCanReMatch() || KwaiApp.ME.isVip();
        if (canReMatch) {
            doMatchAgain();
        } else {
            if (!RequestHelper.getAbTestResponse().vipOpen) {
                ToastUtil.showToast(R.string.match_again_invalid);
            } else {
                if (payInfoView == null) {
                    payInfoView = new PayInfoView(getActivity(), false);
                }
                payInfoView.showReactiveLimit(UserCardInfo.fromUser(profileUser));
            }
        }
    }

    /**
     * On success relationship becomes 1, so the bottom button turns into message; a LabelHolder
     * carrying this user is posted, and after 200 ms a chat opens with code 5 if the activity
     * still exists and is not finishing. Failure shows match_again_failed and leaves the state
     * unchanged.
     */
    private void doMatchAgain() {
        KwaiApp.getKinderService().matchAgain(userId)
                .map(new ResultUnwrapper<ActionResponse>())
                .subscribe(response -> {
                    LogManager.logInfo(TAG, "doMatchAgain success");
                    profileUser.relationship = 1;
                    updateBottomButtons();
                    EventBus.getDefault().post(new LabelHolder(userId));
                    HandlerUtils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                InstantMessageActivity.start(getActivity(), userId, 5);
                            }
                        }
                    }, 200L);
                }, throwable -> {
                    ExceptionHandler.showErrorRes(throwable, R.string.match_again_failed);
                    LogManager.logError(TAG, "doMatchAgain failed->" + throwable);
                });
    }

    /**
     * A purchase of source type SOURCE_FRIEND whose actionId is this user marks them as matched
     * and redraws the buttons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseOkEvent(PurchaseOkEvent event) {
        if (event != null) {
            LogManager.logDebug(TAG, "onPurchaseOkEvent->" + event.type
                    + "," + event.actionId);
            if (event.type == FeedSourceUtils.SOURCE_FRIEND
                    && StringUtils.equals((CharSequence) userId, (CharSequence) event.actionId)) {
                profileUser.relationship = 1;
                updateBottomButtons();
            }
        }
    }

    /**
     * An incomplete own profile gets guide code 3; otherwise a follow request goes out with type
     * 2, momentId and llsid, and the click is logged. Nothing on screen changes here; the buttons
     * change when onUserFollow receives a FollowItem for this user.
     */
    private void followOrSendMessage() {
        if (!KwaiApp.ME.isProfileComplete()) {
            CommonDialog.showProfileGuide(getActivity(), 3);
        } else {
            UserInfoManager.getInstance().followUser(profileUser.userId,
                    2, momentId, llsid, null);
            SquareMoreHelper.logFollowClick(profileUser, null);
        }
    }

    /**
     * A non-empty TextHolder naming this user, on someone else's profile, resets follow status and
     * relationship to 0, which brings back the follow button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder holder) {
        if (holder != null && !StringUtils.isEmpty((CharSequence) holder.text)) {
            LogManager.logDebug(TAG, "onUnbindEvent->" + holder.text);
            if (!isSelfProfile() && StringUtils.equals((CharSequence) userId, (CharSequence) holder.text)) {
                profileUser.followStatus = 0;
                profileUser.relationship = 0;
                updateBottomButtons();
            }
        }
    }

    /**
     * Acts only on your own profile: status 0 with an item id updates that moment in place, while
     * any other event carrying a moment updates it and scrolls back to the top. The footer is then
     * rechecked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentUpdate(MomentStatusEvent event) {
        if (event != null) {
            LogManager.logDebug(TAG, "onMomentUpdate->" + event.itemId + "," + event.status);
            if (isSelfProfile()) {
                if (!StringUtils.isEmpty((CharSequence) event.itemId)
                        && event.status == 0) {
                    momentAdapter.updateMoment(event.moment, true);
                } else if (event.moment != null) {
                    momentAdapter.updateMoment(event.moment, true);
                    recyclerView.scrollToPosition(0);
                }
                if (!momentAdapter.isEmpty() && hasNoMoreCursor()) {
                    ViewUtils.show(noMoreView);
                } else {
                    ViewUtils.hide(noMoreView);
                }
            }
        }
    }

    /**
     * Builds a Moment key from the pair (key as itemId, value as clientSeq) for the adapter to
     * remove. Falling to zero items switches on the empty state, and tryLoadMore may fetch the
     * next page when the list has become short.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentDel(StringPair pair) {
        if (pair != null && isSelfProfile()) {
            if (momentAdapter != null) {
                Moment moment = new Moment();
                moment.itemId = pair.key;
                moment.clientSeq = pair.value;
                momentAdapter.removeMoment(moment);
                if (momentAdapter.getItemCount() == 0) {
                    momentAdapter.setEmpty(true);
                }
                if (!momentAdapter.isEmpty() && hasNoMoreCursor()) {
                    ViewUtils.show(noMoreView);
                } else {
                    ViewUtils.hide(noMoreView);
                }
            }
            tryLoadMore();
        }
    }

    /**
     * A drag start checks whether to load more; every scroll step redraws the title bar and can
     * finish a jump that OnSlideEndEvent requested.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                tryLoadMore();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            updateTitleBar();
            // After scrollToPosition the target may sit anywhere on screen, so the first scroll
            // step moves it to the top. fixPos is its distance from the first visible position,
            // used as a child index: pending 8 with first 6 gives child 2, and the list scrolls by
            // that child's top. hasPendingScroll is cleared first, so this runs once.
            if (hasPendingScroll) {
                if (pendingScrollPosition >= 0) {
                    hasPendingScroll = false;
                    int firstPos = findFirstVisiblePosition();
                    int fixPos = Math.abs(pendingScrollPosition - firstPos);
                    if (pendingScrollPosition < firstPos) {
                        LogManager.logError(TAG, "onScrolled error->" + firstPos + "," + pendingScrollPosition);
                    } else if (fixPos == 0) {
                        LogManager.logInfo(TAG, "onScrolled first->" + firstPos + "," + pendingScrollPosition);
                    } else if (fixPos <= recyclerView.getChildCount()) {
                        View child = recyclerView.getChildAt((fixPos == 0 ? 1 : fixPos));
                        int top = child.getTop();
                        LogManager.logInfo(TAG, "onScrolled top->" + top + "," + fixPos);
                        recyclerView.scrollBy(0, top);
                    }
                }
            }
        }
    };

    /**
     * A follow that turns mutual sets relationship 1 and followStatus 2; a one-way follow sets
     * followStatus 1; an unfollow sets 0. Buttons and the header's follow state are then redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserFollow(FollowItem item) {
        if (item != null && StringUtils.equals((CharSequence) userId, (CharSequence) item.text)) {
            FollowActResponse response = item.followResponse;
            if (response.isFollow) {
                if (response.mutualFollow) {
                    profileUser.relationship = 1;
                    profileUser.followStatus = 2;
                } else {
                    profileUser.followStatus = 1;
                }
            } else {
                profileUser.followStatus = 0;
            }
            updateBottomButtons();
            headerView.bindFollowState(profileUser, isFromMatchSource(), true);
        }
    }

    /**
     * After the profile guide, your own header is redrawn from KwaiApp.ME with the current moment
     * count.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdate(UserBatch batch) {
        LogManager.logInfo(TAG, "onProfileUpdate");
        if (batch != null && batch.guideShown) {
            if (isSelfProfile() && headerView != null) {
                headerView.setData(KwaiApp.ME, totalCount, isFromMatchSource(), headerClickListener);
            }
        }
    }

    /**
     * Matches when the key equals MomentStore.buildKey for this source type and user; it then
     * loads the next page and writes the result back to the store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnMomentMoreEvent(StringHolder holder) {
        LogManager.logDebug(TAG, "OnMomentMoreEvent->" + holder.text);
        if (holder != null && holder.text.equals(MomentStore.buildKey(momentClickListener.getSourceType(), userId))) {
            loadData(false, true);
        }
    }

    /**
     * Redraws the liked moment's cell when the event is flagged not visible or this fragment is
     * not resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLikeEvent(FlagState state) {
        if (state != null && (!state.visible || !isResumed())) {
            LogManager.logDebug(TAG, "onMomentLikeEvent->" + state.text + "," + state.selected);
            momentAdapter.notifyItemById(state.text);
        }
    }

    /**
     * Set by OnSlideEndEvent and consumed by the next onScrolled; a position of -1 means no jump
     * is pending.
     */
    private boolean hasPendingScroll = false;
    private int pendingScrollPosition = -1;

    /**
     * pair.end must equal this screen's source type, and pair.start is a moment index. newPos adds
     * 1 for the header; the list jumps only when that position is off screen, and position 2
     * becomes 1. Example: start 10 gives 11, and with 3..8 visible the list scrolls to 11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSlideEndEvent(IntPair pair) {
        if (pair != null && pair.end == momentClickListener.getSourceType()) {
            LogManager.logDebug(TAG, "OnSlideEndEvent->" + pair.end + "," + pair.start);
            if (pair.start < momentAdapter.getItemCount()) {
                try {
                    int firstPos = findFirstVisiblePosition();
                    int lastPos = findLastVisiblePosition();
                    int newPos = pair.start + 1;
                    LogManager.logInfo(TAG, "OnSlideEndEvent->" + firstPos + "," + lastPos + "," + newPos);
                    if (newPos < firstPos || newPos > lastPos) {
                        pendingScrollPosition = (newPos == 2 ? newPos - 1 : newPos);
                        recyclerView.scrollToPosition(pendingScrollPosition);
                        hasPendingScroll = true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Source type 3 for your own profile and 4 for others; it keys MomentStore, the slide screen
     * and the moment menus.
     */
    private SquareItemListener momentClickListener = new AbstractSquareItem() {

        @Override
        public int getSourceType() {
            return isSelfProfile() ? 3 : 4;
        }

        // Writes the current list and its has-more flag to MomentStore, then opens SVSlideActivity
        // with a scale-up animation starting from the tapped cell's window position and size.
        @Override
        public void onMomentViewClick(Moment moment, View view) {
            MomentStore.getInstance().updateMoments(momentAdapter.getList(), getSourceType(), userId, !hasNoMoreCursor());
            int[] location = new int[2];
            view.getLocationInWindow(location);
            int width = view.getWidth();
            int height = view.getHeight();
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, location[0], location[1], width, height);
            SVSlideActivity.startSlide(getContext(), moment, getSourceType(), userId, options);
        }

        // Opens the moment menu, which offers different actions on your own profile.
        @Override
        public void onMomentDislike(Moment moment) {
            matchHelper.showMomentMore(getActivity(), moment, isSelfProfile(), getSourceType());
        }

        // Estimates the list area below the header: the measured header height, or 232dp before
        // measurement, plus 60dp for the bottom button or 94dp for the action bar, minus the title
        // top, never less than 200dp. Example: root 1920px, header 700px, bottom button 180px at
        // 3x density, title top 75px gives 965px.
        @Override
        public int getListPosition() {
            int headHeight = 0;
            if (headerView != null && headerView.getMeasuredHeight() > 0) {
                if (bottomView.getVisibility() == View.VISIBLE) {
                    headHeight = headerView.getMeasuredHeight() + ScreenUtils.dpToPx(60f);
                } else if (actionLayout.getVisibility() == View.VISIBLE) {
                    headHeight = headerView.getMeasuredHeight() + ScreenUtils.dpToPx(94f);
                } else {
                    headHeight = headerView.getMeasuredHeight();
                }
            } else {
                if (bottomView.getVisibility() == View.VISIBLE) {
                    headHeight = ScreenUtils.dpToPx(232f) + ScreenUtils.dpToPx(60f);
                } else if (actionLayout.getVisibility() == View.VISIBLE) {
                    headHeight = ScreenUtils.dpToPx(232f) + ScreenUtils.dpToPx(94f);
                } else {
                    headHeight = ScreenUtils.dpToPx(232f);
                }
            }
            int listHeight = rootView.getMeasuredHeight() - headHeight - CommonTitleBar.getTitleTop();
            return (listHeight < ScreenUtils.dpToPx(200f) ? ScreenUtils.dpToPx(200f) : listHeight);
        }
    };
}
