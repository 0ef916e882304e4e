/*
 * Shows a list of songs, or a single empty-state row, using one SongItemPresenter per song row.
 * showEmptyTip switches between the two: while it is set, getItemCount reports 1 and position 0
 * has view type 0, which gets the empty layout and a FullSizePresenter. Otherwise every row is
 * type 1. playingPresenter tracks the last row tapped, so tapping another row resets the old one,
 * and stopPlaying or resetPlayingItem can clear it from outside. Rows reach the shared listener
 * through the ItemListenerHolder that resolveBindObject builds for each bind.
 */
package com.valtalix.android.kinder.song;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.presenter.FullSizePresenter;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SongListAdapter extends BaseRecyclerAdapter2<SongModel> {
    /**
     * True only when source equals "search". It selects the empty-state type passed to
     * FullSizePresenter.
     */
    private boolean searchMode;
    private SongActionListener listener;
    private String source;
    /**
     * The presenter of the row tapped most recently, kept so it can be reset when another row is
     * tapped or playback stops.
     */
    private SongItemPresenter playingPresenter;
    /**
     * Set when new data arrives empty or when removing unfavored songs empties the list. Cleared
     * when new non-empty data or a newly favored song arrives. While set, the backing list is
     * ignored for counting.
     */
    private boolean showEmptyTip;

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs bindArgs) {
        return createListenerHolder(bindArgs);
    }

    public SongListAdapter(SongActionListener listener, String source) {
        this.listener = listener;
        this.source = source;
        searchMode = TextUtils.equals(this.source, "search");
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.message_tab_tips_empty, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_song_show, parent, false);
        }
    }

    /**
     * Favoring a song that is not in the list inserts it at the top. If the empty row was showing,
     * a full refresh is used to replace it. A song that is already present is only redrawn.
     * Unfavoring never removes a row here; it only redraws it, and removeUnfavored does the
     * removal.
     */
    public void updateFavor(SongModel song, boolean favor) {
        if (song != null) {
            int pos = indexOf(song);
            if (favor) {
                if (pos == -1) {
                    if (showEmptyTip) {
                        showEmptyTip = false;
                        insert(0, song);
                        notifyDataSetChanged();
                    } else {
                        insert(0, song);
                    }
                } else {
                    notifyItemChanged(pos);
                }
            } else {
                if (pos >= 0) {
                    notifyItemChanged(pos);
                }
            }
        }
    }

    /**
     * Removes every song whose favor flag is false, collecting them first so the list is not
     * changed while it is being iterated. For example, [A favored, B not, C not] becomes [A] with
     * one full refresh; if the list ends up empty, the empty row appears. Nothing is notified when
     * no song was removed.
     */
    public void removeUnfavored() {
        Logger.info(tag, "removeUnFavor");
        List<SongModel> datas = getList();
        List<SongModel> removeList = new ArrayList<>();
        for (SongModel songModel : datas) {
            if (!songModel.favor) {
                removeList.add(songModel);
            }
        }
        if (removeList.size() > 0) {
            datas.removeAll(removeList);
            if (datas.size() == 0) {
                showEmptyTip = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * With newData, a non-empty list replaces the contents and hides the empty row. Without
     * newData it is appended. Null or empty input with newData shows the empty row and clears the
     * list; without newData it changes nothing. Exceptions are logged, not rethrown.
     */
    public void setData(List<SongModel> datas, boolean newData) {
        try {
            if (datas != null && datas.size() != 0) {
                if (newData) {
                    showEmptyTip = false;
                    setList(datas);
                    notifyDataSetChanged();
                } else {
                    addAll((Collection) datas);
                }
            } else {
                if (newData) {
                    showEmptyTip = true;
                    clear();
                }
            }
        } catch (Exception e) {
            Logger.logException(tag, "setData->" + e, e);
        }
    }

    /**
     * A new holder is built for each bind, and every holder shares the adapter's single listener.
     */
    public ItemListenerHolder createListenerHolder(PresenterViewHolder.BindArgs bindArgs) {
        return new ItemListenerHolder(listener);
    }

    @Override
    public int getItemCount() {
        if (showEmptyTip) {
            return 1;
        } else {
            return super.getItemCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmptyTip && position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    protected com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter createPresenter(int viewType) {
        com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter presenter = new com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter();
        if (viewType == 1) {
            presenter.add(new SongItemPresenter((pos, song, songItemPresenter) -> {
                // The flag sent to onFavorToggled is the inverse of the tapped song's playing
                // state at the moment of the tap.
                if (listener.isPlaying(song, source)) {
                    listener.onFavorToggled(source, song,false);
                }else{
                    listener.onFavorToggled(source,song,true);
                }
                // A different presenter that was playing is reset. The tapped presenter then
                // becomes playingPresenter, even when the tap stopped its song.
                if (playingPresenter != null && playingPresenter != songItemPresenter) {
                    playingPresenter.resetItem();
                }
                playingPresenter = songItemPresenter;
            }, source));
        } else if (viewType == 0) {
            presenter.add(new FullSizePresenter(new FullSizePresenter.EmptyStateAdapter() {
                @Override
                public int getEmptyType() {
                    // Returns 30 in search mode and 31 for every other source.
                    if (searchMode) {
                        return 30;
                    } else {
                        return 31;
                    }
                }
            }));
        }
        return presenter;
    }

    /**
     * Resets only the row's look and forgets it. stopPlaying additionally pauses the shared
     * player. Both do nothing when no row is tracked.
     */
    public void resetPlayingItem() {
        if (playingPresenter != null) {
            Logger.info(tag, "updatePlayItem->" + source);
            playingPresenter.resetItem();
            playingPresenter = null;
        }
    }

    public void stopPlaying() {
        if (playingPresenter != null) {
            Logger.info(tag, "stopPlayItem->" + source);
            SongPlayHelper.getInstance().stopPlayer();
            playingPresenter.resetItem();
            playingPresenter = null;
        }
    }

    /**
     * Redraws the row only when the song is in the list; songs that are absent or null are
     * ignored.
     */
    public void refreshFavorState(SongModel song) {
        if (song != null) {
            int index = indexOf(song);
            if (index >= 0) {
                Logger.info(tag, "updateFavorState->" + source + "," + index);
                notifyItemChanged(index);
            }
        }
    }

    public interface SongActionListener {

        void onSongUse(SongModel song, String source);

        void onFavorClick(SongModel song, String source,boolean isFavor);

        void onFavorToggled(String source, SongModel song,boolean favor);

        boolean isPlaying(SongModel song,String source);
    }
}
