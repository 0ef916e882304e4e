/*
 * Lists one user's synced items in a three-column grid, loaded in pages of 18 by a string cursor.
 * open() passes the user id, nickname and a starting count. A missing id means the signed-in user,
 * whose list first shows the cached page from MomentStore and whose requests send "0" as uid.
 * loadData serves both the first page and load-more, guarded by the loading flag, and drags near
 * the end of the grid trigger load-more. The signed-in user's settings menu can turn the sync off;
 * an unbind event for the shown user, or error code 7, closes the page.
 */
package com.valtalix.android.kinder.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.function.ResponseMapper;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.business2.video.VideoPlayActivity;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.message.photo.PhotoPreviewActivity;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.model.response.MomentResponse;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.ui.MomentItemAdapter;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DialogBuilder;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.KinderEmptyView;
import com.valtalix.android.kinder.widget.cover.MenuDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserKwaiListActivity extends SwipeBackActivity {

    private String userId;
    private String nick;
    /**
     * Count shown in the subtitle: it starts from the intent extra and is replaced by
     * totalKwaiSyncCount from a cached or first page.
     */
    private int totalCount;

    @BindView(R.id.nav_name)
    TextView mTitleName;

    @BindView(R.id.nav_moment_desc)
    TextView mTitleDesc;

    @BindView(R.id.nav_btn_more)
    View mSettingBtn;

    @BindView(R.id.nav_back_btn)
    View mBackBtn;

    @BindView(R.id.rv_kwai_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.layout_empty)
    KinderEmptyView emptyView;

    @BindView(R.id.loading_pb_view)
    View mLoadingView;

    private MomentItemAdapter kwaiAdapter;
    private GridLayoutManager layoutManager;

    /**
     * Blocks overlapping requests; both result callbacks clear it.
     */
    private boolean loading;
    /**
     * "0" for a first page; a response returning "-1" stops load-more.
     */
    private String nextCursor;


    /**
     * A null context does nothing. The count goes under the "number" extra, which onCreate reads
     * as 0 when absent.
     */
    public static void open(Context context, String userId, String nick, int totalCount) {
        if (context != null) {
            Logger.info("UserKwaiListActivity", "show->" + userId + "," + nick);

            Intent intent = new Intent(context, UserKwaiListActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("nick", nick);
            intent.putExtra("number", totalCount);
            context.startActivity(intent);
        }
    }

    @Override
    protected String getPageName() {
        if (TextUtils.equals(userId, KwaiApp.ME.getId())) {
            return "MY_KWAI";
        } else {
            return "OTHER_KWAI";
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_kwai_list);

        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.adjustStatusBar(this);

        ButterKnife.bind(this);

        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
            nick = getIntent().getStringExtra("nick");
            totalCount = getIntent().getIntExtra("number", 0);
        }

        // No user id means the signed-in user; a null nickname becomes empty so the title never
        // shows "null".
        if (TextUtils.isEmpty(userId)) {
            userId = KwaiApp.ME.getId();
        }
        if (nick == null) {
            nick = "";
        }

        setupViews();
        setupRecycler();

        // The own list shows its cached first page before refreshing; other users' lists load
        // straight from the network.
        if (TextUtils.equals(userId, KwaiApp.ME.getId())) {
            loadCachedData();
        } else {
            loadData(false);
        }
    }

    private void setupViews() {
        ClickUtils.setClickListener(mBackBtn, view -> finish());
        ClickUtils.setClickListener(mSettingBtn, view -> showSettingMenu());
        mTitleName.getPaint().setFakeBoldText(true);

        // The settings button stays only on the own list, since its single entry turns the sync
        // off; other lists get a title built from the nickname and their own empty text.
        if (KwaiApp.ME.getId().equals(userId)) {
            mTitleName.setText(R.string.kwai_list_title_mine);
            emptyView.setEmptyContent(R.drawable.feed_icon_post_null, R.string.kwai_list_null);
        } else {
            mTitleName.setText(nick + getString(R.string.kwai_list_title));
            ViewVisibilityUtils.hide(mSettingBtn);
            emptyView.setEmptyContent(R.drawable.feed_icon_post_null, R.string.kwai_list_null_other);
        }

        mTitleDesc.setText(getString(R.string.kwai_list_desc, totalCount));
    }

    private void setupRecycler() {
        int space = DisplayUtils.dpToPx(1f);
        // Three columns share the screen width minus two 1dp gaps; e.g. a 1080px screen with 3px
        // gaps gives (1080 - 6) / 3 = 358px per item.
        int width = (DisplayUtils.getScreenWidth() - space * 2) / 3;
        kwaiAdapter = new MomentItemAdapter(this, width, 1);

        layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);

        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(space, 3, DisplayUtils.dpToPx(8f));
        mRecyclerView.addItemDecoration(itemDecoration);

        mRecyclerView.setAdapter(kwaiAdapter);
        mRecyclerView.setItemAnimator(null);

        mRecyclerView.addOnScrollListener(scrollListener);

        kwaiAdapter.setOnItemClickListener(new MomentItemAdapter.OnMomentClickListener() {
            @Override
            public void onImagesClick(List<String> imgs, int position, View view) {
                // open preview popup activity
                PhotoPreviewActivity.startPreview(UserKwaiListActivity.this, imgs, position, view, 1, 0);
            }

            @Override
            public void onMomentItemClick(Moment moment, int position, View itemView) {
                // Taps open full-screen playback with no result callback, passing the item's
                // position.
                VideoPlayActivity.start(UserKwaiListActivity.this, null, moment, position, itemView);
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        // Load-more is checked only when a drag starts, since onScrolled is empty; a fling that
        // ends at the bottom pages nothing until the next drag.
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.debug("UserKwaiListActivity", "onScrollStateChanged->" + newState);
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                tryLoadMore();
            }
        }

        // Loads more when the last visible item is among the final three; e.g. with 18 items,
        // positions 15 to 17 qualify. Laid-out children and items are both required, so an empty
        // grid never pages.
        protected void tryLoadMore() {
            if (layoutManager.getChildCount() > 0
                    && hasItems()) {
                int itemCount = kwaiAdapter.getItemCount();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                Logger.debug("UserKwaiListActivity", "tryToLoadMore->" + itemCount + "," + lastVisiblePosition);
                if (lastVisiblePosition >= itemCount - 3) {
                    loadData(true);
                }
            }
        }

        private boolean hasItems() {
            return kwaiAdapter != null && kwaiAdapter.getItemCount() > 0;
        }
    };

    /**
     * Shows the stored first page with its total at once, then always refreshes from the start;
     * that refresh resets the cursor to "0" whatever the cached one was.
     */
    private void loadCachedData() {
        MomentResponse response = MomentStore.getInstance().getCachedMoments();
        if (response != null && response.momentInfos != null) {
            nextCursor = response.nextCursor;
            totalCount = response.totalKwaiSyncCount;
            mTitleDesc.setText(getString(R.string.kwai_list_desc, totalCount));

            kwaiAdapter.updateMoments(response.momentInfos, true);
        }

        loadData(false);
    }

    /**
     * more false restarts at cursor "0"; more true continues from nextCursor and stops once it is
     * "-1". Calls made while a request runs are dropped.
     */
    private void loadData(boolean more) {
        Logger.info("UserKwaiListActivity", "loadData->" + more);

        if (!loading) {
            if (!more || !TextUtils.equals(nextCursor, "-1")) {
                loading = true;

                if (!more) {
                    nextCursor = "0";
                }
                // The request sends uid, the cursor, 1 for a first page or 0 for more, and a page
                // size of 18.
                String uid = userId;
                if (TextUtils.equals(KwaiApp.ME.getId(), uid)) {
                    uid = "0";
                }
                // 当前用户的时候传0
                KwaiApp.getKinderService()
                        .kwaiList(uid, nextCursor, more ? 0 : 1, 18)
                        .map(new ResponseMapper<>())
                        .subscribe(response -> {
                            nextCursor = response.nextCursor;
                            // Only a first page updates the total. For the own list, that page is
                            // saved to the store as the cache, and a total that differs from the
                            // home card's kwaiCnt triggers a reload of the user info.
                            if (!more) {
                                totalCount = response.totalKwaiSyncCount;
                                mTitleDesc.setText(getString(R.string.kwai_list_desc, totalCount));

                                // 检查登录用户的快手数量
                                if (KwaiApp.ME.getId().equals(userId) && totalCount > 0) {
                                    int count = HomeCardStore.getInstance().getMyFeedItem().kwaiCnt;
                                    if (totalCount != count) {
                                        HomeCardStore.getInstance().getMyUserInfo(null, true);
                                    }
                                }

                                if (KwaiApp.ME.getId().equals(userId)) {
                                    MomentStore.getInstance().saveMomentResponse(response);
                                }
                            }

                            Logger.info("UserKwaiListActivity", "loadData success");
                            // The second argument is true only for a first page. The empty view
                            // follows the adapter's item count after the update, so a failed load
                            // leaves it unchanged.
                            kwaiAdapter.updateMoments(response.momentInfos, more ? false : true);
                            if (kwaiAdapter.getItemCount() == 0) {
                                ViewVisibilityUtils.show(emptyView);
                            } else {
                                ViewVisibilityUtils.hide(emptyView);
                            }

                            loading = false;
                        }, throwable -> {
                            Logger.error("UserKwaiListActivity", "loadData error->" + throwable);
                            loading = false;

                            // Error code 7 goes to the shared exception handler and closes the
                            // page; other errors keep it open with a failure message.
                            if (ErrorHandler.getErrorCode(throwable) == 7) {
                                ExceptionHandler.handleException(throwable, true);
                                finish();
                            } else {
                                ExceptionHandler.showErrorRes(throwable, R.string.kwai_list_failed);
                            }
                        });
            }
        }
    }

    /**
     * The menu has a single entry, so any selection opens the close confirmation.
     */
    private void showSettingMenu() {
        List<String> items = new ArrayList<>(5);
        items.add(getString(R.string.kwai_list_close));
        MenuDialog.show(this, null, items, (position, title, checked) -> showCloseDialog());
    }

    /**
     * On confirmation the sync is turned off through KwaiBindManager. Success closes the list and
     * logs an event, while failure shows a message and keeps the page open.
     */
    private void showCloseDialog() {
        DialogBuilder.create(this)
                .setTitle(R.string.kwai_list_close_title)
                .setMessage(R.string.kwai_list_close_desc)
                .setPositiveButton(R.string.ok)
                .setButtonListener((dialog, which) -> {
                    KwaiBindManager.getInstance().closeKwaiSync(new LiveCallback() {
                        @Override
                        public void onResult(Object rspData) {
                            finish();

                            EventLogger.logEvent("KWAI_WORK_UNSHOW");
                        }

                        @Override
                        public void onError(Throwable t) {
                            ExceptionHandler.showErrorRes(t, R.string.kwai_list_close_fail);
                        }
                    });
                })
                .setNegativeButton(R.string.cancel)
                .setButtonListener(null)
                .show();
    }


    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * Closes the list when the broadcast id equals the shown user's id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder event) {
        if (event != null && !TextUtils.isEmpty(event.text)) {
            Logger.info("UserKwaiListActivity", "onUnbindEvent->" + event.text);
            if (TextUtils.equals(event.text, userId)) {
                finish();
            }
        }
    }

    /**
     * Returns the resolved id, which is the signed-in user's id when none was passed.
     */
    public String getListUserId() {
        return userId;
    }
}
