/*
 * Pairs a comment's display text with the CommentItem it belongs to; both public fields are set by
 * the constructor.
 */
package com.valtalix.android.kinder.moments.model;

import com.valtalix.android.kinder.comment.model.CommentItem;

public class CommentHolder {
    public String content;
    public CommentItem comment;

    public CommentHolder(String content, CommentItem commentItem) {
        this.content = content;
        this.comment = commentItem;
    }
}
