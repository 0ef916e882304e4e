/*
 * Pairs a match row's position with the screen's callback as one holder, which MatchParamProvider
 * reads by name.
 */
package com.valtalix.android.kinder.message.bridge;

/**
 * What a match row binds besides its FeedItem: the row's position (MATCH_INDEX) and the screen's
 * MatchCallback (MATCH_OPERATION_LISTENER); MatchParamProvider hands them out.
 */
public class IndexedGifEmoji {

    public final MatchCallback listener;

    public final int position;

    /**
     * Both values are final and fixed for the row.
     */
    public IndexedGifEmoji(MatchCallback listener, int position) {
        this.listener = listener;
        this.position = position;
    }
}
