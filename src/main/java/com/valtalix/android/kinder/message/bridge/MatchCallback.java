/*
 * Lists the calls a match list screen answers.
 */
package com.valtalix.android.kinder.message.bridge;

/**
 * Implemented by the match list screen; the match lists and their rows report through it.
 */
public interface MatchCallback {

    /** A long press on a match row: offers to unbind matchUid, titled with name. */
    void showMatchMenu(String matchUid, String name);

    /**
     * valid and count come from the match lists.
     */
    void updateTitleCount(boolean valid, int count);

    void showUserProfile(String userId);

    void setTitleTopMargin(int topMargin);
}
