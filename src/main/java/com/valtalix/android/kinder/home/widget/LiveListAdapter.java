/*
 * Presents a list of live rooms in three bands: headerCount header rows of view type 0, then one
 * row of type 1 per live item, then loadMoreCount footer rows of type 2 that show the loading-more
 * state. getItemViewType picks the band from the adapter position, and getLiveItem maps a type-1
 * position back to a data index by subtracting headerCount. createPresenter builds a different
 * presenter for each type and remembers the online presenter for isOnlineReady. Tapping an item
 * hands the whole current list to LiveStore before opening the live room.
 */
package com.valtalix.android.kinder.home.widget;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.home.presenter.LiveItemPresenter;
import com.valtalix.android.kinder.home.presenter.LiveMorePresenter;
import com.valtalix.android.kinder.home.presenter.LiveOnlinePresenter;
import com.valtalix.android.kinder.home.store.LiveStore;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

import java.util.List;

public class LiveListAdapter extends BaseRecyclerAdapter2 {

    /**
     * Number of header rows. It is also read as a mode flag: a value of 1 makes isTabSelected
     * true.
     */
    private int headerCount;
    /**
     * Number of trailing footer rows. It is always 1 here.
     */
    private int loadMoreCount = 1;

    private Activity activity;
    private LiveOnlinePresenter onlinePresenter;

    private boolean loadingMoreShown;

    private boolean anchorFlag;

    @Nullable
    @Override
    public Object getItem(int position) {
        return getLiveItem(position);
    }

    public LiveListAdapter(int headerCount, Activity activity) {
        this.headerCount = headerCount;
        this.activity = activity;
    }

    /**
     * Only a real change triggers a refresh. The footer is the last adapter row, and its presenter
     * reads loadingMoreShown through the lambda given in createPresenter, so rebinding that row
     * shows the new state.
     */
    public void setLoadingMoreShown(boolean shown) {
        if (loadingMoreShown != shown) {
            loadingMoreShown = shown;
            // 更新Loading行
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public boolean isOnlineReady(){
        return onlinePresenter != null && onlinePresenter.hasItems();
    }

    public int getExtraCount(){
        return headerCount + loadMoreCount;
    }

    public void setAnchorFlag(boolean isAnchor) {
        this.anchorFlag = isAnchor;
    }

    /**
     * A refresh replaces the list and redraws everything. Otherwise the items are appended and
     * inserted just before the footer. With headerCount 1, 3 items and 1 footer, getItemCount is
     * 5, so count is 4 and the new rows start at position 4, pushing the footer to the end. Null
     * or empty input clears the list on refresh and does nothing on append.
     */
    public void setData(List<LiveItem> items, boolean isRefresh) {
        if (items != null && items.size() != 0) {
            if (isRefresh) {
                setList(items);
                notifyDataSetChanged();
            } else {
                int count = getItemCount() - loadMoreCount;
                addAll(items);
                notifyItemRangeInserted(count, items.size());
            }
            com.kwai.logger.Logger.info( "LiveListAdapter", "setData->" + items.size() + "," + getItemCount());
        } else {
            if (isRefresh){
                clear();
            }
        }
    }

    /**
     * Matches through indexOf, so it depends on how LiveItem defines equals.
     */
    public boolean containsItem(LiveItem liveItem){
        return liveItem != null && getList().indexOf(liveItem) >= 0;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_online, parent, false);
        } else if (viewType == 2) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_more, parent, false);
        } else {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_item, parent, false);
        }
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        ImageBackgroundPresenter presenter = new ImageBackgroundPresenter();
        // Each new type-0 presenter replaces the stored onlinePresenter, so isOnlineReady reflects
        // the most recently created one.
        if (viewType == 0) {
            onlinePresenter = new LiveOnlinePresenter();
            presenter.add(onlinePresenter);
        } else if (viewType == 2) {
            presenter.add(new LiveMorePresenter(() -> loadingMoreShown));
        } else {
            presenter.add(new LiveItemPresenter(new LiveItemPresenter.ItemCallback() {

                @Override
                public void onItemClick(LiveItem item) {
                    // The list is stored in tab mode when headerCount is 1, or when the anchor
                    // flag is off.
                    LiveStore.getInstance().updateListWithMode(getList(), isTabSelected() || !anchorFlag);
                    // Source code 1 is passed when headerCount is 1, and 3 otherwise.
                    LiveRoomActivity.startLiveRoom(activity, item, isTabSelected() ? 1 : 3, true);
                }

                @Override
                public boolean isTabSelected() {
                    return headerCount == 1;
                }
            }));
        }
        return presenter;
    }

    @Nullable
    public LiveItem getLiveItem(int position) {
        // Headers and the footer have no LiveItem, so getItem returns null for them too.
        if (getItemViewType(position) != 1) {
            return null;
        }
        return (LiveItem) super.getItem(position - headerCount);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + headerCount + loadMoreCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount) {
            return 0;
        } else if (getItemCount() - position <= loadMoreCount) {
            return 2;
        } else {
            return 1;
        }
    }
}
