/*
 * Shows the user's own card: a playable head video when the cached feed item has one, otherwise an
 * empty view whose button starts an upload. After ButterKnife binds the views, a delayed task
 * records the card's measured height in a static shared through CardView. It then renders from the
 * item cached in HomeCardStore and renders again once a fresh user-info fetch succeeds. Lifecycle
 * callbacks pause, stop, restart and release the card's playback. A main-thread UserBatch event
 * can also trigger a re-render.
 */
package com.valtalix.android.kinder.business.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.home.presenter.CardView;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.model.holder.UserBatch;
import com.valtalix.android.kinder.setting.activity.SettingActivity;
import com.valtalix.android.kinder.utils.ActivityUtils;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCardActivity extends BaseActivity implements View.OnClickListener, CardView.OnCardActionListener {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.card_mine)
    CardView mCardView;
    @BindView(R.id.loading_pb_view)
    View mLoadingView;
    @BindView(R.id.layout_mine_empty)
    View mEmptyView;
    @BindView(R.id.layout_empty_btn)
    View mEmptyBtn;
    Unbinder butterKnifeUnbinder;

    private HomeCardStore feedStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_mine);
        butterKnifeUnbinder = ButterKnife.bind(this);
        ActivityUtils.initStatusBar(this, null);
        ActivityUtils.applyStatusBarStyle(this);
        initViews();

        // The store is a shared singleton, so the cached "my" feed item read later may already be
        // filled in by other screens.
        feedStore = HomeCardStore.getInstance();
        // Runs 200 ms after creation rather than immediately. The isFinishing check keeps a closed
        // activity from touching its views or starting a fetch.
        mCardView.postDelayed(() -> {
            if (!isFinishing()) {
                if (mCardView.getMeasuredHeight() > 0) {
                    int contentHeight = mCardView.getMeasuredHeight();
                    // Keeps the smallest positive height seen across instances. For example, if
                    // the static is 0 and the card measures 900, it becomes 900. A later 800
                    // lowers it to 800, while a later 1000 leaves it at 800.
                    if (CardView.sDefaultContentHeight == 0 || CardView.sDefaultContentHeight > contentHeight) {
                        CardView.sDefaultContentHeight = contentHeight;
                    }
                }
                // Renders from whatever is cached now, then again after a successful fetch. On
                // error nothing changes, so the cached render (or the unchanged layout) stays.
                showCardView();
                feedStore.getMyUserInfo(new DataCallback() {
                    @Override
                    public void onDataSuccess(Object o) {
                        showCardView();
                    }

                    @Override
                    public void onDataError(Throwable error) {

                    }
                }, true);
            }
        }, 200);
    }

    private void initViews() {
        mTitleBar.setTitle(getString(R.string.mine_title));
        mTitleBar.setLeftButton(R.drawable.k_nav_btn_setting, this);
        mTitleBar.setRightIcon(R.drawable.k_nav_btn_back_mirror, this);
        ClickUtils.setClickListener(mEmptyBtn, this);
        mCardView.setOnCardActionListener(1, this);
    }

    /**
     * Walks every link from the feed item to the URL string, so any null link or an empty URL
     * gives false. onResume uses this to decide whether to restart playback.
     */
    private boolean hasHeadVideo() {
        FeedItem feedItem = feedStore.getMyFeedItem();
        return !(null == feedItem
                || null == feedItem.userInfo
                || null == feedItem.userInfo.headVideo
                || null == feedItem.userInfo.headVideo.videoUrl
                || StringUtils.isEmpty((CharSequence) feedItem.userInfo.headVideo.videoUrl.getUrl()));
    }

    private void showCardView() {
        Log.debug("MyCardActivity", "showCardView");
        FeedItem feedItem = feedStore.getMyFeedItem();
        // Without a user, visibility is left exactly as the layout or a previous render set it.
        if (feedItem == null || feedItem.userInfo == null) {
            return;
        }

        // Binding and starting playback happen only in the video branch. The empty branch only
        // swaps visibility and leaves any earlier binding in place.
        if (feedItem.userInfo.headVideo != null && !StringUtils.isEmpty((CharSequence) feedItem.userInfo.headVideo.getVideoUrl())) {
            ViewUtils.show(mCardView);
            ViewUtils.hide(mEmptyView);
            mCardView.bindFeed(feedItem, true);
            mCardView.startPlay(false);
        } else {
            ViewUtils.hide(mCardView);
            ViewUtils.show(mEmptyView);
        }
    }

    @Override
    public void onClick(View view) {
        // Ids not listed here, including any other title-bar clicks, are ignored.
        switch (view.getId()) {
            case R.id.iv_title_left:
                SettingActivity.start(this);
                break;
            case R.id.iv_title_right:
                finish();
                break;
            case R.id.layout_empty_btn:
                openUpload();
                break;
        }
    }

    private void openEditPage() {
        startActivity(new Intent(this, MyCardEditActivity.class));
    }

    private void openUpload() {
        UploadStore.getInstance().startUpload(this, 5);
    }

    @Override
    public void onActionTriggered(boolean icon_triggered, int action) {
        // Action values other than 3 and 5 do nothing.
        if (action == 3) {
            openEditPage();
        } else if (action == 5) {
            openUpload();
        }
    }

    @Override
    public void onShareTriggered(boolean icon_triggered, String shareType) {
        feedStore.shareCard2("", this, 3);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileUpdate(UserBatch event) {
        Log.debug("MyCardActivity", "onProfileUpdate");
        if (event != null && event.guideShown) {
            showCardView();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback is paused in onPause, stopped in onStop and started again in onResume only when
        // a head video exists.
        if (mCardView != null) {
            mCardView.stopPlay();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCardView != null) {
            mCardView.pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCardView != null && hasHeadVideo()) {
            mCardView.startPlay(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release the player before unbinding, since unbinding clears mCardView.
        if (mCardView != null) {
            mCardView.release();
        }
        butterKnifeUnbinder.unbind();
    }

    @Override
    public void finish() {
        super.finish();
        // Overrides the closing transition for every finish, including the title bar's right icon.
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_left);
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    protected String getPageName() {
        return "TAB_MINE";
    }
}
