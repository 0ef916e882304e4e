/*
 * Mutable record of read and unread counts for one message, identified by target id, target type
 * and seqId. The three-argument constructor makes a key-only receipt whose counts and server time
 * start at zero, and the count setters return this so counts can be chained onto it.
 */
package com.kwai.imsdk.internal.entity;

/**
 * How many readers a sent message has and has not yet had (table kwai_receipt).
 */
public class KwaiReceipt {
    /**
     * Boxed so it stays null until assigned; only the seven-argument constructor and setId set it.
     */
    private Long id;
    private String targetId;
    private int targetType;
    private long seqId;
    private long readCount;
    private long unreadCount;
    private long serverTime;

    public KwaiReceipt() {
    }

    public KwaiReceipt(String targetId, int targetType, long seqId) {
        this.targetId = targetId;
        this.targetType = targetType;
        this.seqId = seqId;
    }

    public KwaiReceipt(Long id, String targetId, int targetType, long seqId, long readCount, long unreadCount,
            long serverTime) {
        this.id = id;
        this.targetId = targetId;
        this.targetType = targetType;
        this.seqId = seqId;
        this.readCount = readCount;
        this.unreadCount = unreadCount;
        this.serverTime = serverTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public long getReadCount() {
        return readCount;
    }

    /**
     * Returns this, unlike the other setters, so new KwaiReceipt(t, 0,
     * 5).setReadCount(2).setUnreadCount(3) builds a filled receipt in one expression.
     */
    public KwaiReceipt setReadCount(long readCount) {
        this.readCount = readCount;
        return this;
    }

    public long getUnreadCount() {
        return unreadCount;
    }

    public KwaiReceipt setUnreadCount(long unreadCount) {
        this.unreadCount = unreadCount;
        return this;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
