/*
 * Models one like on a moment and maps its likeType to one of six emoji drawables in two sizes.
 * The two arrays run in parallel, and type n takes index n − 1. Likes are identified by uid alone,
 * both in equals and in hashCode.
 */
package com.valtalix.android.kinder.model;

import android.text.TextUtils;

import com.valtalix.android.kinder.R;

import java.io.Serializable;

/**
 * One like on a moment: who liked it and with which of the six emoji (likeType 1 to 6).
 */
public class MomentLike implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept in the same order as MSG_EMOJI, so one index picks the same emoji in either size.
     */
    private static final int[] SMALL_EMOJI = {R.drawable.feed_icon_like_01_small,
            R.drawable.feed_icon_like_02_small, R.drawable.feed_icon_like_03_small,
            R.drawable.feed_icon_like_04_small, R.drawable.feed_icon_like_05_small,
            R.drawable.feed_icon_like_06_small};

    private static final int[] MSG_EMOJI = {R.drawable.feed_icon_like_01_msg,
            R.drawable.feed_icon_like_02_msg, R.drawable.feed_icon_like_03_msg,
            R.drawable.feed_icon_like_04_msg, R.drawable.feed_icon_like_05_msg,
            R.drawable.feed_icon_like_06_msg};

    public String uid;
    public String nickName;
    public String headUrl;
    public int likeType;

    public int getEmojiRes(String size) {
        return getEmojiRes(likeType, size);
    }

    /**
     * The emoji drawable for a like type in the "msg" or "small" size; a type outside 1..6 gets
     * the sixth emoji, the plain like.
     */
    public static int getEmojiRes(int likeType, String size) {
        // Any size other than "msg", null included, uses the small set.
        int[] emoji = "msg".equals(size) ? MSG_EMOJI : SMALL_EMOJI;
        // likeType 3 with "msg" gives MSG_EMOJI[2]; a type of 0 or 7 gives index 5.
        return likeType >= 1 && likeType <= emoji.length ? emoji[likeType - 1] : emoji[emoji.length - 1];
    }

    /**
     * Likes are told apart by the user who gave them.
     */
    @Override
    public boolean equals(Object o) {
        // A like with a null or empty uid equals nothing.
        return o instanceof MomentLike && !TextUtils.isEmpty(uid) && uid.equals(((MomentLike) o).uid);
    }

    @Override
    public int hashCode() {
        // A null uid hashes to 0.
        return uid != null ? uid.hashCode() : 0;
    }
}
