/*
 * Feeds a RecyclerView of rows built in code. The loaded comments, the detail flag, the server
 * total and the header flag together decide the row count and each row's type. Every setter
 * replaces or appends comments and refreshes the whole list. Taps go to MomentCallback: the more
 * row opens the moment detail, and a comment row opens its writer's profile.
 */
package com.valtalix.android.kinder.moments.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.comment.model.CommentItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a moment. In detail mode every comment is shown; in preview mode the first
 * few, then a row with the total that opens the detail. An optional header row separates the
 * comments from the likes above.
 */
public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * How many comments preview mode shows before the total row.
     */
    private static final int PREVIEW_COUNT = 3;
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_COMMENT = 1;
    private static final int TYPE_MORE = 2;

    private final Context context;
    private final MomentCallback callback;
    private final String itemId;
    private final String authorId;
    private final List<CommentItem> comments = new ArrayList<>();
    private boolean detail;
    /**
     * The comment total as given to setPreviewData, which may exceed the loaded comments.
     * addComment raises it by one. Only preview mode reads it.
     */
    private long totalCount;
    private boolean headerVisible;

    public CommentAdapter(Context context, MomentCallback callback, String itemId, String authorId) {
        this.context = context;
        this.callback = callback;
        this.itemId = itemId;
        this.authorId = authorId;
    }

    public void setDetailData(List<CommentItem> data, boolean detail) {
        this.detail = detail;
        comments.clear();
        if (data != null) {
            comments.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setPreviewData(List<CommentItem> data, long cmtCnt) {
        // Leaves detail mode and replaces the comments first, then records the total for the more
        // row.
        setDetailData(data, false);
        totalCount = cmtCnt;
        notifyDataSetChanged();
    }

    public void setHeaderVisible(boolean visible) {
        if (headerVisible != visible) {
            headerVisible = visible;
            notifyDataSetChanged();
        }
    }

    /**
     * The divider row appears exactly when likes are shown above the comments.
     */
    public void setShowLike(boolean showLike) {
        setHeaderVisible(showLike);
    }

    public void addComment(CommentItem comment) {
        if (comment != null) {
            comments.add(comment);
            // The total grows with the list, so the count on the more row stays in step with the
            // new comment.
            totalCount++;
            notifyDataSetChanged();
        }
    }

    /** A refresh replaces the comments, a later page is appended. */
    public void updateComments(List<CommentItem> data, boolean fromStart) {
        // Keeps the current mode and total; only the comment list changes.
        if (fromStart) {
            comments.clear();
        }
        if (data != null) {
            comments.addAll(data);
        }
        notifyDataSetChanged();
    }

    private int shownComments() {
        return detail ? comments.size() : Math.min(comments.size(), PREVIEW_COUNT);
    }

    private boolean showMore() {
        // In preview with 5 loaded and a total of 12, 3 comments show and the more row follows.
        // With 2 loaded and a total of 2, there is no more row.
        return !detail && totalCount > shownComments();
    }

    @Override
    public int getItemCount() {
        // Header, three preview comments and the more row make 5 rows.
        return (headerVisible ? 1 : 0) + shownComments() + (showMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerVisible && position == 0) {
            return TYPE_HEADER;
        }
        // Every row between the header and the more row is a comment.
        return showMore() && position == getItemCount() - 1 ? TYPE_MORE : TYPE_COMMENT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = new View(context);
            // The header is a 1-pixel grey divider line, not text.
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            view.setBackgroundColor(0xFFE0E0E0);
        } else {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(0, 8, 0, 8);
            textView.setTextColor(viewType == TYPE_MORE ? 0xFF1976D2 : 0xFF333333);
            view = textView;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MORE) {
            ((TextView) holder.itemView).setText(context.getString(R.string.all_cmt_num, (int) totalCount));
            holder.itemView.setOnClickListener(v -> callback.openMomentDetail(itemId));
        } else if (type == TYPE_COMMENT) {
            // Subtracting the header row maps the row position back to an index into comments.
            CommentItem comment = comments.get(position - (headerVisible ? 1 : 0));
            ((TextView) holder.itemView).setText(comment.getNickName() + ": " + comment.content);
            holder.itemView.setOnClickListener(v -> callback.onShowProfile(comment.userId));
        }
    }
}
