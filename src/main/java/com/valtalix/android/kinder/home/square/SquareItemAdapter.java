/*
 * Shows a list of moments in a RecyclerView, or in its place a single empty or error tip row.
 * setData takes pages from the caller and refreshes only when the first page really changed. For
 * list types 1, 2 and 3 it puts locally held publishing moments in front of the first page.
 * updateMoment, removeMoment and notifyItemById patch single rows. The empty flag drives item
 * count and view type, and item binds resolve the SquareItemListener through a
 * SquareItemListenerHolder.
 */
package com.valtalix.android.kinder.home.square;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.message.presenter.FullSizePresenter;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.publish.manager.MomentPublishManager;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SquareItemAdapter extends BaseRecyclerAdapter2 {

    /**
     * Answers retry and height queries from the tip row and is wrapped for each moment row bind.
     */
    private SquareItemListener listener;

    /**
     * While true, the adapter reports one row, the tip, whatever the list holds.
     */
    private boolean empty = false;
    private String errorMessage;
    /**
     * List type; decides the publish merge in setData and the tip's empty type.
     */
    private int type;

    public SquareItemAdapter(int type) {
        this.type = type;
    }

    public void setListener(SquareItemListener listener) {
        this.listener = listener;
    }

    public void updateMoment(Moment moment, boolean top) {
        if (moment == null) {
            LogManager.logDebug("SquareItemAdapter", "updateItem moment == null");
        } else {
            LogManager.logDebug("SquareItemAdapter", "updateItem->" + moment.itemId);
            // Matches by Moment.equals; an existing moment is replaced in place, and a new one is
            // added only when top is true.
            int index = indexOf(moment);
            if (index >= 0) {
                setItem(index, moment);
            } else if (top) {
                // In the empty state the tip row occupies position 0, so the moment is added
                // silently and the whole list refreshed instead of announcing a single insert.
                if (empty) {
                    this.empty = false;
                    insertSilently(0, moment);
                    notifyDataSetChanged();
                } else {
                    insert(0, moment);
                }
            }
        }
    }

    public int indexOf(Moment moment) {
        return list.indexOf(moment);
    }

    public void setItem(int index, Moment moment) {
        list.set(index, moment);
        notifyItemChanged(index);
    }

    public void insertSilently(int index, Moment moment) {
        list.add(index, moment);
    }

    public void insert(int index, Moment moment) {
        list.add(index, moment);
        notifyItemInserted(index);
    }

    public void removeMoment(Moment moment) {
        int index = indexOf(moment);
        if (index >= 0) {
            list.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void notifyItemById(String id) {
        // Looks up a probe moment that carries only the id, so this finds a row only if
        // Moment.equals compares by itemId; the row is redrawn without replacing its object.
        Moment match = new Moment();
        match.itemId = id;
        LogManager.logDebug("SquareItemAdapter", "updateItem->" + match.itemId + "," + match.liked);
        int index = indexOf(match);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    public void setData(List<Moment> moments, boolean firstPage) {
        LogManager.logInfo("SquareItemAdapter", "setData->" + firstPage + "," + type);
        // For these list types, moments held by the publish manager are put in front of the first page.
        if (type == 2 || type == 1 || type == 3) {
            // Example: the publish manager holds A and B and the page holds B and C; B goes to
            // removeFailedMoments and out of the merge, and the first page becomes A, B, C.
            List<Moment> merge = new ArrayList<>();
            merge.addAll(MomentPublishManager.getInstance().getMoments());
            if (!CollectionUtils.isEmpty(moments)) {
                List<Moment> temp = new ArrayList<>();
                for (Moment moment : merge) {
                    if (moments.contains(moment)) {
                        temp.add(moment);
                    }
                }
                if (!CollectionUtils.isEmpty(temp)) {
                    MomentPublishManager.getInstance().removeFailedMoments(temp);
                    merge.removeAll(temp);
                }
            }
            if (firstPage) {
                if (moments == null) {
                    moments = merge;
                } else {
                    // This inserts into the caller's list object itself.
                    moments.addAll(0, merge);
                }
            }
        }
        if (CollectionUtils.isEmpty(moments)) {
            // An empty later page leaves the list as it is; an empty first page clears it.
            if (firstPage) {
                clear();
            }
        } else {
            if (firstPage) {
                boolean isDiff = false;
                // Compares element by element with equals; same size and equal items with no empty
                // state skip the refresh.
                if (moments.size() == getList().size()) {
                    for (int i = 0; i < moments.size(); i++) {
                        if (!moments.get(i).equals(getList().get(i))) {
                            isDiff = true;
                        }
                    }
                } else {
                    isDiff = true;
                }
                if (isDiff || empty) {
                    empty = false;
                    setList(moments);
                    notifyDataSetChanged();
                }
            } else {
                // A later page arriving while the tip shows replaces the list instead of appending
                // to it.
                if (empty) {
                    empty = false;
                    setList(moments);
                    notifyDataSetChanged();
                } else {
                    addAll((Collection) moments);
                }
            }
        }
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        ImageBackgroundPresenter presenter = new ImageBackgroundPresenter();
        if (viewType == 1) {
            presenter.add(new SquareItemPresenter());
        } else if (viewType == 0) {
            presenter.add(new FullSizePresenter(new FullSizePresenter.EmptyStateAdapter() {
                @Override
                public int getEmptyType() {
                    // Example: list type 2 gives empty type 22.
                    return 20 + type;
                }

                @Override
                public String getEmptyMessage() {
                    return errorMessage;
                }

                @Override
                public void onRetry() {
                    if (listener != null) {
                        listener.onRetry();
                    }
                }

                @Override
                public int getEmptyHeight() {
                    // Height comes from the listener's list position, or 0 without a listener.
                    return listener != null ? listener.getListPosition() : 0;
                }
            }));
        }
        return presenter;
    }

    @Override
    public int getItemCount() {
        return empty ? 1 : super.getItemCount();
    }

    // View type 0 is the empty or error tip, 1 a moment item.
    @Override
    public int getItemViewType(int position) {
        if (empty && position == 0) {
            return 0;
        }
        return 1;
    }

    public boolean isEmpty() {
        return empty;
    }

    public void setEmpty(boolean empty) {
        LogManager.logInfo("SquareItemAdapter", "setEmpty->" + empty + "," + type);
        // Any error message is dropped even when the flag does not change, but the view refreshes
        // only on a change.
        this.errorMessage = null;
        if (this.empty != empty) {
            this.empty = empty;
            notifyDataSetChanged();
        }
    }

    public void showError(String errorMessage) {
        LogManager.logInfo("SquareItemAdapter", "showError->" + errorMessage + "," + type);
        // Refreshes unless the tip already shows this same message, so the same message twice in a
        // row redraws once.
        if (!empty || !StringUtils.isEqual((CharSequence) errorMessage, (CharSequence) this.errorMessage)) {
            this.empty = true;
            this.errorMessage = errorMessage;
            notifyDataSetChanged();
        }
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.message_tab_tips_empty, parent, false);
        }
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_square_list, parent, false);
    }

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs args) {
        return createListenerHolder(args);
    }

    /**
     * Each bind gets a new holder around the current listener, which SquareItemListenerProvider
     * exposes under SQUARE_ITEM_LISTENER.
     */
    public SquareItemListenerHolder createListenerHolder(PresenterViewHolder.BindArgs args) {
        return new SquareItemListenerHolder(listener);
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        return getMoment(position);
    }

    @Nullable
    public Moment getMoment(int position) {
        // Returns null for negative or too large positions and when the backing list is empty; the
        // bound is getItemCount, which is 1 in the empty state.
        return position >= 0 && position < getItemCount() && !CollectionUtils.isEmpty(super.getList()) ? (Moment) super.getItem(position) : null;
    }
}
