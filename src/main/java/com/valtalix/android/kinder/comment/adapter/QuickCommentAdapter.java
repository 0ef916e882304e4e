/*
 * Lists quick-comment phrases as tappable chips. A tap passes the row position and phrase to
 * ItemClickListener, then logs a CLICK_QUICK_COMMENT event built from the source and Moment set by
 * bindSource. The compact flag shrinks each chip's height, padding and background at creation, and
 * it is logged as scene 2, or 1 when compact is off.
 */
package com.valtalix.android.kinder.comment.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.comment.CommentEmojiTextView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.utils.ClickUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * An adapter-owned list; setItems copies into it rather than keeping the caller's list.
     */
    private List<String> items = new ArrayList<>();
    private Context context;
    private boolean compact;
    private ItemClickListener listener;
    private String source;
    private Moment moment;

    public QuickCommentAdapter(Context context, boolean compact, ItemClickListener listener) {
        this.context = context;
        this.compact = compact;
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        // A null list leaves the current phrases; an empty list clears them.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void bindSource(String source, Moment moment) {
        this.source = source;
        this.moment = moment;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(View.inflate(context, R.layout.item_quick_comment, null));

        // Compact chips are 28dp high with 8dp horizontal padding; the cast requires the text
        // view's parent to be a FrameLayout.
        if (compact) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.textView.getLayoutParams();
            layoutParams.height = ScreenUtils.dpToPx(28.0F);
            holder.textView.setLayoutParams(layoutParams);
            holder.textView.setPadding(ScreenUtils.dpToPx(8.0F), 0, ScreenUtils.dpToPx(8.0F), 0);
            holder.textView.setBackgroundResource(R.drawable.bg_radius_15_transw20);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String items = this.items.get(position);
        viewHolder.textView.setText(items);
        // The click lambda captures this bind's position and phrase; the listener is called before
        // the event is logged.
        ClickUtils.setOnClickListener(viewHolder.textView, v -> {
            if (listener != null) {
                listener.onQuickCommentClick(position, items);
            }
            // log
            reportClick(items);
        });
    }

    private void reportClick(String items) {
        // Without a bound Moment no event is logged; target is added only when author info is
        // present.
        if (moment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("source", source);
            bundle.putInt("itemtype", moment.getItemType());
            bundle.putString("itemid", moment.itemId);
            if (moment.authorInfo != null) {
                bundle.putString("target", moment.authorInfo.getId());
            }
            bundle.putString("type", items);
            bundle.putInt("scene", compact ? 2 : 1);
            EventLogger.logEvent("CLICK_QUICK_COMMENT", bundle);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemClickListener {
        void onQuickCommentClick(int position, String comment);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set by the binding class during ButterKnife.bind in the constructor.
         */
        @BindView(R.id.tv_comment_text)
        CommentEmojiTextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
