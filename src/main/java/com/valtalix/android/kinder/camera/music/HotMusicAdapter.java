/*
 * Adapter for a horizontal music list whose first two slots are fixed placeholders, with
 * MusicEntity rows after them. Position 0 is a song-list entry and position 1 a "none" entry. A
 * single selection is tracked by index in mSelectIndex. Clicks go through onItemClickInner to
 * setSelectedPosition, which clears the old selection and marks the new one.
 * setSelectedPosition(MusicEntity) moves a matching feed entry to slot 2, or inserts an outside
 * entity there in place of any earlier one. Download events from the event bus redraw the row
 * whose vid matches.
 */
package com.valtalix.android.kinder.camera.music;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import android.app.Activity;
import com.valtalix.android.kinder.camera.adapter.BaseSelectAdapter;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.base.SelectableItem;
import com.valtalix.android.kinder.camera.manager.download.DownloadEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotMusicAdapter extends BaseSelectAdapter<SelectableItem, BaseViewHolder<SelectableItem>> {

    private static final String TAG = "HotMusicAdapter";

    private static final int TYPE_SONG_LIST = 0;
    private static final int TYPE_NULL = 1;
    private static final int TYPE_DEFAULT = 2;

    /**
     * Index into mDataList of the selected row, or -1 when nothing has been selected yet. It has
     * to be kept in step whenever rows are inserted or removed ahead of it.
     */
    private int mSelectIndex;
    /**
     * The entity inserted at slot 2 that was not found among the feed rows, kept so that a later
     * addition replaces it instead of stacking a second one.
     */
    private MusicEntity mAddMusicEntity;

    public HotMusicAdapter(Activity activity) {
        super(activity);
        mSelectIndex = -1;
        // These two placeholder items fill positions 0 and 1, which getItemViewType maps to the
        // song-list and "none" holders.
        mDataList.add(new SelectableItem());
        mDataList.add(new SelectableItem());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Events of any other download type, and those whose state is 0, are dropped before the
        // list is searched.
        if (6 != event.mDownloadType) {
            return;
        }

        if (event.mDownloadState == 0){
            return;
        }

        int position = findPosition(event.mDownloadId);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_DEFAULT;
        // The view type depends on position alone, so slots 0 and 1 always render as the fixed
        // entries whatever data they hold.
        switch (position){
            case 0: type = TYPE_SONG_LIST; break;
            case 1: type = TYPE_NULL; break;
            default:type = TYPE_DEFAULT; break;
        }
        return type;
    }

    @NonNull
    @Override
    public BaseViewHolder<SelectableItem> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<SelectableItem> holder;
        switch (viewType) {
            case TYPE_SONG_LIST:
                holder = new HotMusicSongListViewHolder(mActivity, parent, R.layout.item_fragment_music_option);
                break;
            case TYPE_NULL:
                holder = new HotMusicNullViewHolder(mActivity, parent, R.layout.item_fragment_music_option);
                break;
            case TYPE_DEFAULT:
            default:
                holder = new HotMusicNormalViewHolder(mActivity, parent, R.layout.item_fragment_music_option);
                break;
        }
        return holder;
    }

    @Override
    public boolean notifyDataWhenOnItemClick() {
        return true;
    }

    @Override
    protected void onItemClickInner(int position, SelectableItem data, BaseViewHolder<SelectableItem> holder) {
        // Clicking the song-list slot changes no selection and does not forward the click to its
        // holder.
        if (0 == position){
            return;
        }

        // Passing false means that clicking the already-selected index deselects it, and the
        // selection falls back to index 1.
        setSelectedPosition(position, data, false);
        holder.onItemClick(data);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<SelectableItem> holder) {
        // The holder releases what it holds once it scrolls off screen, before the default detach
        // handling runs.
        holder.release();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Finds the row with the same vid and runs it through setSelectedPosition with withItemClick
     * false. If that row is the current selection, the selection drops to index 1. Otherwise the
     * call selects that row.
     */
    public void setUnSelectedPosition(MusicEntity musicEntity) {
        for (int i=0; i<mDataList.size(); i++) {
            SelectableItem selectableItem = mDataList.get(i);
            if (!(selectableItem instanceof MusicEntity)) {
                continue;
            }

            MusicEntity entity = (MusicEntity) selectableItem;
            if (musicEntity.getVid().equals(entity.getVid())) {
                setSelectedPosition(i, entity, false);
                requestNotify();
                return;
            }
        }
    }

    public void setSelectedPosition(MusicEntity musicEntity) {
        // Entities whose vid is "-1", and local resources, are never placed in this list.
        if (TextUtils.equals(musicEntity.getVid(), "-1") || musicEntity.isLocalResource()) {
            return;
        }

        for (int i=0; i<mDataList.size(); i++) {
            SelectableItem selectableItem = mDataList.get(i);
            if (!(selectableItem instanceof MusicEntity)) {
                continue;
            }

            MusicEntity entity = (MusicEntity) selectableItem;
            // A feed row with the same vid is selected, then moved to slot 2, and the index is
            // pinned there. For example, a match at index 5 is reinserted at 2, and the rows that
            // were at 2 to 4 each shift down one slot.
            if (musicEntity.getVid().equals(entity.getVid())) {
                setSelectedPosition(i, entity, true);
                mDataList.remove(selectableItem);
                mDataList.add(2, entity);
                mDataList.get(2).setSelected(true);
                mSelectIndex = 2;
                requestNotify();
                return;
            }
        }

        /* 添加的音乐项 */
        if (mAddMusicEntity != null) { /* 已有添加的音乐项 */
            mAddMusicEntity.setSelected(false);
            mDataList.remove(mAddMusicEntity);
        } else { /* 未有添加的音乐项 */
            mSelectIndex ++;
        }

        mAddMusicEntity = musicEntity;
        mDataList.add(2, musicEntity);
        setSelectedPosition(2, musicEntity, true);
        /* 添加的音乐项 */

        requestNotify();
    }

    public void setSelectedPosition(int position, SelectableItem data, boolean withItemClick) {
        // The same index clicked from outside: the old row is cleared and the index is reset to 1.
        // Nothing at index 1 is marked as selected here.
        if (!withItemClick && mSelectIndex == position) { /* 不同页，相同项 */
            // The bounds and null check keep a stale or -1 index from throwing.
            if (mSelectIndex != -1 && mSelectIndex < mDataList.size() && mDataList.get(mSelectIndex) != null) {
                mDataList.get(mSelectIndex).setSelected(false);
            }

            mSelectIndex = 1;
            data.setSelected(false);
        } else { /* 同页相同项、不同页不同项 */
            if (mSelectIndex != -1 && mSelectIndex < mDataList.size() && mDataList.get(mSelectIndex) != null) {
                mDataList.get(mSelectIndex).setSelected(false);
            }

            data.setSelected(true);
            mSelectIndex = position;
        }
    }

    /**
     * Returns the index of the first MusicEntity whose non-empty vid equals targetId, skipping
     * nulls and placeholders. It returns -1 when nothing matches.
     */
    private int findPosition(String targetId) {
        int position = -1;
        for (int i = 0; i < mDataList.size(); i++) {
            SelectableItem data = mDataList.get(i);
            if (data == null)
                continue;
            if (!(data instanceof MusicEntity)) {
                continue;
            }
            MusicEntity musicEntity = (MusicEntity) data;
            if (!TextUtils.isEmpty(musicEntity.getVid()) && musicEntity.getVid().equals(targetId)) {
                position = i;
                break;
            }
        }
        return position;
    }
}
