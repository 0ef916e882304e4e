/*
 * Backs a recycler list of top-level comments, each holding a nested reply list, plus a one-row
 * empty placeholder. While showingEmpty is set the adapter reports a single row of view type 0
 * that inflates the empty layout. Otherwise rows are type 1 and get item and user presenters, each
 * bound with a CommentOperationHolder wrapping the operation listener. For the delete, index,
 * refresh and add calls, a commentId of 0 targets a top-level comment, and any other value names
 * the parent whose replyLists is changed. Each new batch of comments also prefetches its authors'
 * user info.
 */
package com.valtalix.android.kinder.comment.adapter;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.comment.presenter.CommentItemPresenter;
import com.valtalix.android.kinder.comment.presenter.CommentOperationHolder;
import com.valtalix.android.kinder.comment.presenter.CommentOperationListener;
import com.valtalix.android.kinder.comment.presenter.CommentUserPresenter;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends BaseRecyclerAdapter2<CommentItem> {

    /**
     * When true, one placeholder row is reported whatever the stored list holds.
     */
    private boolean showingEmpty;
    private CommentOperationListener presenter;

    @Nullable
    @Override
    public CommentItem getItem(int position) {
        // Goes through getCommentItem so that out-of-range positions return null instead of
        // reaching the base getItem.
        return getCommentItem(position);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return viewType == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_empty, parent, false) : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list, parent, false);
    }

    @Override
    public int getItemCount() {
        return showingEmpty ? 1 : super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // In empty mode the count is 1, so the only row is type 0.
        return showingEmpty && position == 0 ? 0 : 1;
    }

    @Nullable
    public CommentItem getCommentItem(int position) {
        // The bound is getItemCount, which is 1 in empty mode, so position 0 still returns the
        // first stored comment if the list is non-empty.
        if (position >= 0 && position < getItemCount() && !CollectionUtils.isEmpty(super.getList())) {
            return super.getItem(position);
        } else {
            return null;
        }
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        // Type 0 gets an empty presenter group, so the placeholder binds nothing.
        ImageBackgroundPresenter presenters = new ImageBackgroundPresenter();
        if (viewType == 1) {
            presenters.add(new CommentItemPresenter(this));
            presenters.add(new CommentUserPresenter());
        }
        return presenters;
    }

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs bindArgs) {
        // Every row gets a fresh holder carrying the listener given to setPresenter.
        return new CommentOperationHolder(this.presenter);
    }


    public void setComments(List<CommentItem> moments, boolean replace) {
        // Replace swaps the list and leaves empty mode; append keeps showingEmpty as it is.
        if (replace) {
            setList(moments);
            showingEmpty = false;
            notifyDataSetChanged();
        } else {
            addAll(moments);
            notifyDataSetChanged();
        }

        // Only the ids in this batch are prefetched; a null or empty batch prefetches nothing.
        if (!CollectionUtils.isEmpty(moments)) {
            List<String> userIds = new ArrayList<>();
            for (CommentItem moment : moments) {
                userIds.add(moment.userId);
            }

            UserInfoManager.getInstance().prefetchUsers(userIds);
        }
    }

    public boolean isShowingEmpty() {
        return this.showingEmpty;
    }

    public void setShowingEmpty(boolean showingEmpty) {
        // Notifies only on an actual change.
        if (this.showingEmpty != showingEmpty) {
            this.showingEmpty = showingEmpty;
            notifyDataSetChanged();
        }
    }

    public void setPresenter(CommentOperationListener presenter) {
        this.presenter = presenter;
    }

    /**
     * Returns 1 plus the reply count for a top-level comment (3 replies give 4), and 1 for a reply
     * whether or not its parent is found.
     */
    public int deleteComment(CommentItem comment, long commentId) {
        int position = 1;
        if (commentId == 0) { // 删除评论
            if (comment.replyLists != null) {
                position = comment.replyLists.size() + 1;
            }
            getList().remove(comment);
            notifyDataSetChanged();
        } else { // 删除回复
            List<CommentItem> comments = getList();
            if (!CollectionUtils.isEmpty(comments)) {
                // Stops at the first parent whose cmtId matches; the reply is removed by equality
                // within that parent's list.
                for (CommentItem item : comments) {
                    if (commentId == item.cmtId) {
                        item.replyLists.remove(comment);
                        notifyDataSetChanged();
                        return position;
                    }
                }
            }
        }
        return position;
    }

    /**
     * Returns the comment's own index for a top-level comment, or the parent row's index for a
     * reply; -1 when nothing matches.
     */
    public int indexOfComment(CommentItem comment, long commentId) {
        List<CommentItem> comments = getList();
        if (commentId == 0) {
            return indexOf(comment);
        } else {
            if (!CollectionUtils.isEmpty(comments)) {
                for (int i = 0; i < comments.size(); i++) {
                    if (commentId == comments.get(i).cmtId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public void refreshComment(CommentItem comment, long commentId) {
        List<CommentItem> comments = getList();
        if (commentId == 0) { // 刷新评论项
            // A top-level change refreshes only its row; replies live inside a parent row, so a
            // reply change redraws everything.
            notifyItemChanged(indexOfComment(comment, commentId));
        } else { // 刷新回复项
            notifyDataSetChanged();
        }
    }

    public void addComment(CommentItem comment, long commentId) {
        List<CommentItem> comments = getList();
        if (commentId == 0) { // 添加评论
            // New top-level comments go to the top, after which empty mode is left.
            comments.add(0, comment);
            notifyDataSetChanged();
            if (showingEmpty) {
                setShowingEmpty(false);
            }
        } else { // 添加回复
            if (!CollectionUtils.isEmpty(comments)) {
                for (CommentItem item : comments) {
                    if (commentId == item.cmtId) {
                        // The reply list is created on first use and replies are appended at its
                        // end; with no matching parent nothing changes and nothing is notified.
                        if (item.replyLists == null) {
                            item.replyLists = new ArrayList<>();
                        }
                        item.replyLists.add(comment);
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

}
