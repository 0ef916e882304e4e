/*
 * Holds an inclusive range of seqs and turns it to and from the text "min,max". A range written by
 * getText and read back by the String constructor comes out equal, and equals and hashCode use
 * both bounds, so placeholders covering the same range match in sets and maps.
 */
package com.kwai.imsdk.internal.data;

import android.text.TextUtils;

/**
 * A range of message seqs [minSeq, maxSeq] that one stored message stands for (a gap, or the seqs
 * a placeholder message covers). Stored as the text "minSeq,maxSeq".
 */
public class MessagePlaceHolder {
    private long minSeq;
    private long maxSeq;

    public MessagePlaceHolder() {
    }

    public MessagePlaceHolder(long minSeq, long maxSeq) {
        this.minSeq = minSeq;
        this.maxSeq = maxSeq;
    }

    /** Reads the stored text; anything unreadable leaves the empty range 0..0. */
    public MessagePlaceHolder(String text) {
        // Text that does not split into exactly two parts, such as "5,9,12" or an empty string,
        // skips parsing and keeps the defaults 0 and 0.
        if (!TextUtils.isEmpty(text)) {
            String[] parts = text.split(",");
            if (parts.length == 2) {
                try {
                    minSeq = Long.parseLong(parts[0].trim());
                    maxSeq = Long.parseLong(parts[1].trim());
                } catch (NumberFormatException e) {
                    // For "5,x", minSeq was already set to 5 before the second parse threw, so
                    // both bounds are reset here.
                    minSeq = 0;
                    maxSeq = 0;
                }
            }
        }
    }

    public long getMinSeq() {
        return minSeq;
    }

    public void setMinSeq(long minSeq) {
        this.minSeq = minSeq;
    }

    public long getMaxSeq() {
        return maxSeq;
    }

    public void setMaxSeq(long maxSeq) {
        this.maxSeq = maxSeq;
    }

    /** A range is valid when it does not run backwards. */
    public boolean isValid() {
        // A negative lower bound is also invalid, while a single-seq range such as 7..7 is valid.
        return minSeq >= 0 && maxSeq >= minSeq;
    }

    /** A range that covers no seq at all. */
    public boolean isEmpty() {
        return maxSeq <= 0;
    }

    public String getText() {
        return minSeq + "," + maxSeq;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MessagePlaceHolder)) {
            return false;
        }
        MessagePlaceHolder other = (MessagePlaceHolder) o;
        return minSeq == other.minSeq && maxSeq == other.maxSeq;
    }

    @Override
    public int hashCode() {
        // Both longs are combined in long arithmetic and then cut to their low 32 bits.
        return (int) (31 * minSeq + maxSeq);
    }
}
