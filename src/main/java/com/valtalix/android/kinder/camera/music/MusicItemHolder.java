/*
 * Shows one music entry in a list cell and handles taps on it. When bound, the cell shows the
 * title in either the selected or the plain text view, the cover from the icon URL or a
 * placeholder, the selection ring, and a spinning loader while MusicDownloadHelper reports a
 * download in progress. On a tap, a selected item goes to the host's onMusicSelected. A default
 * item is applied at once. Other items are checked for download and network state before loadMusic
 * applies them. Host callbacks fire only when the bound activity is a BaseEditActivity.
 */
package com.valtalix.android.kinder.camera.music;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.util.AnimatorUtils;
import com.valtalix.android.kinder.camera.util.NetworkUtils2;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.dialog.ConfirmDialog;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.publish.BaseEditActivity;
import com.valtalix.android.kinder.publish.manager.MusicDownloadHelper;

public class MusicItemHolder extends BaseViewHolder<MusicEntity> {
    @BindView(R.id.iv_music_cover)
    KwaiImageView mMusicCover;

    @BindView(R.id.tv_music_title)
    TextView mMusicTitleTV;

    @BindView(R.id.tv_music_title_sel)
    TextView mMusicTitleSelTV;

    @BindView(R.id.iv_music_outer)
    View mSelCircle;

    @BindView(R.id.iv_music_empty)
    View mLibraryView;

    @BindView(R.id.iv_loading_view)
    View mLoadingView;

    /**
     * Holds the entity from the last bind; onItemClick works from its own argument instead.
     */
    private MusicEntity musicEntity;
    /**
     * Created lazily on the first showLoading and reused across later binds of this holder.
     */
    private ObjectAnimator mRotation;
    /**
     * Tracks whether the loader is shown, so repeated binds with the same download state neither
     * restart nor re-end the spin animation.
     */
    private boolean isLoading;

    public MusicItemHolder(Activity activity, ViewGroup parent, int itemViewType) {
        super(activity, parent, itemViewType);
    }

    @Override
    public void onBindViewHolder(MusicEntity musicEntity, int position) {
        LogManager.logInfo("MusicItemHolder", "onBindViewHolder");
        this.musicEntity = musicEntity;
        // This cell type always shows the cover and hides the library icon, whatever state the
        // views were left in.
        ViewUtils.show(mMusicCover);
        ViewUtils.hide(mLibraryView);
        // A null entity leaves the titles, cover, ring and loader as they were.
        if (this.musicEntity != null) {
            if (this.musicEntity.isSelected()) {
                // The hidden title view is cleared so only the visible one holds the name.
                mMusicTitleTV.setText("");
                mMusicTitleSelTV.setText(this.musicEntity.getMusicName());
                ViewUtils.hide(mMusicTitleTV);
                ViewUtils.show(mMusicTitleSelTV);
            } else {
                mMusicTitleSelTV.setText("");
                mMusicTitleTV.setText(this.musicEntity.getMusicName());
                ViewUtils.show(mMusicTitleTV);
                ViewUtils.hide(mMusicTitleSelTV);
            }
            if (TextUtils.isEmpty(this.musicEntity.getIcon())) {
                // The 51dp size matches the one used for URL loading, so both paths give the same
                // cover size.
                mMusicCover.setPlaceholderImage(R.drawable.music_list_default, ScreenUtils.dpToPx(51.0F), ScreenUtils.dpToPx(51.0F));
            } else {
                AvatarLoader.setSquareImageUrl(this.musicEntity.getIcon(), mMusicCover, ScreenUtils.dpToPx(51.0F));
            }
            if (this.musicEntity.isSelected()) {
                ViewUtils.show(mSelCircle);
            } else {
                ViewUtils.hide(mSelCircle);
            }
            // The loader state is worked out again on each bind, so a cell rebound after its
            // download ends hides the spinner.
            if (MusicDownloadHelper.getInstance().isDownloading(this.musicEntity)) {
                showLoading();
            } else {
                hideLoading();
            }
        }
    }

    private void showLoading() {
        if (!isLoading) {
            isLoading = true;
            ViewUtils.show(mLoadingView);
            if (mRotation == null) {
                mRotation = AnimatorUtils.createSpinAnimator(mLoadingView);
            }
            mRotation.start();
        }
    }

    private void hideLoading() {
        if (isLoading) {
            isLoading = false;
            ViewUtils.hide(mLoadingView);
            if (mRotation != null && mRotation.isRunning()) {
                // end() rather than cancel() leaves the spinner at its final animated value before
                // it is hidden.
                mRotation.end();
            }
        }
    }

    /**
     * Created on the first mobile-data prompt and reused for later taps on this holder.
     */
    private ConfirmDialog mConfirmDialog;

    @Override
    public void onItemClick(MusicEntity musicEntity, boolean selected) {
        if (selected) {
            if (mBindActivity instanceof BaseEditActivity) {
                ((BaseEditActivity) mBindActivity).onMusicSelected(new SongModel(musicEntity));
            }
        } else {
            // A default entry needs no download, so it skips the network checks and is applied
            // directly.
            if (musicEntity.isDefault()) {
                if (mBindActivity instanceof BaseEditActivity) {
                    ((BaseEditActivity) mBindActivity).onMusicApplied(new SongModel(musicEntity));
                }
                return;
            }

            if (MusicDownloadHelper.getInstance().isNotDownloaded(musicEntity)) {
                if (NetworkUtils2.isNetworkConnected(mBindActivity)) {
                    // Connected but not on Wi-Fi: ask the user first, and only the confirm button
                    // goes on to loadMusic.
                    if (!NetworkUtils2.isWifiConnected(mBindActivity)) {
                        if (mConfirmDialog == null) {
                            mConfirmDialog = new ConfirmDialog(mBindActivity, R.style.defaultDialogStyle);
                            mConfirmDialog.setContent(mBindActivity.getResources().getString(R.string.download_mv_when_4G_hint));
                            // The cancel listener does nothing, so cancelling applies no music.
                            mConfirmDialog.setCancelListener((ConfirmDialog.CancelListener) () -> {
                            });
                        }
                        // The confirm listener is set again on every tap so that it loads this
                        // tap's entity, not the entity from when the dialog was first built.
                        mConfirmDialog.setConfirmListener((ConfirmDialog.ConfirmListener) () -> loadMusic(musicEntity));
                        mConfirmDialog.show();
                        return;
                    }
                } else {
                    // With no network, an undownloaded item shows a toast and nothing is applied.
                    ToastHelper.showToastById(R.string.net_disable);
                    return;
                }
            }

            // Reached for already downloaded items and for undownloaded ones on Wi-Fi.
            loadMusic(musicEntity);
        }
    }

    /**
     * The music is applied here only when ensureDownloaded returns true.
     */
    private void loadMusic(MusicEntity musicEntity) {
        if (MusicDownloadHelper.getInstance().ensureDownloaded(musicEntity)) {
            if (mBindActivity instanceof BaseEditActivity) {
                ((BaseEditActivity) mBindActivity).onMusicApplied(new SongModel(musicEntity));
            }
        }
    }
}
