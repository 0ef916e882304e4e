/*
 * Lists search keywords in a RecyclerView and reports the tapped word to OnKeywordClickListener.
 * The adapter keeps its own copy of the keywords. setKeywords replaces that copy as a whole, and
 * both getItemCount and binding read from it.
 */
package com.valtalix.android.kinder.song;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnKeywordClickListener listener;
    /**
     * The capacity of 5 only presizes the list; addAll grows it for longer input.
     */
    private ArrayList<String> keywords = new ArrayList<>(5);
    private Context context;

    public SearchAdapter(Context context, OnKeywordClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The elements are copied into the adapter's own list, so the caller can change its list
     * afterwards without affecting the adapter. Null or empty input clears the list and refreshes
     * only if rows were showing, so clearing an already empty adapter triggers no redraw.
     * Non-empty input always triggers a full refresh.
     */
    public void setKeywords(List<String> keywords) {
        if (keywords == null || keywords.size() == 0) {
            if (this.keywords.size() > 0) {
                this.keywords.clear();
                notifyDataSetChanged();
            }
        } else {
            this.keywords.clear();
            this.keywords.addAll(keywords);
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SearchViewHolder(View.inflate(context, R.layout.item_song_search_text, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // An index outside the list leaves the holder unbound instead of throwing.
        if (keywords != null && i >= 0 && i < keywords.size()) {
            // The tap reports the keyword text captured at bind time, not the row index.
            final String keyword = keywords.get(i);
            ((SearchViewHolder) viewHolder).textView.setText(keyword);
            ((SearchViewHolder) viewHolder).textView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onKeywordClick(keyword);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return keywords.size();
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public SearchViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.item_text);
        }
    }

    public interface OnKeywordClickListener {
        void onKeywordClick(String word);
    }
}
