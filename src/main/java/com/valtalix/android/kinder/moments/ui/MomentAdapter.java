/*
 * Keeps two lists behind one RecyclerView: localMoments for moments being published, shown first,
 * and moments for the loaded pages after them. Row positions run across both lists, so updates
 * offset loaded indexes by the local count. Each created holder gets a composite presenter, and
 * holders records them so pause, resume and release reach every presenter. Search mode hides both
 * lists behind a single text row.
 */
package com.valtalix.android.kinder.moments.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.MomentDetailActivity;
import com.valtalix.android.kinder.moments.ui.presenter.CmtPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.ContentPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.LikePresenter;
import com.valtalix.android.kinder.moments.ui.presenter.PresenterFactory;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The rows of a moments list: the moments still being published first, then the loaded pages.
 * Each row is the content, like and comment parts plus the part for its media type, as on the
 * detail page. In search mode the list is one row with the empty or error text.
 */
public class MomentAdapter extends RecyclerView.Adapter<MomentAdapter.MomentHolder> {

    /**
     * Also used for any position that has no moment; the media types start at 1.
     */
    private static final int TYPE_EMPTY = 0;

    private final MomentCallback callback;
    private final int source;
    private final boolean compact;
    private final List<Moment> localMoments = new ArrayList<>();
    private final List<Moment> moments = new ArrayList<>();
    /**
     * Only holders with presenters are added here, so the loops below never meet a null presenter.
     */
    private final List<MomentHolder> holders = new ArrayList<>();
    private boolean searchMode;
    private String searchKeyword;

    public MomentAdapter(MomentCallback callback, int source, boolean compact) {
        this.callback = callback;
        this.source = source;
        this.compact = compact;
    }

    /** The moments being published, shown above the loaded ones. */
    public void setMoments(List<Moment> list) {
        // Replacing the pending moments also ends search mode.
        localMoments.clear();
        if (list != null) {
            localMoments.addAll(list);
        }
        searchMode = false;
        notifyDataSetChanged();
    }

    /** A loaded page: replace starts the list again, else it is appended. */
    public void refreshMoments(List<Moment> list, boolean replace) {
        if (replace) {
            moments.clear();
        }
        if (list != null) {
            for (Moment moment : list) {
                // containsMoment checks both lists, so a moment already pending or loaded is
                // skipped and nulls are dropped. Even after a replace, pending moments still block
                // duplicates.
                if (moment != null && !containsMoment(moment)) {
                    moments.add(moment);
                }
            }
        }
        searchMode = false;
        notifyDataSetChanged();
    }

    public boolean containsMoment(Moment moment) {
        return localMoments.contains(moment) || moments.contains(moment);
    }

    public void updateMoment(Moment moment) {
        if (moment == null) {
            return;
        }
        // Pending moments sit at their own index. Loaded moments come after them: with 2 pending,
        // loaded index 3 is row 5.
        int local = localMoments.indexOf(moment);
        if (local >= 0) {
            localMoments.set(local, moment);
            notifyItemChanged(local);
            return;
        }
        int index = moments.indexOf(moment);
        if (index >= 0) {
            moments.set(index, moment);
            notifyItemChanged(localMoments.size() + index);
        }
    }

    public void removeMoment(Moment moment) {
        // The non-short-circuit | runs both removals, so the moment leaves both lists even when it
        // was in the first.
        if (localMoments.remove(moment) | moments.remove(moment)) {
            notifyDataSetChanged();
        }
    }

    public Moment getMoment(int position) {
        // Search mode shows no moments, so every position maps to null there.
        if (searchMode || position < 0) {
            return null;
        }
        if (position < localMoments.size()) {
            return localMoments.get(position);
        }
        int index = position - localMoments.size();
        // A position past both lists gives null, which getItemViewType turns into TYPE_EMPTY.
        return index < moments.size() ? moments.get(index) : null;
    }

    public void setSearchMode(boolean searchMode) {
        this.searchMode = searchMode;
        notifyDataSetChanged();
    }

    public boolean isSearchMode() {
        return searchMode;
    }

    /** Shows the list as one row with this text, e.g. why loading failed. */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        // Entering search mode also triggers the refresh.
        setSearchMode(true);
    }

    @Override
    public int getItemCount() {
        // In search mode there is always exactly one row, whatever the lists hold.
        return searchMode ? 1 : localMoments.size() + moments.size();
    }

    /**
     * The media part of a row: 1 one image or none (a text moment), 2 two or four images, 3 other
     * image counts, 4 video, 5 synced kwai works, 100 anything else.
     */
    @Override
    public int getItemViewType(int position) {
        Moment moment = getMoment(position);
        if (moment == null) {
            return TYPE_EMPTY;
        }
        // itemType 2 picks by image count: 0 or 1 image gives 1, 2 or 4 give 2, and 3 images give
        // 3.
        switch (moment.itemType) {
            case 1:
                return 4;
            case 3:
                return 1;
            case 2:
                int size = moment.imageInfos == null ? 0 : moment.imageInfos.size();
                return size <= 1 ? 1 : (size == 2 || size == 4 ? 2 : 3);
            case 8:
                return 5;
            default:
                return 100;
        }
    }

    @NonNull
    @Override
    public MomentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            TextView empty = new TextView(parent.getContext());
            empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(0, 120, 0, 120);
            return new MomentHolder(empty, null);
        }
        // Each row composes the shared content, like and comment parts with the media part picked
        // by viewType.
        RecyclerPresenter presenter = new RecyclerPresenter();
        presenter.add(new ContentPresenter());
        presenter.add(new LikePresenter());
        presenter.add(new CmtPresenter());
        presenter.add(PresenterFactory.createPresenter(viewType));
        MomentHolder holder = new MomentHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moment_list_b, parent, false), presenter);
        // The presenter is created on the inflated view before the holder is recorded and
        // returned.
        presenter.create(holder.itemView);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MomentHolder holder, int position) {
        // A null presenter marks the text row, which shows the keyword or the default empty text.
        if (holder.presenter == null) {
            ((TextView) holder.itemView).setText(TextUtils.isEmpty(searchKeyword)
                    ? holder.itemView.getContext().getString(R.string.moments_list_empty) : searchKeyword);
            return;
        }
        MomentDetailActivity.AdapterParams params = new MomentDetailActivity.AdapterParams(callback, compact);
        params.params = new HashMap<>();
        // Lets the presenters know whether this row is the last one in the list.
        params.params.put("isLast", position == getItemCount() - 1);
        holder.presenter.bind(getMoment(position), params);
    }

    public void pause() {
        for (MomentHolder holder : holders) {
            holder.presenter.pause();
        }
    }

    public void resume() {
        for (MomentHolder holder : holders) {
            holder.presenter.resume();
        }
    }

    public void release() {
        for (MomentHolder holder : holders) {
            holder.presenter.destroy();
        }
        // After release, pause and resume do nothing until new holders are created.
        holders.clear();
    }

    static class MomentHolder extends RecyclerView.ViewHolder {
        final RecyclerPresenter presenter;

        MomentHolder(android.view.View itemView, RecyclerPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
        }
    }
}
