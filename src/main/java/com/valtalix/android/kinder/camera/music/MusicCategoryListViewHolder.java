/*
 * Draws one music row and animates its state. On each bind it shows either a rotating download
 * spinner, while the track's mp3 is in the download queue, or a play or pause icon that follows
 * selection. A selected, downloaded track also gets a use button that slides up and fades in,
 * along with a running wave drawable. After a flagged deselection the button slides down and fades
 * out instead of vanishing. Taps on the row go to MusicManager, and the use button posts a
 * MusicSelectedEvent on EventBus.
 */
package com.valtalix.android.kinder.camera.music;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.loading.WaveLoadingDrawable;
import android.app.Activity;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.utils.AnimatorFactory;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;

import org.greenrobot.eventbus.EventBus;

public class MusicCategoryListViewHolder extends BaseViewHolder<MusicEntity> {

    @BindView(R.id.sdv_item_music_list_icon)
    SimpleDraweeView vMusicIcon;
    @BindView(R.id.iv_item_music_list_download_status)
    ImageView vPlayState;
    @BindView(R.id.tv_item_music_list_name)
    TextView vMusicName;
    @BindView(R.id.tv_item_music_list_artist)
    TextView vMusicArtist;
    @BindView(R.id.tv_item_music_list_use)
    TextView vUseMusic;
    @BindView(R.id.iv_sticker_loading_view)
    ImageView vDownloadState;
    @BindView(R.id.music_image)
    ImageView vMusicImage;

    /**
     * Created the first time it is needed and reused; release ends and drops it.
     */
    private ObjectAnimator mRotationAnimator;
    private MusicEntity mBindMusicData;
    private boolean mIsDownloading;
    private AnimatorSet mSelectedMusicAnimator;
    private AnimatorSet mUnSelectedMusicAnimator;
    /**
     * One wave drawable per holder, started while the use button shows and stopped when it hides.
     */
    private WaveLoadingDrawable mMusicDrawable;

    MusicCategoryListViewHolder(Activity activity, ViewGroup parent, int layoutResId) {
        super(activity, parent, layoutResId);

        mMusicDrawable = new WaveLoadingDrawable(activity);
    }

    @Override
    public void onBindViewHolder(MusicEntity data, int position) {
        mBindMusicData = data;

        vMusicName.setText(mBindMusicData.getMusicName());
        vMusicArtist.setText(mBindMusicData.getArtistName());
        vMusicIcon.setImageURI(mBindMusicData.getIcon());

        // The queue is checked by mp3, while the downloaded check uses vid with type 6; while the
        // track is queued, the play icon and the use button are left untouched.
        if (M2UDownloadManager.getInstance().isInDownloadQueue(mBindMusicData.getMp3())) {
            showDownloadLoading();
        } else {
            hideDownloadLoading();
            setPlayState(mBindMusicData.isSelected());
            if (M2UDownloadManager.getInstance().isDownloaded(mBindMusicData.getVid(), 6) && mBindMusicData.isSelected()) {
                showUseView();
            } else {
                hideUseView();
            }
        }

        // The lambda reads mBindMusicData at click time, so after a rebind it posts whichever
        // entity is bound now.
        vUseMusic.setOnClickListener(v -> EventBus.getDefault().post(new MusicSelectedEvent(mBindMusicData)));
    }

    private void showDownloadLoading() {
        // Binding a row again while it is still downloading leaves the running spinner alone
        // instead of restarting it.
        if (!mIsDownloading) {
            mIsDownloading = true;

            if (mRotationAnimator == null) {
                mRotationAnimator = AnimatorFactory.createRotation(vDownloadState);
            }

            ViewUtils.show(vDownloadState);
            ViewUtils.hide(vPlayState);
            mRotationAnimator.start();
        }
    }

    private void hideDownloadLoading() {
        mIsDownloading = false;
        // Ends the rotation only if it is running, then swaps the spinner for the play icon.
        if (mRotationAnimator != null && mRotationAnimator.isRunning()) {
            mRotationAnimator.end();
        }
        ViewUtils.show(vPlayState);
        ViewUtils.hide(vDownloadState);
    }

