/*
 * Full-screen picker over the music categories. On entry it remembers the selected music and
 * player volume, clears the selection and sets the preview volume to 1. It loads the categories
 * from the network service and caches them; on failure it falls back to the cache, and without a
 * cache it shows an empty view with retry. The channels go to the MusicCategoryFragment in the
 * layout. Every exit path restores the remembered selection and volume and returns the chosen
 * music with save and delete flags as the activity result.
 */
package com.valtalix.android.kinder.camera.music;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BindingActivity;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.net.response.data.MusicCategoryData;
import com.valtalix.android.kinder.camera.widget.EmptyViewHolder;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ActivityUtils;
import com.valtalix.android.kinder.widget.viewpager.NoScrollViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicCategoryActivity extends BindingActivity {

    /**
     * Key used both to store fresh category data and to read it back when the request fails.
     */
    private static final String MUSICS_CHANNEL_CACHE_KEY = "musics_channel_cache_key";
    /**
     * 604800000 ms is seven days; the fetch time plus this is stored as the cache expiry.
     */
    public static final long CACHE_EXPIRED_DURATION = 604800000L;

    @BindView(R.id.ll_music_category_container)
    LinearLayout vMusicCategoryContainer;
    @BindView(R.id.iv_music_category_close)
    ImageView vClose;
    @BindView(R.id.tv_music_category_add_music)
    TextView vAddMusic;
    @BindView(R.id.view_pager)
    NoScrollViewPager vMusicCategoryViewPager;
    @BindView(R.id.iv_music_category_delete)
    ImageView vDelete;

    private EmptyViewHolder mM2UEmptyViewHolder;

    /**
     * Set by the delete button and cleared when a new music is picked; exit passes it on as
     * music_need_delete.
     */
    private boolean isDelete = false;
    /**
     * Chooses the MusicManager instance, getInstance(isEdit), that the entry music is read from
     * and that delete clears.
     */
    private boolean isEdit;
    /**
     * Music selected when the screen opened, or null; it decides the delete button's visibility
     * and what exit restores.
     */
    private MusicEntity mMusicEntity;
    /**
     * Player volume at entry, restored by exit and again by onDestroy.
     */
    private float mMusicVolume;

    private MusicCategoryFragment mMusicCategoryFragment;

    private List<MusicCategoryData.MusicChannel> mMusicChannels;

    @OnClick(R.id.iv_music_category_delete)
    public void musicDelete() {
        // The screen stays open; only the flag, the selection and the button change.
        isDelete = true;
        MusicManager.getInstance(isEdit).unSelectMusic();
        ViewUtils.hide(vDelete);
        ToastUtil.showToast("当前音乐已被清除");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicSelected(MusicSelectedEvent event) {
        // Events without a music entity are ignored and leave the screen open.
        if (event.mMusicEntity != null) {
            isDelete = false;
            exit(event.mMusicEntity, true);
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Called before super.onCreate so the window enters with the bottom animation.
        overridePendingTransition(R.anim.bottom_enter_anim, 0);
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which Android enforces.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Read before saveMusicInfo, which uses it to pick the MusicManager instance.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        saveMusicInfo();

        setContentView(R.layout.activity_music_category);
        ActivityUtils.setupWindow(this, null);
        ActivityUtils.setupStatusBar(this);
        // configEmptyView must run before requestMusicCategoryData and bindEvent, since both use
        // mM2UEmptyViewHolder.
        configEmptyView();
        requestMusicCategoryData();
        bindEvent();

        // The delete button is offered only when a music was selected on entry.
        vDelete.setVisibility(mMusicEntity == null ? View.GONE : View.VISIBLE);
        // Where hasHole is true, the container's top padding grows by the status bar height.
        if (KwaiApp.hasHole()) {
            vMusicCategoryContainer.setPadding(vMusicCategoryContainer.getPaddingLeft(), vMusicCategoryContainer.getPaddingTop() + ActivityUtils.getStatusBarHeight(KwaiApp.getAppContext()), vMusicCategoryContainer.getPaddingRight(), vMusicCategoryContainer.getPaddingBottom());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Preview playback follows the activity: resumed here and paused in onPause.
        MusicMediaPlayer.getInstance().resumeMusic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MusicMediaPlayer.getInstance().pauseMusic();
    }

    private void saveMusicInfo() {
        // Order matters: the selection is captured before unSelectMusic clears it, and the volume
        // is saved before being set to 1.
        mMusicEntity = MusicManager.getInstance(isEdit).getMusicEntity();
        MusicManager.getInstance(false).unSelectMusic();

        mMusicVolume = MusicMediaPlayer.getInstance().getMusicVolume();
        MusicMediaPlayer.getInstance().setMusicVolume(1);
        MusicManager.getInstance(false).resumeMusic();
    }

    @OnClick(R.id.iv_music_category_close)
    public void closeMusicCategory() {
        exit(mMusicEntity, false);
    }

    private void configEmptyView() {
        mM2UEmptyViewHolder = new EmptyViewHolder(mSelf, vMusicCategoryContainer, R.layout.include_empty_layout, R.id.tv_empty_retry_connect);
        showOrHideEmptyView(false);
    }

    private void bindEvent() {
        mM2UEmptyViewHolder.setOnRetryClickListener(view -> requestMusicCategoryData());
    }

    @SuppressLint("CheckResult")
    private void requestMusicCategoryData() {
        // Fetched on the io scheduler and handled on the main thread. The stream is composed with
        // bindUtilEvent(ON_DESTROY) from the base activity, and the empty view's retry calls this
        // method again.
        KwaiApp.getNewApiService().getMusicCategoryData()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                            handleMusicData(response.getData());
                            // Stored after rendering with an absolute expiry: a fetch at time T
                            // expires at T + 604800000.
                            CacheManager.getInstance().put(MUSICS_CHANNEL_CACHE_KEY, response.getData(), MusicCategoryData.class, System.currentTimeMillis() + CACHE_EXPIRED_DURATION);
                        }
                        , throwable -> {
                            throwable.printStackTrace();
                            // A failed request falls back to the cached copy.
                            handleCachedMusicCategoryData();
                        }
                );
    }

    private void handleCachedMusicCategoryData() {
        MusicCategoryData cacheResult = CacheManager.getInstance().get(MUSICS_CHANNEL_CACHE_KEY, MusicCategoryData.class);
        // Without cached data only the error toast and the empty view with its retry button
        // remain.
        if (cacheResult != null) {
            handleMusicData(cacheResult);
        } else {
            handleMusicError();
        }
    }

    private void handleMusicError() {
        ToastHelper.show("网络错误，请检查网络");
        showOrHideEmptyView(true);
    }

    private void handleMusicData(MusicCategoryData musicCategoryData) {
        mMusicChannels = musicCategoryData.getChannels();
        // An empty channel list shows the empty view but still passes the list to the fragment.
        showOrHideEmptyView(mMusicChannels.size() <= 0);
        initCategory(mMusicChannels);
    }

    private void initCategory(List<MusicCategoryData.MusicChannel> musicChannels) {
        // The fragment is declared in the layout, so it is looked up by id instead of being added
        // here.
        mMusicCategoryFragment = (MusicCategoryFragment) getSupportFragmentManager().findFragmentById(R.id.music_category_fragment);
        mMusicCategoryFragment.setCategories(musicChannels);
        mMusicCategoryFragment.setUserVisibleHint(true);
    }

    private void showOrHideEmptyView(boolean isShow) {
        if (isShow) {
            mM2UEmptyViewHolder.show();
        } else {
            mM2UEmptyViewHolder.hide();
        }
    }

    @Override
    public void onBackPressed() {
        exit(mMusicEntity, false);
    }

    /**
     * musicEntity is what goes back to the caller, while the selection is restored from
     * mMusicEntity: with no entry music the selection is cleared, otherwise the entry music is
     * reselected and the player disposed.
     */
    private void exit(MusicEntity musicEntity, boolean needSave) {
        if (mMusicEntity == null) {
            MusicManager.getInstance(false).unSelectMusic();
        } else {
            MusicManager.getInstance(false).selectMusic(mMusicEntity);
            MusicMediaPlayer.getInstance().dispose();
        }
        // The volume goes back to its entry value before the result is sent.
        MusicMediaPlayer.getInstance().setMusicVolume(mMusicVolume);


        // After delete, the selection is cleared again through the isEdit instance, after the
        // restore above.
        if (isDelete) {
            MusicManager.getInstance(isEdit).unSelectMusic();
        }

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // music_entity is the argument, music_need_save is true only for a picked music, and
        // music_need_delete mirrors isDelete.
        bundle.putParcelable("music_entity", musicEntity);
        bundle.putBoolean("music_need_save", needSave);
        bundle.putBoolean("music_need_delete", isDelete);
        intent.putExtras(bundle);
        mSelf.setResult(RESULT_OK, intent);
        mSelf.finish();

        // Called after finish so the closing uses the bottom exit animation.
        overridePendingTransition(0, R.anim.bottom_exit_anim);
    }

    @Override
    protected void onDestroy() {
        // Restores the volume again so it is reset even when the activity is destroyed without
        // passing through exit.
        MusicMediaPlayer.getInstance().setMusicVolume(mMusicVolume);
        super.onDestroy();
    }
}
