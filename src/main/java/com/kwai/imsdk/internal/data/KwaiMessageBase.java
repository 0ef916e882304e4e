/*
 * Contract with getters only, so each implementation decides where its values come from. Content
 * and extra are exposed as raw byte arrays, and the reminder and placeholder come back as their
 * own types.
 */
package com.kwai.imsdk.internal.data;

import com.kwai.imsdk.internal.model.EntryContainer;

/**
 * The fields every stored or sent message carries.
 */
public interface KwaiMessageBase {
    /**
     * Boxed, so unlike the primitive seq fields an id can be null.
     */
    Long getId();

    String getSender();

    long getSeq();

    long getLocalSortSeq();

    long getClientSeq();

    int getMsgType();

    int getImpactUnread();

    int getPriority();

    int getCategoryId();

    int getReadStatus();

    int getOutboundStatus();

    String getText();

    String getUnknownTips();

    byte[] getContentBytes();

    long getSentTime();

    int getTargetType();

    String getTarget();

    int getAccountType();

    byte[] getExtra();

    EntryContainer getReminder();

    boolean receiptRequired();

    MessagePlaceHolder getPlaceHolder();

    boolean getForward();
}
