/*
 * Adapter for one channel's music rows that keeps at most one row selected and redraws rows as
 * their downloads change. Selection is driven from two sides: a tap toggles the row and hands it
 * to the view holder, and a listener registered with MusicManager clears the previous row and
 * records the new index in mSelectIndex. The listener is added on construction and again whenever
 * the RecyclerView attaches to a window. It is removed when the RecyclerView detaches or when the
 * adapter leaves it. EventBus delivers download events to this adapter on the main thread.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import android.app.Activity;
import com.valtalix.android.kinder.camera.adapter.BaseSelectAdapter;
import com.valtalix.android.kinder.camera.manager.download.DownloadEvent;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @see MusicCategoryListFragment
 */
public class MusicCategoryListAdapter extends BaseSelectAdapter<MusicEntity, MusicCategoryListViewHolder> {

    private MusicManager.OnMusicChangeListener mOnMusicChangeListener;
    private final View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Removing first keeps a single registration when the constructor has already added
            // the same listener.
            MusicManager.getInstance(false).removeOnMusicChangeListener(mOnMusicChangeListener);
            MusicManager.getInstance(false).addOnMusicChangeListener(mOnMusicChangeListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            MusicManager.getInstance(false).removeOnMusicChangeListener(mOnMusicChangeListener);
        }
    };
    /**
     * Index into mDataList of the row last marked selected, or -1 when there is none.
     */
    private int mSelectIndex = -1;

    public MusicCategoryListAdapter(Activity baseActivity) {
        super(baseActivity);
        // The listener is kept in a field so the same instance can be removed when the
        // RecyclerView leaves the window or in onDetachedFromRecyclerView.
        mOnMusicChangeListener = this::setSelectedDisableFilterSelf;
        MusicManager.getInstance(false).addOnMusicChangeListener(mOnMusicChangeListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent downloadEvent) {
        // 音乐
        if (6 == downloadEvent.mDownloadType && downloadEvent.mDownloadState != 0) {

            // Reached only for download type 6 (the same type passed to isDownloaded) with a
            // non-zero state; an id that matches no row's vid changes nothing.
            int position = findPosition(downloadEvent.mDownloadId);

            if (position != -1) {
                notifyItemChanged(position);
            }
        }
    }

    @NonNull
    @Override
    public MusicCategoryListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MusicCategoryListViewHolder(mActivity, parent, R.layout.item_fragment_music_list);
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    /**
     * 只允许选择一个音乐
     *
     * @param position         index
     * @param data             data
     * @param customViewHolder viewholder
     */
    @Override
    protected void onItemClickInner(int position, MusicEntity data, MusicCategoryListViewHolder customViewHolder) {

        // Deselecting a row whose track is already downloaded sets the hide-animation flag, so the
        // holder slides the use button out instead of hiding it at once. Selecting only sets the
        // selected flag.
        if (data.isSelected()) {
            if (M2UDownloadManager.getInstance().isDownloaded(data.getVid(), 6)) {
                data.setNeedHideAnimation(true);
            }
            data.setSelected(false);
        } else {
            data.setSelected(true);
        }

        // The holder then tells MusicManager to select or unselect this entity.
        customViewHolder.onItemClick(data);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MusicCategoryListViewHolder holder) {
        // Ends the holder's running animators before its view leaves the window.
        holder.release();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * A null entity clears the old row and sets the index to -1. Otherwise the old row is
     * deselected and the index becomes the entity's position in this list, found with indexOf, or
     * -1 if this channel lacks it. Example: with the old index at 2 and the new entity at 5, row 2
     * is deselected and mSelectIndex becomes 5. The hide animation is flagged only for an old row
     * that was selected, and in the non-null case only when the new entity's vid is downloaded.
     */
    private void setSelectedDisableFilterSelf(MusicEntity entity) {
        if (entity == null) {
            // The bound check skips an index left over from a longer list.
            if (mSelectIndex != -1 && mSelectIndex < mDataList.size()) {
                MusicEntity lastSelectMusic = mDataList.get(mSelectIndex);
                if (lastSelectMusic != null) {
                    if (lastSelectMusic.isSelected()) {
                        lastSelectMusic.setNeedHideAnimation(true);
                    }
                    lastSelectMusic.setSelected(false);
                }
            }
            mSelectIndex = -1;
        } else {
            if (mSelectIndex != -1 && mSelectIndex < mDataList.size()) {
                MusicEntity lastSelectMusic = mDataList.get(mSelectIndex);
                if (lastSelectMusic != null) {
                    if (lastSelectMusic.isSelected()) {
                        if (M2UDownloadManager.getInstance().isDownloaded(entity.getVid(), 6)) {
                            lastSelectMusic.setNeedHideAnimation(true);
                        }
                    }
                    lastSelectMusic.setSelected(false);
                }
            }
            mSelectIndex = mDataList.indexOf(entity);
        }

        requestNotify();
    }

    /**
     * A linear scan that returns the first row whose non-empty vid equals downloadId, or -1; null
     * rows and rows with empty vids never match.
     */
    private int findPosition(String downloadId) {

        for (int position = 0; position < mDataList.size(); position++) {

            MusicEntity musicEntity = mDataList.get(position);

            if (musicEntity != null
                    && !TextUtils.isEmpty(musicEntity.getVid())
                    && musicEntity.getVid().equals(downloadId)) {
                return position;
            }

        }

        return -1;
    }

    /**
     * Lets the fragment record the row it marked itself, so the next music change deselects the
     * right row.
     */
    public void setSelectIndex(int index) {
        mSelectIndex = index;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        recyclerView.addOnAttachStateChangeListener(mOnAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
        // Removing the attach listener above means later window changes no longer re-register this
        // listener, so it is dropped here as well.
        MusicManager.getInstance(false).removeOnMusicChangeListener(mOnMusicChangeListener);
    }
}