    /**
     * 点击事件从View Adapter 层 传递到数据 并进行处理
     */
    @Override
    public void onItemClick(MusicEntity data) {
        super.onItemClick(data);

        // The adapter has already toggled the flag, so a selected entity here is a fresh choice:
        // playback resumes and MusicManager takes it. Otherwise MusicManager is told to drop its
        // music.
        if (data.isSelected()) {
            MusicManager.getInstance(false).resumeMusic();
            MusicManager.getInstance(false).selectMusic(data);
        } else {
            MusicManager.getInstance(false).unSelectMusic();
        }
    }

    private void showUseView() {
        // Visibility is read before show. The slide-in plays only if the button was hidden, and an
        // already visible button stays as it is.
        boolean visible = ViewUtils.isVisible(vUseMusic);
        ViewUtils.show(vUseMusic);
        if (!visible) {
            startTranslateAnimation();
        }

        mMusicDrawable.start();
        vMusicImage.setImageDrawable(mMusicDrawable);
    }

    private void startTranslateAnimation() {

        // Both animators drive the same button's translation and alpha, so any running one is
        // ended before the slide-in starts.
        if (mSelectedMusicAnimator != null && mSelectedMusicAnimator.isRunning()) {
            mSelectedMusicAnimator.end();
        }

        if (mUnSelectedMusicAnimator != null && mUnSelectedMusicAnimator.isRunning()) {
            mUnSelectedMusicAnimator.end();
        }

        if (mSelectedMusicAnimator == null) {
            // Built once: moves from 90 dp below its place back to 0 while fading from 0 to 1,
            // both with duration 300.
            mSelectedMusicAnimator = AnimatorFactory.combine(
                    AnimatorFactory.translateY(vUseMusic, 300, ScreenUtils.dp2px(vUseMusic.getContext(), 90), 0),
                    AnimatorFactory.fade(vUseMusic, 300, 0, 1)
            );
        }

        mSelectedMusicAnimator.start();
    }

    private void hideUseView() {
        mMusicDrawable.stop();
        vMusicImage.setImageDrawable(null);

        // Without the flag the button just hides. With it, the flag is cleared so the slide-out
        // plays once: the button moves 90 dp down and fades from 1 to 0 with duration 300. The
        // listener keeps the button visible during the run and hides it when the run ends or is
        // cancelled.
        if (!mBindMusicData.isNeedHideAnimation()) {
            ViewUtils.hide(vUseMusic);
        } else {
            mBindMusicData.setNeedHideAnimation(false);

            if (mSelectedMusicAnimator != null && mSelectedMusicAnimator.isRunning()) {
                mSelectedMusicAnimator.end();
            }

            if (mUnSelectedMusicAnimator != null && mUnSelectedMusicAnimator.isRunning()) {
                mUnSelectedMusicAnimator.end();
            }

            if (mUnSelectedMusicAnimator == null) {
                mUnSelectedMusicAnimator = AnimatorFactory.combine(
                        AnimatorFactory.translateY(vUseMusic, 300, 0, ScreenUtils.dp2px(vUseMusic.getContext(), 90)),
                        AnimatorFactory.fade(vUseMusic, 300, 1, 0)
                );
            }

            mUnSelectedMusicAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    ViewUtils.show(vUseMusic);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ViewUtils.hide(vUseMusic);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    ViewUtils.hide(vUseMusic);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            mUnSelectedMusicAnimator.start();
        }
    }

    private void setPlayState(boolean isSelected) {
        // Pause icon for the selected row, play icon otherwise.
        vPlayState.setBackgroundResource(isSelected ? R.drawable.music_list_icon_pause : R.drawable.music_list_icon_play);
    }

    @Override
    public void release() {
        // The spinner and slide-in animators are ended and dropped; both are rebuilt the next time
        // they are needed.
        if (mRotationAnimator != null) {
            if (mRotationAnimator.isRunning()) {
                mRotationAnimator.end();
            }
            mRotationAnimator = null;
        }

        if (mSelectedMusicAnimator != null) {
            if (mSelectedMusicAnimator.isRunning()) {
                mSelectedMusicAnimator.end();
            }
            mSelectedMusicAnimator = null;
        }
    }
}
