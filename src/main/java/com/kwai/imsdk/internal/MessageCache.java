/*
 * Keeps chat messages in memory and derives two views from them: sortedMessages, one entry per
 * sender and clientSeq in descending seq order, and displayMessages, the run of messages up to the
 * first seq gap no known range explains. Every write goes through putMessage or removeMessage,
 * which update messageMap, sentKeys and the SeqRangeList of known seq ranges; refresh then
 * rebuilds both views from the map. Bulk methods apply the whole batch first and refresh once at
 * the end. messageMap and rangeList are each locked on their own monitor, while the view lists are
 * replaced by new volatile references.
 */
package com.kwai.imsdk.internal;

import android.text.TextUtils;

import com.kwai.imsdk.internal.codes.ResultCodes;
import com.kwai.imsdk.internal.data.MessagePlaceHolder;
import com.kwai.imsdk.internal.util.MessageTimeMarker;
import com.kwai.imsdk.msg.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

// 通过SeqRangeList来判断是否有消息不全.
public class MessageCache {
    /**
     * Read on each refresh and handed to MessageTimeMarker.markShowTimes; nothing in this class
     * changes it after construction.
     */
    public volatile boolean isLoading = false;
    /**
     * Deduplicated by sender plus clientSeq, keeping the highest seq, in descending seq order;
     * null until the first non-empty refresh and again after clear, and read at both ends by
     * getBeginSeq and getEndSeq.
     */
    private volatile List<ChatMessage> sortedMessages;
    /**
     * Null when messageMap is empty; otherwise the messages refresh kept, reordered with
     * sortComparator.
     */
    private volatile List<ChatMessage> displayMessages;
    /**
     * Keyed by buildKey, so one message saved under several seqs takes several entries; writes in
     * this class lock on this map.
     */
    public final HashMap<String, ChatMessage> messageMap;
    /**
     * Short keys of every message ever stored by putMessage; updateAll applies only messages whose
     * short key is here, and only clear removes entries.
     */
    private final Set<String> sentKeys;
    /**
     * Seq ranges from placeholder messages and from removed messages; refresh treats a gap as
     * filled when the seq after it touches one of these.
     */
    private final SeqRangeList rangeList;
    /**
     * Set by refresh when it stops at a gap and never reset by refresh, so it stays until
     * clearMissingRange or clear.
     */
    private volatile MessagePlaceHolder missingRange;
    /**
     * startSeq and maxSeq start at -1 and are only forwarded to MessageTimeMarker.markShowTimes
     * during refresh.
     */
    private long startSeq;
    public long maxSeq;
    /**
     * Newest first: larger localSortSeq, then larger clientSeq, then larger outboundStatus come
     * earlier, and nulls sort before any message; refresh uses it to reorder displayMessages.
     */
    public static final Comparator<ChatMessage> sortComparator = new Comparator<ChatMessage>() {
        public int compare(ChatMessage lhs, ChatMessage rhs) {
            return this.compareForSort(lhs, rhs);
        }

        protected int compareForSort(ChatMessage lhs, ChatMessage rhs) {
            if (lhs == null && rhs != null) {
                return -1;
            } else if (lhs != null && rhs == null) {
                return 1;
            } else if (lhs == null && rhs == null) {
                return 0;
            }

            // Comparing mutates messages: a localSortSeq of 0 or of this other constant is
            // overwritten with the seq, so a message with localSortSeq 0 and seq 42 sorts as 42
            // from then on.
            if (lhs.getLocalSortSeq() == 0L || lhs.getLocalSortSeq() == -2147389650L) {
                lhs.setLocalSortSeq(lhs.getSeq());
            }
            if (rhs.getLocalSortSeq() == 0L || rhs.getLocalSortSeq() == -2147389650L) {
                rhs.setLocalSortSeq(rhs.getSeq());
            }


            if (lhs.getLocalSortSeq() <= rhs.getLocalSortSeq()) {
                if (lhs.getLocalSortSeq() < rhs.getLocalSortSeq()) {
                    return 1;
                } else if (lhs.getClientSeq() <= rhs.getClientSeq()) {
                    if (lhs.getClientSeq() < rhs.getClientSeq()) {
                        return 1;
                    } else if (lhs.getOutboundStatus() >= rhs.getOutboundStatus()) {
                        return lhs.getOutboundStatus() > rhs.getOutboundStatus() ? 1 : 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    };


    /**
     * Descending by seq, then localMsgId, then outboundStatus, with nulls first; seqs 9, 7 and 8
     * come out as 9, 8, 7, which lets refresh measure gaps as prevSeq minus seq.
     */
    private static final Comparator seqComparator = new Comparator<ChatMessage>() {
        public int compare(ChatMessage lhs, ChatMessage rhs) {
            if (lhs == null && rhs != null) {
                return -1;
            } else if (lhs != null && rhs == null) {
                return 1;
            } else if (lhs == null && rhs == null) {
                return 0;
            } else if (lhs.getSeq() <= rhs.getSeq()) {
                if (lhs.getSeq() < rhs.getSeq()) {
                    return 1;
                } else if (lhs.getLocalMsgId() <= rhs.getLocalMsgId()) {
                    if (lhs.getLocalMsgId() < rhs.getLocalMsgId()) {
                        return 1;
                    } else if (lhs.getOutboundStatus() >= rhs.getOutboundStatus()) {
                        return lhs.getOutboundStatus() > rhs.getOutboundStatus() ? 1 : 0;
                    } else {
                        return -1;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    };

    /**
     * Identity that ignores seq: same class, target type, target, sender and clientSeq, so
     * removeMessage drops every stored copy of a message whatever seq it was saved under.
     */
    public static final PairPredicate<ChatMessage> sameMessage = new PairPredicate<ChatMessage>() {
        public boolean test(ChatMessage o1, ChatMessage o2) {
            if (o1 == o2) {
                return true;
            } else if (o1 != null && o2 != null && o1.getClass().equals(o2.getClass())) {
                return o1.getTargetType() == o2.getTargetType() &&
                        TextUtils.equals(o1.getTarget(), o2.getTarget()) &&
                        TextUtils.equals(o1.getSender(), o2.getSender()) &&
                        o1.getClientSeq() == o2.getClientSeq();
            } else {
                return false;
            }
        }
    };

    /**
     * Sender, clientSeq and seq concatenated, with '_' before seq: sender "u", clientSeq 5 and
     * seq 42 give "u5_42".
     */
    public static String buildKey(ChatMessage message) {
        if (message != null) {
            StringBuilder sb = new StringBuilder(48);
            sb.append(message.getSender()).append(message.getClientSeq()).append('_').append(message.getSeq());
            return sb.toString();
        }

        return "";
    }

    /**
     * buildKey without the seq part: sender "u" and clientSeq 5 give "u5"; refresh builds the same
     * string inline for deduplication.
     */
    public static String buildShortKey(ChatMessage message) {
        if (message != null) {
            StringBuilder sb = new StringBuilder(48);
            sb.append(message.getSender()).append(message.getClientSeq());
            return sb.toString();
        }

        return "";
    }

    /**
     * Range-type messages (isInCode100Range) are never stored and never trigger refresh: with a
     * placeholder they extend rangeList and, if removeOld, evict the stored message with the same
     * full key; without one they are ignored. Other messages go into messageMap and sentKeys, and
     * refresh runs only if asked.
     */
    private void putMessage(ChatMessage message, boolean refresh, boolean removeOld) {
        if (message == null) {
            return;
        }

        if (ResultCodes.isInCode100Range(message.getMsgType())) {
            if (message.getPlaceHolder() != null) {
                synchronized (this.rangeList) {
                    this.rangeList.addRange(message.getPlaceHolder());
                }

                if (removeOld) {
                    // messageMap holds only non-range types, so a hit here is an ordinary message
                    // with the same sender, clientSeq and seq; removeMessage then also drops its
                    // copies under other seqs.
                    ChatMessage prevMsg = this.messageMap.get(buildKey(message));

                    if (prevMsg != null) {
                        this.removeMessage(prevMsg, false);
                    }
                }
            }
        } else {
            synchronized (this.messageMap) {
                // A message with the same full key replaces the earlier entry.
                this.messageMap.put(buildKey(message), message.clone());
                this.sentKeys.add(buildShortKey(message));
            }

            if (refresh) {
                this.refresh();
            }
        }
    }

    public void setStartSeq(long startSeq) {
        this.startSeq = startSeq;
    }

    /**
     * Works in two phases under separate locks: first every map value matching by sameMessage is
     * removed, then each removed seq is added to rangeList as a one-seq range so the hole it
     * leaves is not reported as missing. Null and range-type messages are ignored.
     */
    private void removeMessage(ChatMessage message, boolean refresh) {


        if (message != null) {
            if (ResultCodes.isInCode100Range(message.getMsgType())) {
                return;
            }


            ArrayList delMsgs = new ArrayList<>();
            synchronized (this.messageMap) {
                ArrayList msgs = new ArrayList(this.messageMap.values());

                for (int i = 0; i < msgs.size(); ++i) {
                    ChatMessage tmp = (ChatMessage) msgs.get(i);
                    if (sameMessage.test(message, tmp)) {
                        delMsgs.add(tmp);
                    }
                }

                if (!delMsgs.isEmpty()) {
                    Iterator iterator = delMsgs.iterator();

                    while (iterator.hasNext()) {
                        ChatMessage msg = (ChatMessage) iterator.next();
                        this.messageMap.remove(buildKey(msg));
                    }
                }
            }

            synchronized (this.rangeList) {
                if (!delMsgs.isEmpty()) {
                    Iterator iterator = delMsgs.iterator();

                    while (iterator.hasNext()) {
                        ChatMessage msg = (ChatMessage) iterator.next();
                        // Example: removing seq 7 from 9, 8, 7, 6 adds the range 7 to 7; refresh
                        // then sees the gap from 8 to 6, finds 6 inside 6 to 8 because
                        // rangeContains widens by one, and keeps showing 6.
                        this.rangeList.addRange(new MessagePlaceHolder(msg.getSeq(), msg.getSeq()));
                    }
                }
            }

            if (refresh) {
                this.refresh();
            }
        }
    }

    /**
     * Rebuilds both views while holding the messageMap lock, taking the rangeList lock inside it
     * for each gap check.
     */
    private void refresh() {
        synchronized (this.messageMap) {
            if (!this.messageMap.isEmpty()) {
                ArrayList messages = new ArrayList(this.messageMap.values());
                // Descending seq order lets both loops below keep the highest-seq copy of each
                // sender plus clientSeq and measure gaps as prevSeq minus seq.
                Collections.sort(messages, seqComparator);
                this.sortedMessages = new ArrayList(this.messageMap.size());
                HashSet senderClientSeqs = new HashSet(this.messageMap.size());

                for (int i = 0; i < messages.size(); ++i) {
                    ChatMessage message = (ChatMessage) messages.get(i);
                    String key = message.getSender() + message.getClientSeq();
                    if (!senderClientSeqs.contains(key)) {
                        this.sortedMessages.add(message);
                        senderClientSeqs.add(key);
                    }
                }

                senderClientSeqs.clear();
                this.displayMessages = new ArrayList(messages.size());
                long prevSeq = -1L;

                for (int i = 0; i < messages.size(); ++i) {
                    ChatMessage message = (ChatMessage) messages.get(i);
                    String key = message.getSender() + message.getClientSeq();
                    // Messages with seq 0 and an outbound status that isStatus2 accepts skip the
                    // gap check and do not move prevSeq.
                    if (message.getSeq() == 0L && ResultCodes.isStatus2(message.getOutboundStatus())) {
                        if (!senderClientSeqs.contains(key)) {
                            this.displayMessages.add(message);
                            senderClientSeqs.add(key);
                        }
                    } else {
                        // A gap exists when the previous seq is more than one above this one;
                        // prevSeq 10 and seq 7 leave 8 and 9 unaccounted for.
                        if (-1L != prevSeq && prevSeq - message.getSeq() > 1L) {
                            boolean covered;
                            synchronized (this.rangeList) {
                                covered = this.rangeList.containsSeq(message.getSeq());
                            }
                            // If a known range reaches this seq, the gap counts as filled and the
                            // walk continues from here.
                            if (covered) {
                                if (!senderClientSeqs.contains(key)) {
                                    this.displayMessages.add(message);
                                    senderClientSeqs.add(key);
                                }

                                prevSeq = message.getSeq();
                                continue;
                            }

                            // Otherwise the hole, 8 to 9 in the example, is recorded and this
                            // message and everything older are left out of displayMessages.
                            this.missingRange = new MessagePlaceHolder(message.getSeq() + 1L, prevSeq - 1);
                            break;
                        }

                        if (!senderClientSeqs.contains(key)) {
                            this.displayMessages.add(message);
                            senderClientSeqs.add(key);
                        }

                        prevSeq = message.getSeq();
                    }
                }

                if (this.displayMessages != null && this.displayMessages.size() > 0) {
                    // Final display order comes from sortComparator rather than seq, and time
                    // markers are computed on that order.
                    Collections.sort(this.displayMessages, sortComparator);
                    MessageTimeMarker.markShowTimes(this.startSeq, this.displayMessages, this.maxSeq, this.isLoading);
                }
            } else {
                this.displayMessages = null;
            }
        }
    }

    /**
     * Lowest known seq, from the smallest range start and the lowest cached seq: when both are
     * positive the smaller wins, so 5 and 8 give 5; otherwise the larger, so -1 and 8 give 8.
     */
    public long getEndSeq() {
        long rangeSeq = this.rangeList.getLastStart();
        long cacheSeq = -1L;
        if (this.sortedMessages != null && !this.sortedMessages.isEmpty()) {
            cacheSeq = this.sortedMessages.get(this.sortedMessages.size() - 1).getSeq();
        }

        return rangeSeq > 0L && cacheSeq > 0L ? Math.min(rangeSeq, cacheSeq) : Math.max(rangeSeq, cacheSeq);
    }

    /**
     * Highest known seq: the larger of the top range's end and the first cached message's seq, or
     * -1 when both are empty.
     */
    public long getBeginSeq() {
        return Math.max(this.rangeList.getFirstEnd(), this.sortedMessages != null && !this.sortedMessages.isEmpty() ? this.sortedMessages.get(0).getSeq() : -1L);
    }

    /**
     * Runs each message through removeMessage, deleting matching cached copies and marking their
     * seqs as ranges, then refreshes once; null or empty input does nothing.
     */
    public void addAll(List<ChatMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); ++i) {
                ChatMessage m = messages.get(i);
                this.removeMessage(m, false);
            }

            this.refresh();
        }
    }

    /**
     * Same removal for one message, with an immediate refresh.
     */
    public void add(ChatMessage message) {
        this.removeMessage(message, true);
    }

    /**
     * Applies only messages whose outbound status is not isNegativeOne and whose sender plus
     * clientSeq was stored before, skipping the rest silently; refresh runs once even if nothing
     * was applied.
     */
    public void updateAll(List<ChatMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); ++i) {
                if (!ResultCodes.isNegativeOne(messages.get(i).getOutboundStatus()) && this.sentKeys.contains(buildShortKey(messages.get(i)))) {
                    this.putMessage(messages.get(i), false, true);
                }
            }

            this.refresh();
        }
    }

    /**
     * Stores or replaces one message and refreshes; for a range-type message it extends rangeList
     * and evicts the stored message with the same full key.
     */
    public void update(ChatMessage message) {
        this.putMessage(message, true, true);
    }

    /**
     * Like update but never evicts; range types only extend rangeList.
     */
    public void insert(ChatMessage message) {
        this.putMessage(message, true, false);
    }

    /**
     * Skips messages whose outbound status is isNegativeOne, with no check against sentKeys, and
     * refreshes once at the end.
     */
    public void insertAll(List<ChatMessage> messages) {
        if (messages != null && !messages.isEmpty()) {
            for (int i = 0; i < messages.size(); ++i) {
                if (!ResultCodes.isNegativeOne(messages.get(i).getOutboundStatus())) {
                    this.putMessage(messages.get(i), false, false);
                }
            }

            this.refresh();
        }
    }

    /**
     * Returns the list itself, not a copy, and null when the cache is empty or cleared.
     */
    public List<ChatMessage> getDisplayMessages() {
        return this.displayMessages;
    }

    /**
     * Resets messages, short keys, ranges, both views and missingRange; startSeq, maxSeq and
     * isLoading keep their values.
     */
    public void clear() {
        this.messageMap.clear();
        this.sentKeys.clear();
        synchronized (this.rangeList) {
            this.rangeList.clear();
        }
        if (this.sortedMessages != null) {
            this.sortedMessages.clear();
            this.sortedMessages = null;
        }

        if (this.displayMessages != null) {
            this.displayMessages.clear();
            this.displayMessages = null;
        }

        this.clearMissingRange();
    }

    public boolean hasMissingRange() {
        return this.missingRange != null;
    }

    public MessagePlaceHolder getMissingRange() {
        return this.missingRange;
    }

    public void clearMissingRange() {
        this.missingRange = null;
    }

    public MessageCache() {
        this.missingRange = null;
        this.startSeq = -1L;
        this.maxSeq = -1L;
        this.isLoading = false;
        this.messageMap = new HashMap(32);
        this.sentKeys = new HashSet(32);
        this.rangeList = new SeqRangeList();
    }

    /**
     * Descending by maxSeq, then by minSeq, with equal placeholders as 0 and nulls first; addRange
     * needs the largest maxSeq first to merge in one pass.
     */
    private static final Comparator rangeComparator = new Comparator<MessagePlaceHolder>() {
        public int compare(MessagePlaceHolder lhs, MessagePlaceHolder rhs) {
            return this.compareRanges(lhs, rhs);
        }

        public int compareRanges(MessagePlaceHolder lhs, MessagePlaceHolder rhs) {
            if (lhs != null || rhs == null) {
                if (lhs != null && rhs == null) {
                    return 1;
                } else if (lhs == null && rhs == null) {
                    return 0;
                } else if (lhs.equals(rhs)) {
                    return 0;
                } else if (lhs.getMaxSeq() <= rhs.getMaxSeq()) {
                    if (lhs.getMaxSeq() < rhs.getMaxSeq()) {
                        return 1;
                    } else {
                        return lhs.getMinSeq() <= rhs.getMinSeq() ? (lhs.getMinSeq() < rhs.getMinSeq() ? 1 : 0) : -1;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    };

    /**
     * After each addRange the list holds disjoint ranges from highest to lowest seq, so the first
     * entry ends highest and the last starts lowest.
     */
    static class SeqRangeList {
        private List<MessagePlaceHolder> ranges = new ArrayList();

        /**
         * Lowest start of all ranges, or -1 when there are none.
         */
        public long getLastStart() {
            return this.ranges != null && !this.ranges.isEmpty() ? this.ranges.get(this.ranges.size() - 1).getMinSeq() : -1L;
        }

        /**
         * Highest end of all ranges, or -1 when there are none.
         */
        public long getFirstEnd() {
            return this.ranges != null && !this.ranges.isEmpty() ? this.ranges.get(0).getMaxSeq() : -1L;
        }

        /**
         * Appends, sorts with rangeComparator, then merges in one sweep each range whose end
         * reaches the current group's start: 10 to 20, 15 to 18 and 1 to 5 become 10 to 20 and 1
         * to 5. Touching ranges such as 5 to 9 and 10 to 15 stay separate because 9 is below 10;
         * null or invalid ranges are ignored.
         */
        public void addRange(MessagePlaceHolder range) {
            if (range != null && range.isValid()) {
                if (this.ranges.isEmpty()) {
                    this.ranges.add(range);
                } else {
                    this.ranges.add(range);
                    Collections.sort(this.ranges, rangeComparator);
                    List newRanges = new ArrayList();
                    long newStart = this.ranges.get(0).getMinSeq();
                    // newEnd is never raised within a group because the sort puts the group's
                    // largest end first.
                    long newEnd = this.ranges.get(0).getMaxSeq();

                    for (int i = 0; i < this.ranges.size(); ++i) {
                        if (this.ranges.get(i).getMaxSeq() >= newStart) {
                            newStart = Math.min(newStart, this.ranges.get(i).getMinSeq());
                        } else {
                            newRanges.add(new MessagePlaceHolder(newStart, newEnd));
                            newStart = this.ranges.get(i).getMinSeq();
                            newEnd = this.ranges.get(i).getMaxSeq();
                        }
                    }

                    newRanges.add(new MessagePlaceHolder(newStart, newEnd));
                    this.ranges = newRanges;
                }

            }
        }

        public boolean containsSeq(long seq) {
            if (this.ranges != null && !this.ranges.isEmpty()) {
                for (int i = 0; i < this.ranges.size(); ++i) {
                    if (this.rangeContains(seq, this.ranges.get(i))) {
                        return true;
                    }
                }

                return false;
            } else {
                return false;
            }
        }

        public void clear() {
            if (this.ranges != null) {
                this.ranges.clear();
            }
        }

        /**
         * Widens the range by one seq on each side, so 8 to 9 matches 7 through 10; when start is
         * 0 or less only the upper side widens.
         */
        protected boolean rangeContains(long seq, MessagePlaceHolder placeholder) {
            long start = placeholder.getMinSeq();
            long end = placeholder.getMaxSeq();
            if (start > 0L) {
                return seq >= start - 1L && seq <= end + 1L;
            } else {
                return seq >= start && seq <= end + 1L;
            }
        }

        public SeqRangeList() {
        }
    }

    private interface PairPredicate<T> {
        boolean test(T first, T second);
    }
}
