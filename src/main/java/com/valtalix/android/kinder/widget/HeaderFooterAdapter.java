/*
 * Wraps a RecyclerView adapter so that header views come before its items and footer views come
 * after them. getItemViewType maps each header or footer position to a negative view type, and
 * onCreateViewHolder turns that type back into a list index. All other view types, binding and
 * item ids are passed to the wrapped adapter, with the position shifted by the header count. The
 * wrapped adapter may be null, in which case only headers and footers are shown.
 */
package com.valtalix.android.kinder.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * Shared by every instance that was given a null list, so header and footer counts never need
     * a null check.
     */
    static final ArrayList<View> EMPTY_VIEWS = new ArrayList<View>();
    private RecyclerView.Adapter wrappedAdapter;

    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;

    private int lastPosition;

    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        public HeaderFooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    public HeaderFooterAdapter(ArrayList<View> headerViews, ArrayList<View> footerViews, RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        if (headerViews == null) {
            this.headerViews = EMPTY_VIEWS;
        } else {
            this.headerViews = headerViews;
        }

        if (footerViews == null) {
            this.footerViews = EMPTY_VIEWS;
        } else {
            this.footerViews = footerViews;
        }
    }


    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    // Header view types run from -1 down to -1000, footer view types from -1001 downwards.
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= -1 && viewType > -1001) {
            // Type -1 maps to header 0, and type -3 maps to header 2.
            View headerView = headerViews.get(-1 - viewType);
            return new HeaderFooterViewHolder(headerView);
        }

        if (viewType <= -1001) {
            // Type -1001 maps to footer 0, and type -1003 maps to footer 2.
            View footerView = footerViews.get(-1 - viewType -1000);
            return new HeaderFooterViewHolder(footerView);
        }

        return wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int headerCount = getHeaderCount();

        // Header and footer views are used as they are and are never bound; footer positions
        // return at the item-count check below.
        if (position < headerCount) {
            return;
        } else {
            int wrappedPos = position - headerCount;
            if (wrappedAdapter == null || wrappedPos >= wrappedAdapter.getItemCount()) {
                return;
            }

            wrappedAdapter.onBindViewHolder(holder, wrappedPos);
            return;
        }

    }

    @Override
    public int getItemCount() {
        int count;
        int headerCount = getHeaderCount();
        if (wrappedAdapter != null) {
            count = headerCount + getFooterCount() + wrappedAdapter.getItemCount();
        } else {
            count = headerCount + getFooterCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        lastPosition = position;
        int headerCount = getHeaderCount();
        if (position < headerCount) {
            // Header index 0 gets type -1, and only header indices below 1000 stay inside the
            // header type range.
            return -1 - position;
        } else {

            int wrappedPos = position - headerCount;
            int wrappedItemCount = 0;
            if (wrappedAdapter != null) {
                wrappedItemCount = wrappedAdapter.getItemCount();
                if (wrappedPos < wrappedItemCount) {
                    return wrappedAdapter.getItemViewType(wrappedPos);
                }
            }

            // With 2 headers and 5 items, position 8 is footer 1 and gets type -1002; when the
            // wrapped adapter is null, every position after the headers is handled here.
            return -1001 - (position - wrappedItemCount - headerCount);
        }
    }

    @Override
    public long getItemId(int position) {
        long id = -1;
        int headerCount = getHeaderCount();
        // Headers, footers, and every position when there is no wrapped adapter report -1 as their
        // id.
        if (wrappedAdapter == null || position < headerCount) {
            return id;
        } else {
            int wrappedPos = position - headerCount;
            if (wrappedPos >= wrappedAdapter.getItemCount()) {
                return id;
            }

            return wrappedAdapter.getItemId(wrappedPos);
        }
    }
}
