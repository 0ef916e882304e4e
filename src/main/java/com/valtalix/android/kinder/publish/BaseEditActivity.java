/*
 * Abstract base for the publish edit screens: it binds views, wires the next and back buttons,
 * hosts a slide-up music-import panel and a song list, and takes a chosen song through download
 * before passing it to the subclass. A song comes from the SongFragment callback or from
 * loadRandomMusic and goes to onSongSelected. A downloaded song is applied at once; otherwise it
 * is kept in selectedSong until a matching MultiDownloadEvent arrives. Subclasses supply the
 * next-step action, back handling, song clearing and song-list preparation. onBackPressed closes
 * the topmost open panel first.
 */
package com.valtalix.android.kinder.publish;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.helper.fragment.FragmentHelper;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.music.ImportMusicFragment;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.publish.events.MomentEventConstants;
import com.valtalix.android.kinder.publish.manager.MusicDownloadHelper;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.song.SongFragment;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.text.MarqueeText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseEditActivity extends BaseActivity {

    private Unbinder unbinder;
    /**
     * The song waiting for its download; null when no download is pending.
     */
    private SongModel selectedSong;

    @BindView(R.id.iv_back)
    View mBackIv;

    @BindView(R.id.tv_music_name)
    MarqueeText mTvMusicName;

    @BindView(R.id.fragment_container)
    View mFragmentContainer;

    @BindView(R.id.bottom_container)
    View mBottomContainer;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.next_step_tv)
    TextView mNextTv;

    /**
     * Read from the holder when the activity is constructed, so the holder must be filled before
     * this screen is created.
     */
    protected int editType = PhotoMoviePublishHolder.getInstance().index;

    protected FragmentHelper fragmentSwitcher;
    protected SongFragment songFragment;
    protected ImportMusicFragment musicFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        StatusBarUtils.setTransparent(this, null);
        StatusBarUtils.setDarkText(this);

        unbinder = ButterKnife.bind(this);

        bindClicks();
        initFragments();
    }

    private void bindClicks() {
        ClickUtils.setClickListener(mNextTv, v -> {
            LogManager.logDebug(logTag, "mNextTv click->"+isFinishing());
            // Clicks are ignored while the activity is finishing, so a late tap does not run the
            // next step again.
            if (!isFinishing()){
                setupNotchScreen();
            }
        });
        ClickUtils.setClickListener(mBackIv, v -> {
            onBack();
        });
    }

    protected abstract void setupNotchScreen();
    protected abstract void onBack();

    /**
     * The container starts hidden, and only the import-music fragment is created here; showMusic
     * reveals it.
     */
    private void initFragments() {
        ViewUtils.hide(mFragmentContainer);
        fragmentSwitcher = new FragmentHelper(R.id.fragment_container, getSupportFragmentManager());
        musicFragment = fragmentSwitcher.createFragment(ImportMusicFragment.class);
        musicFragment.setType(editType);
        fragmentSwitcher.addFragment(ImportMusicFragment.class, musicFragment);
    }

    @OnClick(R.id.music_container)
    public void showMusic() {
        ViewUtils.hide(mBottomContainer);
        ViewUtils.show(mFragmentContainer);
        fragmentSwitcher.showFragment(ImportMusicFragment.class, true, R.anim.bottom_in_anim, R.anim.bottom_out_anim);
        EventLogger.logEvent("CLICK_TALK_EDIT_MUSIC", getPageParams());
    }

    @OnClick({R.id.fragment_container})
    public void onFragmentContainerClick(View view) {
        ViewUtils.show(mBottomContainer);
        ViewUtils.hide(mFragmentContainer);
        fragmentSwitcher.hideAllFragments(R.anim.bottom_in_anim, R.anim.bottom_out_anim);
    }

    /**
     * Shows the loading view and asks for a random song. The 8 s timer fires whatever the outcome:
     * if a download is still pending then, selectedSong is cleared, so its later download event is
     * ignored.
     */
    protected void loadRandomMusic() {
        showLoading2();
        KwaiApp.getKinderService().getRandomMusic()
                .map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    if (response == null || response.musicInfo == null) {
                        hideLoading2();
                    } else {
                        onSongSelected(response.musicInfo);
                    }
                }, throwable -> {
                    hideLoading2();
                });
        getLoadingView().postDelayed(() -> {
            selectedSong = null;
            hideLoading2();
        }, 8000);
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    /**
     * ensureDownloaded returning true means the file is ready now. Otherwise the song is kept and
     * applied when the download event arrives.
     */
    protected void onSongSelected(SongModel model) {
        boolean downloaded = MusicDownloadHelper.getInstance().ensureDownloaded(model.createEntity());
        if (downloaded) {
            hideLoading2();
            if (musicFragment != null) {
                musicFragment.afterChooseLibrary(model);
            }
            onMusicApplied(model);
        } else {
            this.showLoading2();
            selectedSong = model;
        }
    }

    public abstract void onMusicApplied(SongModel model);

    public abstract void onMusicSelected(SongModel model);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDownloadEvent(MultiDownloadEvent event) {
        // Only download type 6 with a non-zero state and a matching download id is handled.
        // State 1 applies the song, and any other non-zero state just drops it.
        if (selectedSong != null && 6 == event.mDownloadType && event.mDownloadState != 0
                && selectedSong.getDownloadId().equals(event.mDownloadId)) {
            if (1 == event.mDownloadState) {
                if (musicFragment != null) {
                    musicFragment.afterChooseLibrary(selectedSong);
                }
                onMusicApplied(selectedSong);
            }
            // The loading view is hidden and the pending song cleared for success and failure
            // states alike.
            hideLoading2();
            selectedSong = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(MomentEventConstants event) {
        finish();
    }

    protected void setMusicName(String name) {
        if (TextUtils.isEmpty(name)) {
            mTvMusicName.setText(getString(R.string.music));
        } else {
            mTvMusicName.setText(name);
        }
    }

    /**
     * prepareSongFragment runs first. The first call adds a new SongFragment to
     * fragment_music_container, and later calls show the same instance again.
     */
    public void showSongFragment() {
        prepareSongFragment();
        if (songFragment == null) {
            songFragment = new SongFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .add(R.id.fragment_music_container, songFragment, "songFragment").commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .show(songFragment)
                    .commitAllowingStateLoss();
        }
        // The callback is replaced on every call, so it always points at this activity.
        songFragment.setCallback(new SongFragment.SongFragmentCallback() {
            @Override
            public void onSongSelected(SongModel model, String sourcePage) {
                BaseEditActivity.this.onSongSelected(model);
            }

            @Override
            public boolean isPublishMode() {
                return true;
            }

            @Override
            public boolean isFullScreen() {
                return true;
            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onDismissing() {
                // Dismissing the song list clears the song through the subclass.
                BaseEditActivity.this.onSongCleared();
            }

            @Override
            public String getSource() {
                return "post_talk";
            }
        });
        // Runs the add or show at once. An IllegalStateException, as when the manager is already
        // executing transactions, is logged instead of crashing.
        try {
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            LogManager.logException(logTag, "showSongFragment->" + e, e);
        }
    }

    protected abstract void onSongCleared();

    /**
     * 很多界面可能在某些时候会有个弹出式容器，这里对一些关闭行为做集中拦截处理
     */
    @Override
    public void onBackPressed() {
        // Order of checks: the visible song list first, then the open music panel, then the
        // subclass back action.
        if (songFragment != null && songFragment.isVisible()) {
            songFragment.dismiss();
        } else if (mFragmentContainer != null && mFragmentContainer.getVisibility() == View.VISIBLE) {
            onFragmentContainerClick(mFragmentContainer);
        } else {
            onBack();
        }
    }

    protected abstract void prepareSongFragment();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is null if onCreate never reached the bind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    protected String getPageName() {
        return "TALK_EDIT";
    }

    @Override
    protected Bundle getPageParams() {
        // Adds the holder's type under "source" and its name under "type" to the base page params.
        Bundle params = super.getPageParams();
        params.putInt("source", PhotoMoviePublishHolder.getInstance().type);
        params.putString("type", PhotoMoviePublishHolder.getInstance().name);
        return params;
    }
}
