package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.model.MomentCmt;

import java.io.Serializable;
import java.util.List;

/**
 * Moment Comment List Response
 */
public class CommentResponse implements Serializable {
    /**
     * nextCursor is a string here, while MsgListResponse uses an int cursor.
     */
    public List<MomentCmt> commentInfos;
    public String nextCursor;
    public long cmtCnt;
}
