/*
 * Selectable adapter for the song row, where position 0 is the library entry and every other item
 * is a song. A click on a downloaded song selects it, a click on the selected song clears it, and
 * a click on a song not yet downloaded records its position. When the event bus reports success
 * for that song's download, the song is applied through the host edit activity and selected.
 * Selection changes go to an optional listener, which the fragment uses to toggle its music volume
 * bar.
 */
package com.valtalix.android.kinder.camera.music;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseSelectAdapter;
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.publish.BaseEditActivity;
import com.valtalix.android.kinder.publish.manager.MusicDownloadHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicAdapter extends BaseSelectAdapter<MusicEntity, BaseViewHolder<MusicEntity>> {
    private static final int TYPE_LIBRARY = 0;
    private static final int TYPE_NORMAL = 1;

    private MusicAdapterListener adapterListener;

    /**
     * Position of the song whose download a click started, or -1 when none is pending; only one is
     * tracked, so a later click replaces it.
     */
    public int lastDownloadPos = -1;
    /**
     * Index of the selected song, or -1 when nothing is selected.
     */
    public int selectPos = -1;

    public MusicAdapter(Activity activity) {
        super(activity);
    }

    public void setAdapterListener(MusicAdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    @Override
    public boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public boolean notifyDataWhenOnItemClick() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position uses the library holder; both holders inflate the same layout.
        return position == 0 ? TYPE_LIBRARY : TYPE_NORMAL;
    }

    @NonNull
    @Override
    public BaseViewHolder<MusicEntity> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_NORMAL:
                return new MusicItemHolder(mActivity, parent, R.layout.item_fragment_music);
            default:
                return new MusicLibraryHolder(mActivity, parent, R.layout.item_fragment_music);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDownloadEvent(MultiDownloadEvent event) {
        // download type 6: music; state 0: none; state 1: success
        if (lastDownloadPos != -1 && 6 == event.mDownloadType) {
            // Any state other than 0 ends the wait: the row is refreshed and lastDownloadPos is
            // cleared, whether or not the download succeeded.
            if (0 != event.mDownloadState) {
                int pos = findPosition(event.mDownloadId);

                if (pos != -1) {
                    notifyItemChanged(pos);
                }

                if (1 == event.mDownloadState) {
                    // The song is applied only if the finished item is at the clicked position;
                    // the host activity must be a BaseEditActivity for the cast to succeed.
                    if (pos == lastDownloadPos) {
                        ((BaseEditActivity) mActivity).onMusicApplied(new SongModel(getLastDownloadItem()));
                        setSelectPosition(lastDownloadPos);
                    }
                }
                lastDownloadPos = -1;
            }
        }
    }

    public MusicEntity getLastDownloadItem() {
        // Returns null when no download is pending, otherwise the item at the recorded position.
        return lastDownloadPos == -1 ? null : mDataList.get(lastDownloadPos);
    }

    @Override
    protected void onItemClickInner(int position, MusicEntity item, BaseViewHolder<MusicEntity> holder) {
        LogManager.logInfo(TAG, "onItemClickInner->" + position + "," + selectPos);
        // The library entry only forwards the click to its holder and never changes the selection
        // state.
        if (0 == position) {
            holder.onItemClick(item, false);
        } else {
            boolean bypassEvent = false;

            // Tapping the selected song clears the selection and reports false to the listener;
            // the holder then gets bypassEvent as true.
            if (position == selectPos) {
                item.setSelected(false);
                selectPos = -1;
                bypassEvent = true;

                if (adapterListener != null) {
                    adapterListener.onSelectMusic(false);
                }
            } else if (MusicDownloadHelper.getInstance().isNotDownloaded(item)) {
                // Selection waits until the download event for this item arrives.
                lastDownloadPos = position;
            } else {
                // The previous selection is cleared only when its index is still inside the list
                // and holds an item.
                if (selectPos != -1 && selectPos < mDataList.size() && mDataList.get(selectPos) != null) {
                    mDataList.get(selectPos).setSelected(false);
                }

                selectPos = position;
                item.setSelected(true);

                if (adapterListener != null) {
                    bypassEvent = false;
                    adapterListener.onSelectMusic(true);
                }
            }

            holder.onItemClick(item, bypassEvent);
        }
    }

    public int getSelectedPosition(String vid) {
        // Linear scan that returns the first item whose vid equals the argument, or -1.
        int pos = -1;
        for (int i = 0; i < mDataList.size(); ++i) {
            if (mDataList.get(i).getVid().equals(vid)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    public void setSelectPosition(int pos) {
        LogManager.logInfo(TAG, "setSelectPosition->" + pos + "," + selectPos);
        // The same position, or -1, is a no-op, so this never clears a selection; pos must be a
        // valid index because it is used without a bounds check.
        if (selectPos != pos) {
            if (pos != -1) {
                if (selectPos != -1 && selectPos < mDataList.size() && mDataList.get(selectPos) != null) {
                    mDataList.get(selectPos).setSelected(false);
                }

                mDataList.get(pos).setSelected(true);
                selectPos = pos;

                requestNotify();

                if (adapterListener != null) {
                    adapterListener.onSelectMusic(true);
                }
            }
        }
    }

    private int findPosition(String downloadId) {
        int pos = -1;
        for (int i = 0; i < mDataList.size(); ++i) {
            // Entries that are null or have an empty download id are skipped, and the first match
            // wins.
            if (mDataList.get(i) != null && !TextUtils.isEmpty(mDataList.get(i).getDownloadId()) &&
                    mDataList.get(i).getDownloadId().equals(downloadId)) {
                pos = i;
                break;
            }
        }

        return pos;
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<MusicEntity> holder) {
        // The holder releases what it holds before the base adapter handles the detach.
        holder.release();
        super.onViewDetachedFromWindow(holder);
    }

    public final void addItemAndSelect(MusicEntity item, int index) {
        if (null != item) {
            if (selectPos != -1 && selectPos < mDataList.size() && mDataList.get(selectPos) != null) {
                mDataList.get(selectPos).setSelected(false);
            }

            // Removing the item first means an entry already in the list is moved, not duplicated;
            // removal matches by equals.
            mDataList.remove(item);
            // An index at or past the end appends: for example, with a list of one item and index
            // 2 the item lands at 1, and selectPos follows it.
            if (index >= mDataList.size()) {
                mDataList.add(item);
                index = mDataList.size() - 1;
            } else {
                mDataList.add(index, item);
            }

            mDataList.get(index).setSelected(true);
            selectPos = index;

            requestNotify();

            if (adapterListener != null) {
                adapterListener.onSelectMusic(true);
            }
        }
    }

    public interface MusicAdapterListener {
        void onSelectMusic(boolean select);
    }
}
