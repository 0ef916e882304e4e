/*
 * Shows the replies under one comment as a single-type list. Each row is bound with a
 * CommentReplyItemPresenter and a CommentOperationHolder that carries the parent comment's id and
 * the operation listener. The holder reads both fields at bind time, so setCommentId and
 * setPresenter should run before rows bind.
 */
package com.valtalix.android.kinder.comment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.comment.presenter.CommentOperationHolder;
import com.valtalix.android.kinder.comment.presenter.CommentOperationListener;
import com.valtalix.android.kinder.comment.presenter.CommentReplyItemPresenter;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

import java.util.List;

public class CommentReplyListAdapter extends BaseRecyclerAdapter2<CommentItem> {

    private CommentOperationListener presenter;
    private long commentId;

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_reply_list, parent, false);
    }

    @Override
    protected ImageBackgroundPresenter createPresenter(int viewType) {
        ImageBackgroundPresenter presenters = new ImageBackgroundPresenter();
        presenters.add(new CommentReplyItemPresenter(this));
        return presenters;
    }

    @Override
    public Object resolveBindObject(PresenterViewHolder.BindArgs bindArgs) {
        // A new holder per bind picks up the current commentId and listener.
        return new CommentOperationHolder(this.commentId, this.presenter);
    }

    public void setReplies(List<CommentItem> replies) {
        // A null or empty list is ignored, so the previous replies stay on screen.
        if (!CollectionUtils.isEmpty(replies)) {
            setList(replies);
            notifyDataSetChanged();
        }
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public void setPresenter(CommentOperationListener presenter) {
        this.presenter = presenter;
    }

}
