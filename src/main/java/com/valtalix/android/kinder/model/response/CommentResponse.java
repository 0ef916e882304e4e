package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.comment.model.CommentItem;

import java.io.Serializable;
import java.util.List;

/**
 * Moment Comment List Response
 */
public class CommentResponse implements Serializable {
    /**
     * nextCursor is a string here, while MsgListResponse uses an int cursor.
     */
    public List<CommentItem> commentInfos;
    public String nextCursor;
    public long cmtCnt;
}
