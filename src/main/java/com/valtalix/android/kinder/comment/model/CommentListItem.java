/*
 * Holds one page of top-level comments: ordered root ids, a shared id-to-comment map, a cursor, a
 * more-pages flag and a total count. getList resolves each root id through the map and builds that
 * root's replyLists from its replies. Each reply comes from getReplyItem, which copies the
 * replied-to comment's display name and userId into replyToName and replyToUid. All results are
 * the map's own CommentItem objects, changed in place.
 */
package com.valtalix.android.kinder.comment.model;

import com.valtalix.android.kinder.camera.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListItem implements Serializable {

    private boolean hasMore = false;
    private String nextCursor = "";
    private ArrayList<String> rootCmts = new ArrayList<>();
    private HashMap<String, CommentItem> cmtMap = new HashMap<>();
    private long cmtCnt = 0;

    public boolean isHasMore() {
        return hasMore;
    }

    public String getNextCursor() {
        return nextCursor;
    }

    public void setNextCursor(String nextCursor) {
        this.nextCursor = nextCursor;
    }

    public long getCmtCnt() {
        return cmtCnt;
    }

    /**
     * Root ids missing from cmtMap are left out, so the result can be shorter than rootCmts.
     */
    public List<CommentItem> getList() {
        ArrayList<CommentItem> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(rootCmts)) {
            for (String cmtId : rootCmts) {
                CommentItem item = cmtMap.get(cmtId);
                if (item != null) {
                    item.replyLists = getReplyCommentList(item);
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Returns null rather than an empty list when the root has no replies, so callers must handle
     * null. A reply id with no map entry adds a null element, because getReplyItem returns null
     * for it.
     */
    private List<CommentItem> getReplyCommentList(CommentItem rootCmt) {
        List<CommentItem> replyCommentList = null;
        if (!CollectionUtils.isEmpty(rootCmt.replies)) {
            replyCommentList = new ArrayList<>();
            for (String cmt : rootCmt.replies) {
                replyCommentList.add(getReplyItem(cmt));
            }
        }
        return replyCommentList;
    }

    private CommentItem getReplyItem(String cmt) {
        CommentItem currentItem = cmtMap.get(cmt);
        if (currentItem != null) {
            // A replyTo of 0 marks a reply with no target. The containsKey check keeps the
            // following get from returning null. Example: replyTo 42 with key "42" present copies
            // that comment's getNickName() and userId.
            if (currentItem.replyTo != 0 && cmtMap.containsKey(String.valueOf(currentItem.replyTo))) {
                CommentItem replyToUser = cmtMap.get(String.valueOf(currentItem.replyTo));
                currentItem.replyToName = replyToUser.getNickName();
                currentItem.replyToUid = replyToUser.userId;
            }
        }
        return currentItem;
    }
}
