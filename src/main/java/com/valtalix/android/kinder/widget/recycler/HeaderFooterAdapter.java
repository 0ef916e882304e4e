/*
 * Wraps a RecyclerView adapter so that fixed header views come before its rows and footer views
 * come after them, all in one flat position space: headers take positions 0 to size()-1, the inner
 * rows follow, and footers come last. Header view types are shifted down by 1024 and footer view
 * types by 2048, so onCreateViewHolder can tell them apart from inner types and map them back to a
 * FixedViewList key. An observer on the inner adapter re-posts its change events with positions
 * offset by the header count and remembers the last inner count in lastItemCount. Footer views can
 * be added and removed at runtime, and each such change triggers a full refresh.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.velbeno.utility.config.AppConfig;

import java.util.List;

/**
 * 用于包装原Adapter，另外添加头部和底部
 */
public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * The wrapped adapter; its positions are this adapter's positions minus size().
     */
    private RecyclerView.Adapter innerAdapter;
    private final FixedViewList headerViews;
    private final FixedViewList footerViews;
    private RecyclerView.AdapterDataObserver headerObserver;
    private RecyclerView.AdapterDataObserver footerObserver;
    /**
     * When non-null, headerAdapter replaces headerViews as the source of header count, view types,
     * holders and binding; footerAdapter does the same for footers.
     */
    private RecyclerView.Adapter headerAdapter;
    private RecyclerView.Adapter footerAdapter;
    /**
     * A single observer that translates inner-adapter events into this adapter's positions; it is
     * also reused as the header and footer observer.
     */
    private final RecyclerView.AdapterDataObserver innerObserver;

    /**
     * Selects how onChanged reports a whole-list change when forceFullRefresh is off: either as
     * computed change, insert and remove ranges, or through the count comparison in the else
     * branch.
     */
    private boolean useRangeUpdate;
    private boolean isStaggered;
    /**
     * Highest footer view type handed out so far; it starts at the bottom of the footer range, so
     * isFooterViewType accepts -2048 even before getItemViewType has produced a footer.
     */
    private int maxFooterViewType = -2048;
    /**
     * Highest header view type handed out so far, grown by getItemViewType; it bounds the range
     * that isHeaderViewType accepts.
     */
    private int maxHeaderViewType = -1024;
    /**
     * Inner item count as of the last notification; -1 means none has been seen yet, and onChanged
     * then falls back to notifyDataSetChanged.
     */
    private int lastItemCount = -1;
    private boolean forceFullRefresh = false;
    /**
     * When true, createWrappedHolder gives static header and footer views full-width, wrap-height
     * layout params.
     */
    private boolean useWrapLayoutParams = true;

    public HeaderFooterAdapter(RecyclerView.Adapter adapter, List<View> headers, List<View> footers) {
        innerAdapter = adapter;
        headerViews = new FixedViewList(headers);
        footerViews = new FixedViewList(footers);

        // Notification failures are swallowed unless AppConfig.enableLog is set, in which case
        // they are rethrown wrapped in IllegalStateException.
        innerObserver = new RecyclerView.AdapterDataObserver() {

            @Override
            public void onChanged() {
                if (forceFullRefresh) {
                    notifyDataSetChanged();
                } else if (useRangeUpdate) {
                    updateItemRange(innerAdapter.getItemCount());
                } else {
                    int itemCount = innerAdapter.getItemCount();
                    // Without range updates, a changed count or an empty list forces a full
                    // refresh. An unchanged count is reported as a change over the inner rows
                    // only. The first call (lastItemCount -1) always takes the full refresh path.
                    if (lastItemCount == -1 || itemCount == 0 || itemCount != lastItemCount) {
                        try {
                            notifyDataSetChanged();
                        } catch (Exception e) {
                            if (AppConfig.enableLog) {
                                throw new IllegalStateException(e);
                            }
                        }
                    } else {
                        try {
                            notifyItemRangeChanged(size(), itemCount);
                        } catch (Exception e) {
                            if (AppConfig.enableLog) {
                                throw new IllegalStateException(e);
                            }
                        }
                    }
                    // Recorded on both paths, so the next onChanged compares against this count.
                    lastItemCount = itemCount;
                }
            }

            // Turns a whole-list change into ranges by comparing the new count with lastItemCount.
            // For example, with 2 headers, an old count of 5 and a new count of 8, positions 2 to
            // 6 are reported changed and 3 rows are reported inserted at position 7.
            private void updateItemRange(int newItemCount) {
                try {
                    int oldItemCount = lastItemCount;
                    int offset = size();
                    // With no earlier count there is nothing to diff against, so the whole list is
                    // refreshed.
                    if (oldItemCount == -1) {
                        notifyDataSetChanged();
                    } else if (newItemCount == oldItemCount) {
                        notifyItemRangeChanged(offset, newItemCount);
                    } else if (newItemCount > oldItemCount) {
                        notifyItemRangeChanged(offset, oldItemCount);
                        notifyItemRangeInserted(offset + oldItemCount, newItemCount - oldItemCount);
                    } else {
                        notifyItemRangeChanged(offset, newItemCount);
                        // If the list shrinks, for example from 8 to 5 with 2 headers, positions 2
                        // to 6 are changed and 3 rows are removed starting at position 7.
                        notifyItemRangeRemoved(offset + newItemCount, oldItemCount - newItemCount);
                    }
                } catch (Exception e) {
                    if (AppConfig.enableLog) {
                        throw new IllegalStateException(e);
                    }
                }
                // Updated even when a notification threw, so later diffs start from the current
                // count.
                lastItemCount = newItemCount;
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Each range event refreshes the cached count, so a later onChanged diffs against
                // the real size and not a stale one.
                lastItemCount = innerAdapter.getItemCount();
                try {
                    notifyItemRangeChanged(size() + positionStart, itemCount);
                } catch (Exception e) {
                    if (AppConfig.enableLog) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                lastItemCount = innerAdapter.getItemCount();
                try {
                    notifyItemRangeChanged(size() + positionStart, itemCount, payload);
                } catch (Exception e) {
                    if (AppConfig.enableLog) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                lastItemCount = innerAdapter.getItemCount();
                try {
                    notifyItemRangeInserted(size() + positionStart, itemCount);
                } catch (Exception e) {
                    if (AppConfig.enableLog) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                lastItemCount = innerAdapter.getItemCount();
                try {
                    notifyItemRangeRemoved(size() + positionStart, itemCount);
                } catch (Exception e) {
                    if (AppConfig.enableLog) {
                        throw new IllegalStateException(e);
                    }
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                try {
                    // Only the first moved row is re-posted, shifted by the header count;
                    // itemCount is not used.
                    notifyItemMoved(size() + fromPosition, size() + toPosition);
                } catch (Exception e) {
                    if (AppConfig.enableLog) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        };

        // Header and footer adapters, when attached, report through the same observer, so their
        // events are also offset by size().
        headerObserver = innerObserver;
        footerObserver = innerObserver;

        // Registered here and again in onAttachedToRecyclerView, which unregisters first because
        // an observable rejects an observer registered twice.
        innerAdapter.registerAdapterDataObserver(innerObserver);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Header and footer types were shifted by getItemViewType, so adding back 1024 or 2048
        // recovers the FixedViewList key or the header/footer adapter's own type.
        if (isHeaderViewType(i)) {
            int realType = headerViewTypeFor(i);
            if (headerAdapter == null) {
                // Static header views are wrapped in a plain holder; the same View instance is
                // reused for every holder created for that key.
                return createWrappedHolder(headerViews.getView(realType));
            }
            return headerAdapter.onCreateViewHolder(viewGroup, realType);
        } else if (!isFooterViewType(i)) {
            return innerAdapter.onCreateViewHolder(viewGroup, i);
        } else {
            int realType = footerViewTypeFor(i);
            if (footerAdapter == null) {
                return createWrappedHolder(footerViews.getView(realType));
            }
            return footerAdapter.onCreateViewHolder(viewGroup, realType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Inner rows are bound with the position shifted back by the header count. Static headers
        // and footers have no adapter and are not bound, because their views are already complete.
        if (i >= size() && i < size() + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(viewHolder, i - size());
        } else if (i < size() && headerAdapter != null) {
            headerAdapter.onBindViewHolder(viewHolder, i);
        } else if (i >= size() + innerAdapter.getItemCount() && footerAdapter != null) {
            footerAdapter.onBindViewHolder(viewHolder, i - size() - innerAdapter.getItemCount());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i, List list) {
        // An empty payload list means a full bind, as the RecyclerView contract defines, so it
        // goes to the two-argument overload.
        if (list.isEmpty()) {
            onBindViewHolder(viewHolder, i);
        } else if (i >= size() && i < size() + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(viewHolder, i - size(), list);
        } else if (i < size() && headerAdapter != null) {
            headerAdapter.onBindViewHolder(viewHolder, i, list);
        } else if (i >= size() + innerAdapter.getItemCount() && footerAdapter != null) {
            footerAdapter.onBindViewHolder(viewHolder, i - size() - innerAdapter.getItemCount(), list);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType;

        // Header types come either from headerAdapter or from the SparseArray key at that
        // position, then are shifted into the header range. For example, key 1 becomes -1023, and
        // onCreateViewHolder maps -1023 back to key 1.
        if (isHeaderPosition(position)) {
            if (headerAdapter != null) {
                itemViewType = headerAdapter.getItemViewType(position);
            } else {
                // keyAt returns -1 for an out-of-range position, which would give -1025 here.
                itemViewType = headerViews.keyAt(position);
            }

            itemViewType -= 1024;
            maxHeaderViewType = Math.max(itemViewType, maxHeaderViewType);
        } else if (isFooterPosition(position)) {
            // Footer index counted from the first footer; for example, with 2 headers and 5 rows,
            // position 8 is footer 1.
            int footerPosition = position - innerAdapter.getItemCount() - size();

            if (footerAdapter != null) {
                itemViewType = footerAdapter.getItemViewType(footerPosition);
            } else {
                itemViewType = footerViews.keyAt(footerPosition);
            }

            itemViewType -= 2048;
            maxFooterViewType = Math.max(itemViewType, maxFooterViewType);
        } else {
            int origPos = position - size();
            itemViewType = innerAdapter.getItemViewType(origPos);
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // Total is headers plus inner rows plus footers; with none of the first or last, it equals
        // the inner count.
        return getFooterCount() + size() + innerAdapter.getItemCount();
    }

    /**
     * Header count, taken from headerAdapter when set, otherwise the number of static header
     * views.
     */
    public int size() {
        if (headerAdapter != null) return headerAdapter.getItemCount();
        else return headerViews.size();
    }

    public int getFooterCount() {
        if (footerAdapter != null) return footerAdapter.getItemCount();
        else return footerViews.size();
    }

    public boolean isHeaderPosition(int i) {

        return i < size();
    }

    public boolean isFooterPosition(int position) {

        // Any position past the last inner row counts as a footer, with no upper bound check.
        return position >= size() + innerAdapter.getItemCount();
    }

    /**
     * Removes the view from the footer list and refreshes the whole adapter only when it was
     * actually present; returns whether it was removed.
     */
    public boolean contains(View view) {
        boolean removeResult = footerViews.remove(view);
        if (removeResult) {
            notifyDataSetChangedSafely();
        }
        return removeResult;
    }

    public void add(View view) {
        if (view == null) {
            throw new IllegalArgumentException("the view to add must not be null!");
        }
        // A view can have only one parent, so a new footer is detached from its current parent
        // first; a view that is already a footer is left attached.
        if (view.getParent() instanceof ViewGroup && !footerViews.contains(view)) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Duplicates are rejected by FixedViewList.add, so adding the same footer twice causes
        // neither a second row nor a refresh.
        if (footerViews.add(view)) {
            notifyDataSetChangedSafely();
        }
    }

    /**
     * Same exception policy as the inner observer: swallowed unless logging is enabled.
     */
    private void notifyDataSetChangedSafely() {
        try {
            notifyDataSetChanged();
        } catch (Exception e) {
            if (AppConfig.enableLog) {
                throw new IllegalStateException(e);
            }
        }
    }

    public boolean isHeaderViewType(int i) {
        // 头部的viewType位于[-1024, maxHeaderViewType]
        return i >= -1024 && i <= maxHeaderViewType;
    }

    public boolean isFooterViewType(int i) {
        // 底部的viewType位于[-2048, maxFooterViewType]
        return i >= -2048 && i <= maxFooterViewType;
    }

    /**
     * Inverse of the -2048 shift applied in getItemViewType; for example, -2046 maps to footer key
     * 2.
     */
    public int footerViewTypeFor(int position) {
        return position + 2048;
    }

    public int headerViewTypeFor(int position) {
        return position + 1024;
    }

    private RecyclerView.ViewHolder createWrappedHolder(View view) {
        // Staggered layouts need full-span params so that a header or footer covers every column
        // instead of a single cell.
        if (useWrapLayoutParams) {
            if (isStaggered) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                view.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
            }
        }

        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * 此方法设置后大多数情况下头部只需单项填充，这样解决了GridView的添加头部复杂问题
     */

    public void setupGridLayout(RecyclerView recyclerView) {
        // With no user lookup, inner rows take one span each and headers and footers take the full
        // row.
        setSpanSizeLookup(recyclerView, null);
    }

    public void setSpanSizeLookup(RecyclerView recyclerView, final GridLayoutManager.SpanSizeLookup userLookup) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) recyclerView.getLayoutManager();
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    // Header and footer positions take every span; the user lookup receives the
                    // outer position, including the header offset.
                    boolean shouldSpanAllColumn = isHeaderPosition(position) || isFooterPosition(position);
                    if (shouldSpanAllColumn) {
                        return gridManager.getSpanCount();
                    }
                    // 当用户设置了自定义的SpanSizeLookup，对位置调用此lookup
                    return userLookup != null ? userLookup.getSpanSize(position) : 1;
                }
            });
        }
        // isStaggered only changes here, so this method must run before holders are created for
        // static headers or footers to get full-span params.
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            isStaggered = true;
        }
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Dispatch uses the holder's view type, not its position, so the same range checks as
        // onCreateViewHolder decide which adapter receives the callback.
        int position = holder.getItemViewType();
        if (isHeaderViewType(position)) {
            if (headerAdapter != null) {
                headerAdapter.onViewAttachedToWindow(holder);
            }
        } else if (isFooterViewType(position)) {
            if (footerAdapter != null) {
                footerAdapter.onViewAttachedToWindow(holder);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        int position = holder.getItemViewType();
        if (isHeaderViewType(position)) {
            if (headerAdapter != null) {
                headerAdapter.onViewDetachedFromWindow(holder);
            }
        } else if (isFooterViewType(position)) {
            if (footerAdapter != null) {
                footerAdapter.onViewDetachedFromWindow(holder);
            }
        } else {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Unregistering first avoids registering innerObserver twice, which would throw; the inner
        // adapter then receives the attach callback itself.
        if (innerAdapter.hasObservers()) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
        innerAdapter.registerAdapterDataObserver(innerObserver);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        if (headerAdapter != null) {
            headerAdapter.onAttachedToRecyclerView(recyclerView);
            headerAdapter.unregisterAdapterDataObserver(headerObserver);
            headerAdapter.registerAdapterDataObserver(headerObserver);
        }

        if (footerAdapter != null) {
            footerAdapter.onAttachedToRecyclerView(recyclerView);
            footerAdapter.unregisterAdapterDataObserver(footerObserver);
            footerAdapter.registerAdapterDataObserver(footerObserver);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Inner, header and footer adapters are all detached and stop reporting to this wrapper
        // while it is off the RecyclerView.
        if (innerAdapter.hasObservers()) {
            innerAdapter.unregisterAdapterDataObserver(innerObserver);
        }
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
        if (headerAdapter != null) {
            headerAdapter.onDetachedFromRecyclerView(recyclerView);
            headerAdapter.unregisterAdapterDataObserver(headerObserver);
        }

        if (footerAdapter != null) {
            footerAdapter.onDetachedFromRecyclerView(recyclerView);
            footerAdapter.unregisterAdapterDataObserver(footerObserver);
        }
    }

    /**
     * Ordered view store keyed by an ever-increasing index. Keys are never reused after removal,
     * so keys can have gaps: after adding A, B and C (keys 0, 1, 2) and removing B, position 1
     * maps to key 2.
     */
    static class FixedViewList {

        private final SparseArray<View> views = new SparseArray<>();
        /**
         * Next key to hand out; it only grows, so every view added gets a key no earlier view had.
         */
        private int nextIndex = 0;

        FixedViewList() {
            this(null);
        }

        FixedViewList(List<View> data) {
            if (data != null) {
                for (View view : data) {
                    views.put(nextIndex++, view);
                }
            }
        }

        boolean contains(View view) {
            // Looks up by reference equality through SparseArray.indexOfValue, which is a linear
            // scan.
            return views.indexOfValue(view) >= 0;
        }

        boolean add(View view) {
            boolean wasAdded;

            if (contains(view)) {
                // view已存在，返回false
                wasAdded = false;
            } else {
                views.put(nextIndex++, view);
                wasAdded = true;
            }

            return wasAdded;
        }

        boolean remove(View view) {
            boolean wasRemoved;

            int index = views.indexOfValue(view);
            if (index < 0) {
                wasRemoved = false;
            } else {
                // Removing by index keeps the remaining keys unchanged, so the view types of later
                // views stay stable.
                views.removeAt(index);
                wasRemoved = true;
            }

            return wasRemoved;
        }

        /**
         * Takes a key, not a position; it is called with the type that onCreateViewHolder has
         * already shifted back.
         */
        View getView(int wrappedType) {
            return views.get(wrappedType);
        }

        /**
         * Maps a display position to its stored key, or -1 when the position is out of range.
         */
        int keyAt(int position) {
            int key = -1;

            if (position >= 0 && position < views.size()) {
                key = views.keyAt(position);
            }

            return key;
        }

        int size() {
            return views.size();
        }
    }
}
