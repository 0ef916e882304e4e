/*
 * Plain carrier that pairs a root comment id with the listener that receives comment delete, like
 * and status events.
 */
package com.valtalix.android.kinder.comment.presenter;

public class CommentOperationHolder {

    public long rootCmtId;

    public CommentOperationListener listener;

    public CommentOperationHolder(long rootCmtId, CommentOperationListener listener) {
        this.rootCmtId = rootCmtId;
        this.listener = listener;
    }

    /**
     * This form leaves rootCmtId at its default of 0.
     */
    public CommentOperationHolder(CommentOperationListener listener) {
        this.listener = listener;
    }
}
