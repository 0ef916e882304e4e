/*
 * Carries an item id together with its latest comment count, posted through the event bus.
 */
package com.valtalix.android.kinder.comment;

public class CommentCountEvent {
    public CommentCountEvent(String itemId, long count) {
        this.itemId = itemId;
        this.commentCount = count;
    }

    public String itemId;
    public long commentCount;
}
