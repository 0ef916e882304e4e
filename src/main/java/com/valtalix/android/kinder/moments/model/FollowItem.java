/*
 * Pairs display text with the follow-action response it belongs to; the constructor stores both
 * exactly as given.
 */
package com.valtalix.android.kinder.moments.model;

import com.valtalix.android.kinder.home.response.FollowActResponse;

public class FollowItem {
    public String text;
    public FollowActResponse followResponse;

    public FollowItem(String text, FollowActResponse followResponse) {
        this.text = text;
        this.followResponse = followResponse;
    }
}
