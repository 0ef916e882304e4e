/*
 * Shows one downloadable music entry in the hot-music list and turns item clicks into selection
 * changes on the MusicManager. onBindViewHolder stores the bound MusicEntity and fills the icon
 * and name. It then asks M2UDownloadManager whether the entry's mp3 is queued. If it is, a
 * spinning loading icon replaces the selected/play icon; otherwise that icon shows the choose or
 * play drawable. While mIsDownloading is set, onItemClick ignores clicks, and release stops and
 * drops the animator and the bound entry, which a later download display recreates on demand.
 */
package com.valtalix.android.kinder.camera.music;

import android.animation.ObjectAnimator;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;
import android.app.Activity;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.base.SelectableItem;
import com.valtalix.android.kinder.camera.utils.AnimatorFactory;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;

public class HotMusicNormalViewHolder extends BaseViewHolder<SelectableItem> {

    private static final String TAG = "HotMusicNormalViewHolder";

    @BindView(R.id.sdv_item_hot_music_icon)
    SimpleDraweeView vMusicIcon;
    @BindView(R.id.tv_item_hot_music_name)
    TextView vMusicName;
    @BindView(R.id.iv_item_hot_music_selected)
    ImageView vSelectedIcon;
    @BindView(R.id.iv_sticker_loading_view)
    ImageView vDownloadState;

    /**
     * True while the loading spinner is shown; it blocks clicks and keeps showDownloadLoading from
     * starting the animation a second time.
     */
    private boolean mIsDownloading;
    private MusicEntity mBindMusicData;
    /**
     * Created on the first download display and reused after that; release sets it back to null.
     */
    private ObjectAnimator mRotationAnimator;

    public HotMusicNormalViewHolder(Activity activity, ViewGroup parent, int resLayoutID) {
        super(activity, parent, resLayoutID);
    }

    @Override
    public void onBindViewHolder(SelectableItem object, int position) {
        // The cast requires the adapter to hand this holder only MusicEntity items; any other
        // SelectableItem throws ClassCastException here.
        mBindMusicData = (MusicEntity) object;
        vMusicIcon.setImageURI(mBindMusicData.getIcon());
        vMusicName.setText(mBindMusicData.getMusicName());
        vMusicName.setSelected(mBindMusicData.isSelected());

        // The check keys on the entry's mp3 value, so a recycled holder rebound to another entry
        // picks up that entry's own download state.
        if (M2UDownloadManager.getInstance().isInDownloadQueue(mBindMusicData.getMp3())) {
            showDownloadLoading();
        } else {
            // Hiding here also resets mIsDownloading and stops any spinner left over from the item
            // this holder showed before.
            hideDownloadLoading();
            setPlayState(object.isSelected());
        }
    }

    @Override
    public void onItemClick(SelectableItem object) {
        // A click during a download, or before any bind, does nothing.
        if (mIsDownloading || mBindMusicData == null) {
            return;
        }

        // The selected flag is read from the clicked item: selected makes this entry the current
        // music, unselected clears the current music.
        if (object.isSelected()) {
            MusicManager.getInstance(true).selectMusic(mBindMusicData);
        } else {
            MusicManager.getInstance(true).unSelectMusic();
        }
    }

    private void showDownloadLoading() {
        if (!mIsDownloading) {
            mIsDownloading = true;
            if (mRotationAnimator == null) {
                mRotationAnimator = AnimatorFactory.createRotationAnimator(vDownloadState);
            }
            ViewUtils.show(vDownloadState);
            ViewUtils.hide(vSelectedIcon);
            mRotationAnimator.start();
        }
    }

    private void hideDownloadLoading() {
        mIsDownloading = false;
        if (mRotationAnimator != null && mRotationAnimator.isRunning()) {
            mRotationAnimator.end();
        }
        ViewUtils.show(vSelectedIcon);
        ViewUtils.hide(vDownloadState);
    }

    private void setPlayState(boolean isSelected) {
        // Selected shows the choose drawable, unselected the big play drawable.
        vSelectedIcon.setImageResource(isSelected ? R.drawable.music_list_icon_choose : R.drawable.music_list_icon_play_big);
    }

    @Override
    public void release() {
        if (mRotationAnimator != null) {
            if (mRotationAnimator.isRunning()) {
                mRotationAnimator.end();
            }
            mRotationAnimator = null;
        }

        if (mBindMusicData != null) {
            mBindMusicData = null;
        }
    }
}
