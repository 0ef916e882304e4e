/*
 * Rebuilds a horizontal row of avatar items from the score users each time data is set, passing
 * every item the click listener held at that moment.
 */
package com.valtalix.android.kinder.liveroom.pk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kuaishou.livestream.message.nano.LivePkMessages;

/**
 * The row of the viewers who gave most to one anchor of a PK.
 */
public class LivePkMvpScoreUserView extends LinearLayout {

    private LivePkMvpTopScoreUserItem.ScoreUserItemClickListener listener;

    public LivePkMvpScoreUserView(Context context) {
        this(context, null);
    }

    public LivePkMvpScoreUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Items keep the listener they were bound with, so a listener set after setTopScoreUserData
     * reaches only items built by later calls.
     */
    public void setScoreUserItemClickListener(LivePkMvpTopScoreUserItem.ScoreUserItemClickListener listener) {
        this.listener = listener;
    }

    public void clear() {
        removeAllViews();
    }

    public void setTopScoreUserData(LivePkMessages.PkScoreUser[] scoreUsers) {
        // Old items are dropped first, so null or an empty array leaves an empty row.
        removeAllViews();
        if (scoreUsers == null) {
            return;
        }
        for (LivePkMessages.PkScoreUser scoreUser : scoreUsers) {
            LivePkMvpTopScoreUserItem item = new LivePkMvpTopScoreUserItem(getContext());
            item.bind(scoreUser, listener);
            addView(item);
        }
    }
}
