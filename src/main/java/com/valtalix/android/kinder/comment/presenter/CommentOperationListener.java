/*
 * Callback contract for comment actions; each method reports the affected CommentItem together
 * with the id of the comment acted on.
 */
package com.valtalix.android.kinder.comment.presenter;

import com.valtalix.android.kinder.comment.model.CommentItem;

public interface CommentOperationListener {
    void onCommentDeleted(CommentItem item, long deletedCmtId);

    void onCommentLiked(CommentItem item, long likedCmtId);

    void onCommentStatusChanged(CommentItem item, long filteredCmtId, int filteredStatus);
}
