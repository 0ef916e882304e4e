/*
 * Bundles the outcome of one send: a numeric code and message, taken from the link or from a
 * predefined SDK error, optional extra bytes, and the values the server assigned. The error
 * constructor always leaves the server part null.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.internal.client.MessageSDKErrorCode;

/**
 * The outcome of sending one message: the link's result code and message, its extra bytes, and
 * what the server assigned to the message when it was accepted.
 */
public class SendMsgResult {
    private final int errorCode;
    private final String errorMessage;
    private final byte[] extra;
    /**
     * Null whenever the result was built from an SDK error, and otherwise whatever the
     * four-argument constructor was given.
     */
    private final ServerResponse result;

    public SendMsgResult(int errorCode, String errorMessage, byte[] extra, ServerResponse result) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.extra = extra;
        this.result = result;
    }

    /**
     * Copies the code and message out of the error constant and sets no server response, so
     * getResult returns null for such results.
     */
    public SendMsgResult(MessageSDKErrorCode.ERROR error, byte[] extra) {
        this(error.code, error.msg, extra, null);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public byte[] getExtra() {
        return extra;
    }

    public ServerResponse getResult() {
        return result;
    }

    /**
     * The values the server answered for a sent message.
     */
    public static class ServerResponse {
        public final long clientSeq;
        public final long seqId;
        public final long sentTime;
        public final int accountType;
        public final int priority;
        public final int categoryId;

        public ServerResponse(long clientSeq, long seqId, long sentTime, int accountType, int priority, int categoryId) {
            this.clientSeq = clientSeq;
            this.seqId = seqId;
            this.sentTime = sentTime;
            this.accountType = accountType;
            this.priority = priority;
            this.categoryId = categoryId;
        }
    }
}
