/*
 * Runs the cover guide overlay on the home screen. It fades the overlay in, puts the activity into
 * guide mode and offers two buttons: one hides the guide and resets the home cards, the other asks
 * the home view for block state 1. Below them, a horizontal list of muted, looping clips scrolls
 * by itself and ignores touches. startScroll drives that scroll with an animator that restarts
 * itself while the overlay is visible; hide and onUnbind stop it and release the players held by
 * the adapter.
 */
package com.valtalix.android.kinder.home.presenter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.PresenterBase;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.HomeView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.im.PresenterArgs;
import com.valtalix.android.kinder.utils.ActivityUtils;
import com.valtalix.android.kinder.utils.DisposableUtils;
import com.velbeno.utility.ViewAnimations.SimpleAnimatorListener;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.recycler.RecyclerItemInfo;
import com.valtalix.android.kinder.widget.recycler.PresenterRecyclerAdapter;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.valtalix.android.kinder.widget.recycler.SpaceItemDecoration;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.InflateUtils;
import com.velbeno.utility.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class HomeGuidePresenter extends PresenterBase {

    /**
     * Click subscriptions for the two buttons, disposed before each new subscription and in
     * onUnbind.
     */
    private Disposable showSub;
    private Disposable guideClickSub;
    /**
     * Auto-scroll animator, created afresh for every 4 s pass.
     */
    private ValueAnimator animator;

    @BindView(R.id.layout_home_guide)
    View mContainer;
    @BindView(R.id.tv_home_guide_look)
    View mTvLook;
    @BindView(R.id.tv_home_guide_btn)
    View mGuideBtn;
    @BindView(R.id.rv_home_guide_videos)
    RecyclerView mVideoRv;

    /**
     * Clips cycled by the list; getVideoUrl wraps any position onto these five entries.
     */
    public static final String[] videoUrls = new String[]{
            "http://js2.a.yximgs.com/bs2/courseHead/IMB_7zqkfn.MP4",
            "http://js2.a.yximgs.com/bs2/courseHead/IMB_BTGtSx.MP4",
            "http://js2.a.yximgs.com/bs2/courseHead/IMB_cHx7h7.MP4",
            "http://js2.a.yximgs.com/bs2/courseHead/IMB_MDRshw.MP4",
            "http://js2.a.yximgs.com/bs2/courseHead/IMB_Yvp4OA.MP4"};

    private LinearLayoutManager layoutManager;
    private GuideVideoAdapter adapter;
    /**
     * Pixels to scroll in each pass (200 dp) and pixels already scrolled in the current pass.
     * scrollBy only takes deltas, so scrolled turns the animated total into per-frame steps.
     */
    private int scrollDistance;
    private int scrolled;

    /**
     * Home screen that receives the button actions; it must be set before the look-later button is
     * clicked.
     */
    HomeView view;

    @Override
    protected void onBind() {
        super.onBind();

        // Guide mode is entered here and left again in hide.
        ActivityUtils.enterGuideMode(getActivity());
        EventLogger.setCurrentPage("COVER_GUIDE");

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mContainer.startAnimation(animation);
        ViewUtils.show(mContainer);
        if (mTvLook != null) {
            if (showSub != null) {
                showSub.dispose();
                showSub = null;
            }
            if (mTvLook.getVisibility() == View.VISIBLE) {
                // throttleFirst keeps only the first click in each second.
                showSub = RxView.clicks(mTvLook).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->{
                    this.hide();
                    view.resetCards();
                    EventLogger.logClick("CLICK_COVER_GUIDE_LATTER", "page", "COVER_GUIDE");
                });
            }
        }
        if (mGuideBtn != null) {
            if (guideClickSub != null) {
                guideClickSub.dispose();
                guideClickSub = null;
            }
            if (mGuideBtn.getVisibility() == View.VISIBLE) {
                guideClickSub = RxView.clicks(mGuideBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(o ->{
                    if (view != null) {
                        view.showBlockState(1);
                    }
                    EventLogger.logClick("CLICK_COVER_GUIDE_ADD", "page", "COVER_GUIDE");
                });
            }
        }

        int spacing = ScreenUtils.dpToPx(getContext(), 8);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mVideoRv.setLayoutManager(layoutManager);
        mVideoRv.addItemDecoration(new SpaceItemDecoration(0, spacing, spacing, spacing));
        adapter = new GuideVideoAdapter();
        mVideoRv.setAdapter(adapter);
        // Consuming every touch stops the user from scrolling the list, so only the animator moves
        // it.
        mVideoRv.setOnTouchListener((v, event) -> true);
        scrollDistance = ScreenUtils.dpToPx(getContext(), 200);
        mVideoRv.postDelayed(() -> startScroll(), 500);
    }

    /**
     * Each pass scrolls the list forward by scrollDistance over 4 s at constant speed, and its end
     * listener starts the next pass. cancel also triggers that listener, so the isShowing check is
     * what stops the chain once the container is no longer visible.
     */
    private void startScroll() {
        if (isShowing()) {
            scrolled = 0;
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addUpdateListener(valueAnimator ->{
                float fraction = (float) valueAnimator.getAnimatedValue();
                // With scrollDistance 600 px, a frame at fraction 0.5 gives scroll 300; if the
                // previous frame reached 280, scrollBy moves 20 px. At fraction 1, scrolled is
                // reset to 0 for the next pass.
                int scroll = (int) (scrollDistance * fraction);
                mVideoRv.scrollBy(scroll - scrolled, 0);
                scrolled = fraction == 1f ? 0 : scroll;
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(4000);
            animator.start();
            // Keeps scrolling the video list for as long as the guide is shown
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    HomeGuidePresenter.this.startScroll();
                }
            });
        }
    }

    /**
     * Reverses onBind: fades out and hides the overlay, switches the page back, stops the scroll,
     * leaves guide mode and releases the video players.
     */
    public void hide() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mContainer.startAnimation(animation);
        ViewUtils.hide(mContainer);
        EventLogger.setCurrentPage("TAB_MATCH");
        if (animator != null) {
            animator.cancel();
        }
        ActivityUtils.exitGuideMode(getActivity());
        if (adapter != null) {
            adapter.releaseHolders();
        }
    }

    public void pause() {
        if (isShowing() && animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    public void resume() {
        if (isShowing() && animator != null && animator.isRunning()) {
            animator.resume();
        }
    }

    public boolean isShowing() {
        return mContainer != null && mContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // Listeners are removed first so that cancelling does not fire the end listener and start
        // a new pass.
        if (animator != null && animator.isRunning()) {
            animator.removeAllListeners();
            animator.cancel();
        }
        DisposableUtils.dispose(showSub);
        DisposableUtils.dispose(guideClickSub);
        if (adapter != null) {
            adapter.releaseHolders();
        }
    }

    /**
     * Reports Integer.MAX_VALUE items, all of one view type, so the auto-scroll never reaches the
     * end. Each item gets a new VideoPresenter, and its clip is chosen by position modulo the
     * length of videoUrls.
     */
    public class GuideVideoAdapter extends PresenterRecyclerAdapter {

        public Object getExtra(RecyclerItemInfo.Holder holder) {
            return createArgs(holder);
        }

        @Override
        @Nullable
        public Object getItem(int position) {
            return getVideoUrl(position);
        }

        @Nullable
        public String getVideoUrl(int position) {
            // Position 7 maps to index 2.
            position = position % videoUrls.length;
            return videoUrls[position];
        }

        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            return InflateUtils.inflate(parent, R.layout.home_guide_item);
        }

        @Override
        protected RecyclerPresenter createBinder(int viewType) {
            return new VideoPresenter();
        }

        public PresenterArgs createArgs(RecyclerItemInfo.Holder holder) {
            return null;
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Plays one clip muted and looping, cached under the MD5 hex of its URL, and stops and
     * releases the player on unbind. Nothing plays when videoUrl is empty.
     */
    public class VideoPresenter extends RecyclerPresenter {

        @BindView(R.id.guide_item_video)
        CardVideoPlayerView playerView;

        String videoUrl;

        @Override
        protected void onBind() {
            if (!StringUtils.isEmpty((CharSequence) videoUrl)) {
                playerView.setAudioEnabled(false);
                playerView.setLooping(true);
                String cacheKey = Md5Util.md5Hex(videoUrl);
                playerView.playUrl(videoUrl, "", cacheKey);
            }
        }

        @Override
        protected void onUnbind() {
            super.onUnbind();
            if (playerView != null) {
                playerView.stop();
                playerView.release();
            }
        }
    }
}
