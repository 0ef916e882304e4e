package com.valtalix.android.kinder.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.upload.UploadStore;
import com.valtalix.android.kinder.home.presenter.HomeGuidePresenter;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.utils.hash.Md5Util;
import com.valtalix.android.kinder.widget.recycler.PresenterRecyclerAdapter;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.plugin.media.player.CardVideoPlayerView;
import com.velbeno.utility.InflateUtils;

/**
 * Cover guide shown after login while HomeStore.upVideoGuide asks for it: sample card videos to
 * swipe through, "upload" to pick one's own cover video from here, and "later" to mark the guide
 * seen and go on to the main tabs with the launch flag handed on.
 */
public class LoginCoverActivity extends BaseActivity {

    private RecyclerView mVideoRv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_cover);
        mVideoRv = findViewById(R.id.rv_cover_videos);
        mVideoRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(mVideoRv);
        mVideoRv.setAdapter(new CoverVideoAdapter());
        findViewById(R.id.tv_cover_later).setOnClickListener(v -> openMain());
        findViewById(R.id.tv_cover_add).setOnClickListener(v -> UploadStore.getInstance().showUploadChoice(this, 1));
    }

    @Override
    protected String getPageName() {
        return "COVER_GUIDE";
    }

    private void openMain() {
        HomeStore.getInstance().upVideoGuide.set(false);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("flag", getIntent().getIntExtra("flag", 5));
        startActivity(intent);
        finish();
    }

    /**
     * Endless row of the guide videos; each item gets its adapter position.
     */
    class CoverVideoAdapter extends PresenterRecyclerAdapter {

        @Override
        @Nullable
        public Object getItem(int position) {
            return position;
        }

        @Override
        protected View createItemView(ViewGroup parent, int viewType) {
            return InflateUtils.inflate(parent, R.layout.home_guide_item);
        }

        @Override
        protected RecyclerPresenter createBinder(int viewType) {
            return new VideoPresenter();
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
     * Plays the guide video of its position, muted and looping, and releases it when unbound.
     */
    public static class VideoPresenter extends RecyclerPresenter {

        Integer position;
        private CardVideoPlayerView playerView;

        @Override
        protected void onBind() {
            if (position == null) {
                return;
            }
            String url = HomeGuidePresenter.videoUrls[position % HomeGuidePresenter.videoUrls.length];
            playerView = getView().findViewById(R.id.guide_item_video);
            playerView.setAudioEnabled(false);
            playerView.setLooping(true);
            playerView.playUrl(url, "", Md5Util.md5Hex(url));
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
