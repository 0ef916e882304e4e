/*
 * Lets a host react each time the comment list opens its input dialog.
 */
package com.valtalix.android.kinder.comment;

public interface CommentDialogCallback {
    /**
     * 评论dialog显示后回调
     */
    void onShown();
}
