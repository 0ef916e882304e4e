/*
 * Conversation changes are reported with an int change type and a business type, and clearCache
 * takes the same business type.
 */
package com.kwai.imsdk.internal.model;

import com.kwai.imsdk.Conversation;

import java.util.List;

/**
 * Told of conversation changes per business type, and asked to drop a type's cached list.
 */
public interface MessageListener {
    void onMessagesReceived(int changeType, int bizType, List<Conversation> conversations);

    void clearCache(int bizType);
}
