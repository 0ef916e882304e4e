/*
 * Holds one page of a comment's reply thread: the root comment, an ordered list of reply ids, a
 * map from id string to comment, a paging cursor with a more-pages flag, and a reply count.
 * getReplyCommentList turns the ordered ids into comments through that map. For each reply it also
 * fills in replyToName from the map entry of the comment it answers.
 */
package com.valtalix.android.kinder.comment.model;

import com.valtalix.android.kinder.camera.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class CommentDetailList implements Serializable {

    public String itemId;
    private boolean hasMore = false;
    private String nextCursor = "";
    private ArrayList<String> replies;
    private long replyCnt = 0;
    private CommentItem rootCmt;
    /**
     * Keys are comment ids in string form, and lookups use String.valueOf of the long id, so keys
     * must be in that plain decimal form to match.
     */
    private HashMap<String, CommentItem> cmtMap = new HashMap<>();

    public boolean isHasMore() {
        return hasMore;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public long getReplyCnt() {
        return replyCnt;
    }

    public CommentItem getRootCmt() {
        return rootCmt;
    }

    /**
     * Ids that have no map entry are skipped, and an empty list comes back when replies is empty.
     * The returned items are the same objects held in cmtMap, so setting replyToName changes them
     * in place.
     */
    public ArrayList<CommentItem> getReplyCommentList() {
        ArrayList<CommentItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(replies)) {
            for (String cmtId : replies) {
                CommentItem item = cmtMap.get(cmtId);
                if (item != null) {
                    CommentItem replyToUser = cmtMap.get(String.valueOf(item.replyTo));
                    if (replyToUser != null) {
                        item.replyToName = replyToUser.nickName;
                    }
                    items.add(item);
                }
            }
        }
        return items;
    }
}
