/*
 * Tracks outgoing chat messages in three static collections keyed by getMsgKey: sent times, the
 * message objects in insertion order, and keys marked as failed. addIfNeeded records a message
 * once, addFailMsg moves its key to the failed list and out of both maps, and removeMsg drops it
 * from the maps. getSendingMsgs picks out the current user's tracked messages whose state is 2,
 * and resendInBack hands those to the IM manager and removes each one reported as sent. All state
 * is static and shared with no locking, and most methods are annotated for the UI thread.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import com.kwai.imsdk.KwaiIMManager;
import com.kwai.imsdk.MessageListener;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Cache of messages that are still being sent
 */
public class InstantMessageCache {
    public static final long EXPIRE_DURATION_MS = TimeUnit.MINUTES.toMillis(10);

    /**
     * Maps each key to System.currentTimeMillis() at its first add; containsMsg checks only this
     * map, so this map alone decides whether a key counts as tracked.
     */
    private static Map<String, Long> sentTimeMap = new HashMap<>();
    /**
     * Holds the same keys as sentTimeMap; LinkedHashMap keeps add order, so getSendingMsgs, and
     * therefore the resend batch, follow the order the messages were added.
     */
    private static Map<String, ChatMessage> sendingMsgMap = new LinkedHashMap<>();

    /**
     * Keys passed to addFailMsg; as a list, contains is a linear scan, and duplicates are kept out
     * only by the check in addFailMsg.
     */
    private static List<String> failedMsgKeys = new ArrayList<>(10);

    @UiThread
    public static void addIfNeeded(@NonNull final ChatMessage message) {
        Logger.info("InstantMessageCache", "addIfNeed:" + getMsgKey(message));
        // A key already marked failed is never tracked again here, even if the same message is
        // added later.
        if (failedMsgKeys.contains(getMsgKey(message))) {
            return;
        }
        // An existing key is skipped, so the first sent time is kept and adding the same message
        // twice changes nothing.
        if (message != null && !containsMsg(message)) {
            sentTimeMap.put(getMsgKey(message), System.currentTimeMillis());
            sendingMsgMap.put(getMsgKey(message), message);
            Logger.debug("InstantMessageCache", "add:" + getMsgKey(message));
        }
    }

    @UiThread
    public static void addFailMsg(@NonNull ChatMessage message) {
        Logger.info("InstantMessageCache", "addFailMsg:" + getMsgKey(message));
        if (message != null && !failedMsgKeys.contains(getMsgKey(message))) {
            failedMsgKeys.add(getMsgKey(message));
        }
        // Removal runs even when the key was already in the failed list, so both maps are cleared
        // for it either way.
        removeMsg(message);
    }

    public static String getMsgKey(ChatMessage message) {
        // Example: sender "a", target "b", client seq 7 gives "a_b_7"; messages with the same
        // three values share one entry in every collection.
        return message.getSender() + "_" + message.getTarget() + "_" + message.getClientSeq();
    }

    @UiThread
    public static boolean containsMsg(@NonNull ChatMessage message) {
        return sentTimeMap.containsKey(getMsgKey(message));
    }

    @UiThread
    public static void removeMsg(@NonNull ChatMessage message) {
        if (message != null) {
            sentTimeMap.remove(getMsgKey(message));
            sendingMsgMap.remove(getMsgKey(message));
        }
    }

    @UiThread
    public static long getSentTime(@NonNull ChatMessage message) {
        Long ret = sentTimeMap.get(getMsgKey(message));
        // Returns 0 for a message that is not tracked, including one already removed after success
        // or failure.
        return ret == null ? 0 : ret;
    }

    public static boolean hasSendingMsgs() {
        return sendingMsgMap != null && !sendingMsgMap.isEmpty();
    }

    @UiThread
    public static List<ChatMessage> getSendingMsgs(String userId) {
        Logger.info("InstantMessageCache", "getSendingMsgs:" + userId);
        List<ChatMessage> result = new ArrayList<>();
        for (Map.Entry<String, ChatMessage> entry : sendingMsgMap.entrySet()) {
            ChatMessage msg = entry.getValue();
            String key = entry.getKey();
            String meId = KwaiApp.ME.getId();
            // This is a substring test on the composed key, so it matches the current user's id in
            // either the sender or the target part.
            if (key.contains(meId)) {
                Logger.debug("InstantMessageCache", "getMessageState:" + msg.getMessageState());
                // An empty userId, as resendInBack passes, selects every state-2 message of the
                // current user; otherwise the key must also contain userId.
                if (StringUtils.isEmpty(userId)) {
                    if (msg.getMessageState() == 2) {
                        result.add(entry.getValue());
                    }
                } else {
                    if (key.contains(userId) && msg != null && msg.getMessageState() == 2) {
                        result.add(entry.getValue());
                    }
                }
            }
        }
        List<ChatMessage> list = new ArrayList<>(result);
        return list;
    }

    public static void resendInBack() {
        List<ChatMessage> sendingMsgs = InstantMessageCache.getSendingMsgs("");
        if (!CollectionUtils.isEmpty(sendingMsgs)) {
            Logger.debug("InstantMessageCache", "resendInBack->" + sendingMsgs.size());
            MessageListener listener = new MessageListener() {
                @Override
                public void onSuccess(ChatMessage message) {
                    Logger.warn("InstantMessageCache@jdoe", "onSendSuccess->" + message.getLocalSortSeq() + " " + message.getSeq() + " " + message.getClientSeq() + " " + message.getLocalMsgId());
                    InstantMessageCache.removeMsg(message);
                }

                @Override
                public void onError(ChatMessage message, int errCode, String errMsg) {
                    Logger.debug("InstantMessageCache@jdoe", "resendInBack fail " + "errCode->" + errCode + "," + errMsg);
                    Logger.warn("InstantMessageCache@jdoe", "onSendFailed ->" + message.getLocalSortSeq() + " " + message.getSeq() + " " + message.getClientSeq() + " " + message.getLocalMsgId());
                    // If the key is still tracked, addIfNeeded keeps the entry and its original
                    // sent time unchanged; a key already marked failed is ignored.
                    InstantMessageCache.addIfNeeded(message);
                }
            };

            // A single message goes through sendMessage and a larger list through sendMessages;
            // both paths report to the same listener.
            if (sendingMsgs.size() == 1) {
                KwaiIMManager.getInstance().sendMessage(sendingMsgs.get(0), listener);
            } else {
                KwaiIMManager.getInstance().sendMessages(sendingMsgs, listener);
            }
        }
    }
}
