/*
 * Page of messages with an unread count; its cursor is an int.
 */
package com.valtalix.android.kinder.model.response;

import com.valtalix.android.kinder.model.KinderMsg;

import java.io.Serializable;
import java.util.List;

/**
 * List Response
 */
public class MsgListResponse implements Serializable {
    public int unreadCnt;
    public List<KinderMsg> kinderMsgs;
    public int nextCursor;
}
