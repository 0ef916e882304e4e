package com.valtalix.android.kinder.model;

import java.io.Serializable;

/**
 * One comment shown under a moment: who wrote it, to whom it replies, and the text.
 */
public class MomentCmt implements Serializable {

    private static final long serialVersionUID = 1L;

    public String cmtId;
    public String uid;
    public String nickName;
    public String replyToName;
    public String content;
}
