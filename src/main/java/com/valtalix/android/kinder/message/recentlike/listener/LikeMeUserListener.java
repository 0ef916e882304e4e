/*
 * Callback for the two actions a user can take on a liked-me card, each receiving that card's
 * user.
 */
package com.valtalix.android.kinder.message.recentlike.listener;

import com.valtalix.android.kinder.message.recentlike.model.LikeMeUser;

// card click listener
public interface LikeMeUserListener {
    void onCardLike(LikeMeUser user);

    void onCardSkip(LikeMeUser user);
}
